/*
 * Runs one payment verification from a JSON request through to a JSON result. start parses the
 * request and launches the pay activity with this controller; execute then records the activity,
 * fetches device info and calls InitPwdAuth, whose result code picks a fingerprint or password
 * verifier, a retry dialog or a password-guide dialog. The verifiers report through one shared
 * listener, and success may add an "open fingerprint pay" half-screen step before returning. Every
 * ending goes through finishWithResult, which calls the callback and closes the activity. The
 * activity field, usingFingerVerify and verifier are state shared across these callbacks, and
 * execute may run again on retry or resume.
 */
package ctrip.android.pay.business.verify

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.finger.FingerOpenPresenter
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.fragment.removeAllHalfScreenFragments
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.verify.fingeridentify.isDeviceSupportFinger
import ctrip.android.pay.foundation.controller.IExecuteController
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.InitPwdAuthResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.ActivityUtils
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil
import org.json.JSONObject

/**
 * PayVerifyController 作为统一入口：
 * 1. 解析请求参数并拉起支付页面。
 * 2. 页面就绪后查询 InitPWDAuth，决定使用指纹还是密码完成验证。
 * 3. 当设备支持指纹且满足条件时，会在验证成功后展示开通指纹引导。
 * 4. 无论验证结果如何，都通过回调返回 JSON 结果。
 */
class PayVerifyController(
    private val requestData: JSONObject,
    private val callback: VerifyResultCallback
) : IExecuteController {

    /**
     * Stays null until execute runs; every dialog, verifier and fragment step reads it, and the
     * let blocks skip their work while it is null.
     */
    private var activity: CtripBaseActivity? = null
    /**
     * Non-empty once parseRequest returns 0; passed to InitPwdAuth, to both verifiers and to
     * FingerprintSotpOperator.
     */
    private var requestId: String = ""
    /**
     * Empty when the key is absent; given to the password verifier as pendingSecret.
     */
    private var pwdHintText: String = ""
    /**
     * Empty when the key is absent; given to the fingerprint verifier as pendingSecret.
     */
    private var fingerHintText: String = ""
    // 默认为 true，控制验证后是否弹出开通弹窗
    private var shouldOpenFingerPay: Boolean = true
    /**
     * Set to true when the fingerprint verifier is chosen and back to false by its dismiss event;
     * routeResult reads it so that a fingerprint verification never leads to the open-fingerprint
     * guide.
     */
    private var usingFingerVerify = false
    /**
     * Replaced each time setupVerify runs, so a retry builds a new verifier.
     */
    private var verifier: BasePayVerify? = null

    /**
     * 字段说明：
     * 1. requestID：必填，用于初始化验证数据。
     * 2. pwdHintText：密码验证时使用的提示文案。
     * 3. fingerHintText：指纹验证时使用的提示文案。
     * 4. shouldOpenFingerPay：默认为 true，控制验证后是否弹出开通弹窗；
     *    - false：仅完成当前支付验证，不弹开通弹窗
     *    - true：验证成功后，若用户未开通且满足条件，弹出开通弹窗
     */
    companion object factory {
        /**
         * Only constructs the controller; nothing is parsed until start is called.
         */
        fun create(requestJson: JSONObject, callback: VerifyResultCallback): PayVerifyController {
            return PayVerifyController(requestJson, callback)
        }

        /**
         * Same as create, under a second name.
         */
        fun createController(requestJson: JSONObject, callback: VerifyResultCallback) = create(requestJson, callback)
    }

    /**
     * 启动验证流程：先拉起支付 Activity，再由其回调 [execute]。
     * 入参解析失败时提示错误码并返回 false。
     */
    fun start(): Boolean {
        // Parsing comes before launching, so the pay activity never opens without a requestID; a
        // missing requestID gives -1 and the toast ends in "(Pay-1)".
        val errorCode = parseRequest()
        if (errorCode != 0) {
            CommonUtil.showToast("系统繁忙,请稍后重试(Pay$errorCode)")
            return false
        }
        // Passes this controller to the pay activity, which is expected to call execute back with
        // itself.
        ActivityUtils.startCtripPayActivity2(CtripPayInit.getCurrentActivity(), this)
        return true
    }

    /**
     * 解析入参并校验必填项，返回 0 表示成功，-1 表示 requestID 为空。
     */
    private fun parseRequest(): Int {
        // The "" default makes a missing key and an empty value both fail the emptyOrNull check
        // below.
        requestId = requestData.optString("requestID", "")
        if (StringUtil.emptyOrNull(requestId)) {
            return -1
        }
        pwdHintText = requestData.optString("pwdHintText", "")
        fingerHintText = requestData.optString("fingerHintText", "")
        // 解析是否需要在验证成功后弹出开通弹窗，默认为 true
        shouldOpenFingerPay = requestData.optBoolean("shouldOpenFingerPay", true)
        return 0
    }

    /**
     * 调用 InitPWDAuth 接口准备验证所需的凭证与状态，并在成功后选择具体验证器。
     */
    private fun initVerifyData(deviceInfosModel: CtripPaymentDeviceInfosModel?) {
        // Sends the stored requestId with the device info from execute; a success goes to
        // handleResponse, and a network failure shows a retry/cancel dialog.
        PayBusinessSOTPClient.initVerifyData(
            activity?.supportFragmentManager,
            requestId,
            deviceInfosModel,
            object : PaySOTPCallback<InitPwdAuthResponse> {
                override fun onSucceed(responseBean: InitPwdAuthResponse) {
                    handleResponse(responseBean)
                }

                override fun onFailed(errorInfoModel: SOTPClient.SOTPError?) {
                    // Retry reruns execute, which fetches device info and calls InitPwdAuth again;
                    // cancel ends with resultCode 3.
                    AlertUtils.showExcute(
                        activity as FragmentActivity?,
                        errorInfoModel?.errorInfo,
                        getString(R.string.pay_retry),
                        getString(R.string.pay_cancel),
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                execute(activity)
                            }
                        },
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                finishWithResult(createCancelResult())
                            }
                        },
                        false,
                        ""
                    )
                }

                /**
                 * 根据 InitPwdAuth 返回的错误码选择不同的处理路径。
                 */
                private fun handleResponse(response: InitPwdAuthResponse) {
                    // Only 0 continues to verification. Codes 1 and any code not listed offer
                    // retry; 2 (reset password) and 6 (no password set) confirm into
                    // showGuideDialog. Each cancel button ends with resultCode 3.
                    when (response.result) {
                        // Passes on the device info captured in execute, which the fingerprint
                        // verifier needs.
                        0 -> setupVerify(response, deviceInfosModel)
                        1 -> AlertUtils.showExcute(
                            activity as FragmentActivity?,
                            response.resultMessage,
                            getString(R.string.pay_retry),
                            getString(R.string.pay_cancel),
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    execute(activity)
                                }
                            },
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    finishWithResult(createCancelResult())
                                }
                            },
                            false,
                            ""
                        )

                        // Confirming here does not finish; it registers a resume callback and
                        // waits for the user to come back before verifying again.
                        2 -> AlertUtils.showExcute(
                            activity as FragmentActivity?,
                            response.resultMessage,
                            getString(R.string.pay_str_reset_password),
                            getString(R.string.pay_cancel),
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    showGuideDialog()
                                }
                            },
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    finishWithResult(createCancelResult())
                                }
                            },
                            false,
                            ""
                        )

                        6 -> AlertUtils.showExcute(
                            activity as FragmentActivity?,
                            getString(R.string.fast_pay_not_setting_password),
                            getString(R.string.pay_go_to_set),
                            getString(R.string.pay_cancel),
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    showGuideDialog()
                                }
                            },
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    finishWithResult(createCancelResult())
                                }
                            },
                            false,
                            ""
                        )

                        else -> AlertUtils.showExcute(
                            activity as FragmentActivity?,
                            response.resultMessage,
                            getString(R.string.pay_retry),
                            getString(R.string.pay_cancel),
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    execute(activity)
                                }
                            },
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    finishWithResult(createCancelResult())
                                }
                            },
                            false,
                            ""
                        )
                    }
                }
            }
        )
    }

    /**
     * 通过 FingerGuideHelper 展示引导，回调后重新执行验证流程。
     */
    private fun showGuideDialog() {
        // When the activity resumes, the callback reruns execute and the whole flow, InitPwdAuth
        // included, starts over; with a null activity nothing is registered.
        activity?.let { presenterActivity ->
            FingerGuideHelper.registerResumeCallback(presenterActivity, object : CtripDialogHandleEvent {
                override fun callBack() {
                    execute(activity)
                }
            })
        }
    }

    /**
     * 根据 InitPwdAuth 返回值初始化具体验证器，覆盖指纹/密码两种模式。
     */
    private fun setupVerify(response: InitPwdAuthResponse, deviceInfosModel: CtripPaymentDeviceInfosModel?) {
        // Shared by both verifiers. resultCode 1 counts as success; any other code, or a missing
        // key, which reads as 0, is returned unchanged. onCancel leads to the guide instead of
        // finishing.
        val listener = object : BasePayVerify.VerifyListener {
            override fun onResult(json: JSONObject) {
                if (json.optInt("resultCode", 0) == 1) {
                    routeResult(json)
                } else {
                    // 验证未成功时直接返回，不再进行指纹开通弹窗
                    finishWithResult(json)
                }
            }

            override fun onCancel() {
                showGuideDialog()
            }
        }

        val touchPayInfoModel = response.touchPayInfoModel
        // Fingerprint is used only when the device supports it, touchPayInfoModel is present and
        // touchPayStatus is 0; otherwise the password verifier is used.
        if (isDeviceSupportFinger(activity) && touchPayInfoModel != null && touchPayInfoModel.touchPayStatus == 0) {
            // Set before the verifier exists so that routeResult sees it even if verification
            // completes quickly; the dismiss event below clears it.
            usingFingerVerify = true
            activity?.let { verifyActivity ->
                verifier = FingerprintVerifyMethod(verifyActivity, deviceInfosModel, requestId, listener).apply {
                    pendingSecret = fingerHintText
                }
                (verifier as FingerprintVerifyMethod).payToken = touchPayInfoModel.payToken ?: ""
                (verifier as FingerprintVerifyMethod).setDismissEvent(object : CtripDialogHandleEvent {
                    override fun callBack() {
                        usingFingerVerify = false
                    }
                })
            }
        } else {
            activity?.let { verifyActivity ->
                verifier = PasswordVerifyMethod(verifyActivity, requestId, listener).apply {
                    pendingSecret = pwdHintText
                }
            }
        }
        // The InitPwdAuth nonce becomes pendingToken for whichever verifier was built, and verify
        // starts it.
        verifier?.apply {
            pendingToken = response.nonce
            verify()
        }
    }

    /**
     * resultCode 3 marks a cancel in every cancel path of this controller.
     */
    private fun createCancelResult(): JSONObject {
        return JSONObject().apply { put("resultCode", 3) }
    }

    /**
     * 成功验证后根据业务设置与入参决定是否需要展示开启指纹的引导。
     */
    private fun routeResult(json: JSONObject) {
        // 判断是否需要弹出开通指纹弹窗，需同时满足以下条件：
        // 1. FingerGuideHelper.shouldShowGuide() 为 true
        // 2. 设备支持指纹
        // 3. 当前不是指纹验证方式
        // 4. shouldOpenFingerPay 为 true（由外部入参控制）
        val shouldShowFingerGuide = FingerGuideHelper.shouldShowGuide()
                && isDeviceSupportFinger(activity)
                && !usingFingerVerify
                && shouldOpenFingerPay
        // Example: a password verification succeeds, shouldOpenFingerPay is true, the device
        // supports fingerprint and the guide is allowed, so the choice page is shown. A successful
        // fingerprint verification skips it and finishes at once.
        if (shouldShowFingerGuide) {
            verifyWithFingerChoice(json)
        } else {
            finishWithResult(json)
        }
    }

    /**
     * 验证成功后展示开通指纹引导，用户确认或返回后都带回验证结果。
     */
    private fun verifyWithFingerChoice(json: JSONObject) {
        // Confirm and back both return the original verification json, so this step never changes
        // the result; opening fingerprint pay is left to the fragment's presenter.
        val showChoiceResult = showChoiceFragment(
            json,
            object : PayForChoiceFragment.OperationCallback {
                override fun onConfirm(fragment: Fragment) {
                    finishWithResult(json)
                }

                override fun onBack(fragment: Fragment) {
                    finishWithResult(json)
                }
            }
        )

        // False means there is no fragment manager; the result is returned at once, so the caller
        // still gets an answer.
        if (!showChoiceResult) {
            finishWithResult(json)
        }
    }

    /**
     * 统一结束页面并返回结果，保证所有分支都走同一出口。
     */
    private fun finishWithResult(json: JSONObject) {
        // The callback receives the result before the activity closes.
        callback.onResult(json)
        activity?.finish()
    }

    /**
     * Activity 就绪后回调，负责获取设备信息并拉起验证。
     */
    override fun execute(activity: CtripBaseActivity?) {
        // Stored first, because every later callback in the flow reads this.activity rather than
        // the parameter.
        this.activity = activity
        // 先清理可能残留的半屏弹窗
        removeAllHalfScreenFragments(this.activity?.supportFragmentManager)

        // The device info goes on to InitPwdAuth whatever isReadSuccess says, and the model may be
        // null.
        DeviceInfos.getInstance().handlerGetDeviceInfos(object : DeviceInfos.GetDeviceInfosListener {
            override fun onGetDeviceInfos(
                ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
                isReadSuccess: Boolean
            ) {
                initVerifyData(ctripPaymentDeviceInfosModel)
            }
        })
    }

    /**
     * 展示验证成功后的“开启指纹支付”引导半屏页面，无法展示时返回 false。
     */
    private fun showChoiceFragment(
        json: JSONObject,
        choiceCallback: PayForChoiceFragment.OperationCallback
    ): Boolean {
        if (activity?.supportFragmentManager == null) {
            return false
        }

        // The presenter chain binds FingerprintSotpOperator to this fragment, using the
        // verification token (empty when absent) and the requestId.
        val choiceFragment = PayForChoiceFragment.newInstance(0, choiceCallback)
        choiceFragment.setPresenter(
            FingerOpenPresenter(
                FingerprintSotpOperator(
                    choiceFragment,
                    json.optString("token"),
                    requestId
                )
            )
        )

        // Repeats the null check above before showing the fragment over a background.
        activity?.supportFragmentManager?.let { manager ->
            gotoHalfFragmentWithBackground(manager, choiceFragment)
        }
        return true
    }
}
