/*
 * Drives one agreement-signing flow for a PayAgreementSignedModel and reports integer results to
 * the caller. sign() validates the model and launches a pay activity with this controller.
 * execute() stores the activity it receives, and trySign() checks the brand's app before sending
 * the sign request. The sign response does one of four things: ends the flow, offers a retry,
 * re-sends with a WeChat auth code, or opens the third-party sign page. That page's listener later
 * queries the sign status using the collectionId kept from the response. Outcomes are reported
 * through finish(), which closes the current activity and then notifies signCallback.
 */
package ctrip.android.pay.light.sign

import android.text.TextUtils

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.foundation.controller.IExecuteController
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.ActivityUtils
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.PaySignContractSender
import ctrip.android.pay.light.R
import ctrip.android.pay.light.sign.guard.AgreementSignGuard
import ctrip.android.pay.light.sign.listener.PayAgreementListener
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.login.CtripLoginManager
import ctrip.foundation.util.StringUtil

import org.json.JSONObject

/**
 * @Description: 签约Controller
 */
class AgreementSignController(
        mBuActivity: CtripBaseActivity?,
        mSignModel: PayAgreementSignedModel,
        mBuSignCallback: IPayAgreementSignedCallback?

) : IExecuteController {
    /**
     * Replaced in execute(), so dialogs, requests and finish() act on the activity passed there
     * rather than the one given to the constructor.
     */
    private var activity: CtripBaseActivity? = mBuActivity
    private var model: PayAgreementSignedModel? = mSignModel
    private var needOpenToast: Boolean = false
    private var signCallback: IPayAgreementSignedCallback? = mBuSignCallback
    /**
     * Set from each sign response and sent with every status query; it stays empty if a status
     * query runs before any sign response arrives.
     */
    private var collectionId: String = ""


    /**
     * 签约时回调
     */
    private fun createPaymentCallback(): PaySOTPCallback<PaymentSignContractResponse> {
        return object : PaySOTPCallback<PaymentSignContractResponse> {
            override fun onSucceed(response: PaymentSignContractResponse) {
                handleSignResponse(response)
            }

            fun handleSignResponse(response: PaymentSignContractResponse) {
                // Saved first so that status queries made from the sign page refer to this
                // response.
                collectionId = response.collectionId

                // The auth code is cleared on every response, so a resend only carries a code
                // fetched fresh in case 42.
                model?.let{
                    it.authCode = ""
                }
                // Result codes: 0 shows the message and finishes with 2, 1 offers a retry, 18 and
                // 19 open the sign page, 42 fetches WeChat info and re-sends, and anything else
                // finishes with 1.
                when (response.result) {
                    0 -> {
                        AlertUtils.showErrorInfo(activity, response.resultMessage, getString(R.string.pay_yes_i_know), "pay_light_signed_dispense_with_open_again",
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    finish(2)
                                }

                            })

                    }
                    1 -> {
                        showErrorDialog(response.resultMessage)

                    }
                    // The third-party signature from the response is stored on the model before
                    // the sign page is opened with the listener from createPayController.
                    18, 19 -> {
                        model?.let {
                            it.signature = response.thirdPaySigurature

                        }
                        AgreementSignGuard.startSignActivity(activity, model, createPayController())


                    }
                    42 -> {
                        // A non-empty authCode re-sends the model with a fresh payment callback,
                        // so the new response is handled again from the top; an empty or missing
                        // code finishes with 1.
                        Bus.callData(activity, "login/fetchWXInfo", object : CtripLoginManager.WechatUserInfoCallBack {
                            override fun onResponse(result: JSONObject?) {
                                val auth = result?.optString("authCode")
                                if (StringUtil.emptyOrNull(auth)) {
                                    finish(1)

                                } else {
                                    model?.authCode = auth
                                    PaySignContractSender.sendAgreementSigned(
                                            model,
                                            activity?.supportFragmentManager,
                                            createPaymentCallback()
                                    )
                                }
                            }

                        }, true)

                    }
                    else -> {
                        finish(1)

                    }
                }
            }

            /**
             * A network failure clears the auth code, logs the error code and offers a retry
             * dialog instead of finishing straight away.
             */
            override fun onFailed(error: SOTPClient.SOTPError?) {
                model?.let {
                    it.authCode = ""
                }
                PayLogUtil.payLogDevTrace("o_pay_send_signed_fail", error?.errorCode?.toString())
                showErrorDialog(getString(R.string.pay_foundation_network_error))
            }

        }
    }

    /**
     * 签约页面的异常及签约状态查询回调
     */
    fun createPayController(): PayAgreementListener {
        // onException finishes with 1 and then logs the code; both query methods send the same
        // status request, built from the model and the saved collectionId.
        return object : PayAgreementListener {
            override fun onException(i: Int) {
                finish(1)
                PayLogUtil.payLogDevTrace("o_pay_sign_exception", i.toString())

            }

            /**
             * Does nothing when the model is null, so neither finish() nor the callback is reached
             * from here.
             */
            override fun onQueryStatus() {
                model?.let {
                    PaySignContractSender.sendQueryThirdPayStatus(
                            activity?.supportFragmentManager
                            , it.busType
                            , it.brandId
                            , it.orderId
                            , collectionId
                            , it.subType
                            , "", statusCallback)

                }
            }

            override fun onRetryQueryStatus() {
                model?.let {
                    PaySignContractSender.sendQueryThirdPayStatus(
                            activity?.supportFragmentManager
                            , it.busType
                            , it.brandId
                            , it.orderId
                            , collectionId
                            , it.subType
                            , "", statusCallback
                    )
                }
            }

        }

    }

    /**
     * Created with the controller and shared by both query methods; each status response or
     * failure leads to exactly one finish() call.
     */
    private val statusCallback: PaySOTPCallback<QueryThirdPayStatusResponse> = object : PaySOTPCallback<QueryThirdPayStatusResponse> {
        override fun onSucceed(response: QueryThirdPayStatusResponse) {
            handleStatusResponse(response)
        }

        fun handleStatusResponse(response: QueryThirdPayStatusResponse) {
            // Success needs both result 0 and thirdPayStatus 1. For example, result 0 with
            // thirdPayStatus 0 finishes with 1.
            if (response.result == 0 && response.thirdPayStatus == 1) {
                if (needOpenToast) {
                    CommonUtil.showToast("开启成功")

                }
                finish(0)

            } else
                finish(1)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            finish(1)
        }

    }



    /**
     * The parameter shadows its type name; it replaces the stored activity before the sign attempt
     * starts.
     */
    override fun execute(CtripBaseActivity: CtripBaseActivity) {
        activity = CtripBaseActivity
        trySign()
    }


    /**
     * 供外部调用
     */
    fun sign() {
        // A validation failure is shown as a toast and stops here, so neither the activity nor
        // signCallback is touched. For example, an empty brandId gives a message ending in
        // (Pay3001).
        try {
            validateModel()

        } catch (e: CtripPayException) {
            CommonUtil.showToast(e.message)
            return
        }
        ActivityUtils.startCtripPayActivity2(activity, this)
    }

    private fun validateModel() {
        // Zero means valid; any other code is embedded in the exception message.
        checkModelCode().let {
            if (it != 0)
                throw CtripPayException("系统繁忙,请稍后重试(Pay$it)")
        }
    }

    /**
     * Checks run in order and the first failure wins. A null model gives 3000, an empty brandId
     * gives 3001, and busType 0 gives 3002 once brandId is set.
     */
    private fun checkModelCode(): Int {
        model?.let {
            val brandId = it.brandId
            if (TextUtils.isEmpty(brandId))
                return 3001

            val  busType = it.busType
            if (busType == 0)
                return 3002
        } ?: return  3000
        return 0
    }

    /**
     * Also re-run by the retry dialog, so every retry re-checks the brand's app before sending
     * again.
     */
    private fun trySign() {
        if (checkBrandSupport()) {
            PaySignContractSender.sendAgreementSigned(model, activity?.supportFragmentManager, createPaymentCallback())
        }
    }

    private fun showErrorDialog(message: String) {
        // activity is dereferenced with !!, so a non-null activity must have been supplied by the
        // constructor or execute(). The first action retries through trySign and the second
        // finishes with 1.
        AgreementSignGuard.showRetryDialog(activity!!
                , message
                , object : CtripDialogHandleEvent {
            override fun callBack() {
                trySign()
            }

        }, object : CtripDialogHandleEvent {
            override fun callBack() {
                finish(1)
            }

        }


        )

    }

    /**
     * The activity is closed before the result is delivered; each step is skipped when its target
     * is null.
     */
    private fun finish(result: Int) {
        if (activity != null) {
            activity?.finishCurrentActivity();
        }
        if (signCallback != null) {
            signCallback?.onResult(result);

        }

    }

    private fun checkBrandSupport(): Boolean {
        // Handed to the install checks; when a dialog from them invokes it, the flow finishes with
        // 4.
        val handleEvent = object : CtripDialogHandleEvent {
            override fun callBack() {
                finish(4)
            }

        }
        // Only AlipayQuick and WechatQuick are handled; any other brandId returns false with no
        // dialog and reports finish(1).
        when (model?.brandId) {
            "AlipayQuick" -> {
                return AgreementSignGuard.checkAlipayInstalled(activity, handleEvent)
            }
            "WechatQuick" -> {
                return AgreementSignGuard.checkWechatInstalled(activity, handleEvent)
            }
        }

        finish(1)
        return false


    }

    companion object

}
