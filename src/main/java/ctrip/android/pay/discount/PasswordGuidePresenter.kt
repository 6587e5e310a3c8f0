/*
 * Drives the half-screen guide that offers to turn on password payment. bindView fills the
 * PayDialogView, logs the page and records the guide time on a background thread. Confirming
 * either opens a PayPasswordVerifyManager dialog whose callback feeds submitPassword, or hands
 * over to PasswordSetupPresenter when no ticket password is set yet. submitPassword calls
 * sendSignContractBankPay and, on success, shows a ResultFlowFragment; declining asks for
 * confirmation, then pops the guide and calls operationCallback.onBack.
 */
package ctrip.android.pay.discount

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.finger.FingerOpenView
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.fragment.ResultFlowFragment
import ctrip.android.pay.business.host.PayDialogView
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputCallback
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.TouchPayInfoWalletModel
import ctrip.android.pay.foundation.server.service.SignContractBankPayResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 支付密码弹窗
 */
internal class PasswordGuidePresenter(
    val fragment: Fragment,
    val cacheBean: PaymentState?,
    val operationCallback: PayForChoiceFragment.OperationCallback
    ) : FingerOpenView{

    /**
     * Set on the positive-button path before its dialog opens; the password callback and
     * submitPassword read it through !!.
     */
    var presenter: PayPasswordVerifyManager? = null

    override fun bindView(view: PayDialogView) {
        // ubt pay_gude
        PayLogTraceUtil.logPage(LogTraceHelper.createLogTrace(cacheBean), "pay_guide")
        // 保存引导时间到SP
        Thread(RecordTimeTask).start()

        // Uses the configured text under 31000102-pwdpay-6 when it is non-empty, else the default
        // reminder string; if the fragment has no context the description becomes an empty string.
        val descriptionStr = if(!TextUtils.isEmpty(cacheBean?.getItemValue("31000102-pwdpay-6"))) {
            cacheBean?.getItemValue("31000102-pwdpay-6")!!
        }else{
            fragment.context?.getString(R.string.pay_open_password_for_payment_remind) ?: ""
        }
        view.setDescription(descriptionStr)
        view.setSubDescription("", View.GONE)

        // Declining does not close the guide at once: it first shows a confirmation alert tagged
        // DIALOG_TAG_PASSWORD_PAY_SET.
        view.setNegativeButton(getString(R.string.pay_not_open_temporarily), object:
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the last handler argument is supplied; that handler is the one that logs
                // the cancel and closes the guide.
                AlertUtils.showExcute(fragment, "",
                    getString(R.string.pay_password_pay_set_alert_text),
                    getString(R.string.pay_keep_on_opening),
                    getString(R.string.pay_gave_up),
                    "DIALOG_TAG_PASSWORD_PAY_SET",
                    false,
                    false,
                    null,
                    object : CtripDialogHandleEvent{
                        override fun callBack() {
                            PayLogUtil.payLogAction("c_pay_guide_cancel", LogTraceHelper.createLogTrace(cacheBean))
                            // 关闭引导界面
                            try {
                                // A failing pop is logged as o_pay_pop_failed and swallowed, so
                                // onBack below still runs; a null fragmentManager skips the pop.
                                fragment.fragmentManager?.popBackStack()
                            } catch (e: Exception) {
                                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_pop_failed")
                            }
                            operationCallback.onBack(fragment)
                        }
                    })
            }

        } )

        view.setPositiveButton(getString(R.string.pay_open_immediately), object:
            View.OnClickListener{
            override fun onClick(v: View?) {
                PayLogUtil.payLogAction("c_pay_guide_confirm", LogTraceHelper.createLogTrace(cacheBean))

                // Branches on hasSetTicketPassword; the !! expects cacheBean and its whole
                // verify-info chain to be present here.
                if(cacheBean?.userVerifyInfo?.payAccountInfoModel?.hasSetTicketPassword!!) {
                    // 已设置，直接打开
                    presenter = PayPasswordVerifyManager(fragment as CtripServiceFragment,
                        cacheBean!!.userVerifyInfo,
                        // 交易密码结果回调
                        object : PasswordInputCallback{

                            // Called by the verify manager with the entered password; null and
                            // empty are treated alike and take the device-info path.
                            override fun onPasswordInput(password: String?) {
                                if (TextUtils.isEmpty(password)) {
                                    // Copies the request id, key and device identifiers and the
                                    // token from touchPayInfoModel into the model that is sent
                                    // instead of a password.
                                    val deviceInfoModel = TouchPayInfoWalletModel()
                                    deviceInfoModel.requestID = cacheBean!!.requestId
                                    deviceInfoModel.keyGUID = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.keyGUID
                                    deviceInfoModel.deviceGUID = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.deviceGUID
                                    deviceInfoModel.deviceModel = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.deviceModel
                                    deviceInfoModel.wifiMAC = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.wiFiMac
                                    deviceInfoModel.deviceIMEI = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.iMEI
                                    deviceInfoModel.vendorid = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.deviceInfoModel.vendorId
                                    deviceInfoModel.payToken = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.token
                                    // Only a fragment that is a ProgressDisplay gets this submit;
                                    // otherwise an empty password sends nothing.
                                    if(fragment is ProgressDisplay){
                                        // Passing the device model makes onFailed report errorCode
                                        // -1 as a toast instead of inline in the password dialog.
                                        submitPassword(presenter!!, "", cacheBean.orderInfo.orderID.toString(), fragment as ProgressDisplay, deviceInfoModel)
                                    }
                                } else {
                                    submitPassword(presenter!!, password!!, cacheBean.orderInfo.orderID.toString())
                                }
                            }
                        },
                        // 公共参数
                        LogTraceHelper.createLogTrace(cacheBean), 2 )
                    // presenter is assigned above before the dialog opens, so it is non-null
                    // whenever the input callback fires.
                    presenter?.showPasswordDialog(false)
                } else {
                    // 未设置，输入密码，再设置
                    PasswordSetupPresenter(fragment, cacheBean, operationCallback)
                }
            }
        })
    }

    override fun onGuideShown() {
    }

    override fun onDismiss() {
        // Logs a page event under c_pay_guide_cancel, the same key the decline path logs as an
        // action.
        PayLogTraceUtil.logPage(LogTraceHelper.createLogTrace(cacheBean), "c_pay_guide_cancel")
    }

    /**
     * 提交并校验支付密码
     *
     * @param presenter 基础Presenter
     * @param password 支付密码
     */
    fun submitPassword(presenter: PayPasswordVerifyManager, password: String, orderID: String,
                       progressDisplay: ProgressDisplay? = null, touchPayWalletInfoModel: TouchPayInfoWalletModel? = null){

        // Both spinners are started here and each is dismissed again in onSucceed and in onFailed.
        progressDisplay?.showProgress()
        presenter.showProgress2()
        PaymentRequestSender
            .sendSignContractBankPay(password, orderID, touchPayWalletInfoModel, object :
                PaySOTPCallback<SignContractBankPayResponse> {
                override fun onSucceed(orderSubmitResponse: SignContractBankPayResponse) {
                    handleResponse(orderSubmitResponse)
                }

                fun handleResponse(response: SignContractBankPayResponse) {
                    presenter.showErrorMessage2("")
                    presenter.dismissProgress2()

                    progressDisplay?.dismissProgress()
                    presenter.hideKeyboard2()
                    presenter.resumeFingerVerify()
                    // Stores the submitted password on the cached verify model; on the device-info
                    // path this is an empty string.
                    cacheBean?.userVerifyInfo?.payUserVerifyModel?.passportInformationModel?.password = password

                    // The title under 31000303-PassWordPay-OpenedNoticeTitle wins when non-empty;
                    // otherwise the default success string is used.
                    val summary = if(TextUtils.isEmpty(cacheBean!!.getItemValue("31000303-PassWordPay-OpenedNoticeTitle"))){
                        getString(R.string.pay_open_password_pay_success)
                    }else{
                        cacheBean.getItemValue("31000303-PassWordPay-OpenedNoticeTitle")
                    }
                    // The result page receives the summary and the same operationCallback that the
                    // guide itself uses.
                    val fragment: ResultFlowFragment =
                        ResultFlowFragment.Companion.create(
                            1,
                            ctrip.android.pay.fastpay.R.drawable.pay_icon_operate_result_oval_ripple,
                            summary,
                            null,
                            operationCallback
                        )
                    //UBT 是否开启密码支付成功
                    fragment.setTraceModel(LogTraceHelper.createLogTrace(cacheBean))
                    // The qualified this is needed because the local val fragment shadows the
                    // presenter's fragment; the result page is shown only if a fragmentManager
                    // exists.
                    this@PasswordGuidePresenter.fragment.fragmentManager?.let { showHalfFragment(it, fragment) }
                }
                override fun onFailed(se: SOTPClient.SOTPError?) {
                    // errorCode -1 is shown as a toast on the device-info path and inline in the
                    // dialog otherwise; -2 opens the locked dialog with errorInfo; any other code
                    // or a null error shows the network toast.
                    if (se != null && se.errorCode == -1) {
                        if (touchPayWalletInfoModel != null) {
                            CommonUtil.showToast(se.errorInfo)
                        } else {
                            presenter.showErrorMessage2(se.errorInfo)
                        }
                    } else if (se != null && se.errorCode == -2) {
                        presenter.showLockedDialog(se.errorInfo)
                    } else {
                        CommonUtil.showToast(
                            getString(R.string.pay_network_not_available)
                        )
                    }

                    progressDisplay?.dismissProgress()
                    presenter.dismissProgress2()
                    presenter.resetKeyboard()
                }
            })

    }

    /**
     * Stateless singleton Runnable; each bindView starts it on a new thread so the preference
     * write stays off the caller's thread.
     */
    private object RecordTimeTask: Runnable {
        override fun run() {
            // Mode 0 is Context.MODE_PRIVATE; the stored value is wall-clock milliseconds from
            // System.currentTimeMillis.
            val sp = CtripPayInit.getApplication().getSharedPreferences("ctrip_payment_setting", 0)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // without reporting failure.
            sp.edit().putLong("CTRIP_PAY_PASSWORD_GUIDE_CURRENT_TIME", System.currentTimeMillis())
                .apply()
        }
    }
}
