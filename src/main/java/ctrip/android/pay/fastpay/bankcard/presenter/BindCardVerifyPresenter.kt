/*
 * Requests a risk-control verification code whenever the bank card page model changes, and keeps
 * the returned referenceID in bindCardInfo until a page reset clears it. onPageModelChanged hands
 * one PhoneVerifyCodeResultModel both to the request and to VerifyCodeCallback, which reads its
 * result and referenceID on success. The callback then drives the loading, refresh and toast
 * behaviour of the BankCardViewCallback.
 */
package ctrip.android.pay.fastpay.bankcard.presenter

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.bankcard.listener.BankCardPageListener
import ctrip.android.pay.business.bankcard.listener.BankCardViewCallback
import ctrip.android.pay.business.image.PaySOTPRequests
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.PayOrderModel
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.fastpay.bankcard.viewmodel.BindCardInfoModel
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.comm.SOTPClient

/**
 * 绑卡风控
 */
class BindCardVerifyPresenter(private val bindCardCallback: BankCardViewCallback?,
                              private val payOrder: PayOrderModel?,
                              private val bindCardInfo: BindCardInfoModel?) : BankCardPageListener {

    override fun onPageModelChanged(model: BankCardPageModel?) {
        val payServerResult = PhoneVerifyCodeResultModel()
        // Each page change gets a new result model and a new callback, so responses never share
        // state.
        val callback = VerifyCodeCallback(payServerResult)
        PaySOTPRequests.sendRiskVerifyCode(callback, payOrder, model, bindCardInfo?.bindCardInformationModel, payServerResult)
    }

    /**
     * 重置的时候 referenceID 失效
     */
    override fun onPageReset() {
        bindCardInfo?.referenceID = ""
    }

    fun notifyLoading(loading: Boolean) {
        bindCardCallback?.setLoading(loading)
    }

    private inner class VerifyCodeCallback(private val payServerResult: PhoneVerifyCodeResultModel) : PaySOTPCallback<SendVerificationCodeResponse> {
        override fun onSucceed(response: SendVerificationCodeResponse) {
            // Tests only the lowest bit of vCodeStatus: 3 (binary 11) sets loading to true, while
            // 2 (binary 10) does not.
            if (response.vCodeStatus.and(1) == 1) {
                bindCardCallback?.setLoading(true)
            }
            bindCardCallback?.showLoading()
            // Result 0 stores the referenceID. Any other result shows the message, then 4 turns
            // loading off and every other code refreshes the page.
            if (payServerResult.result == 0) {
                bindCardInfo?.referenceID = payServerResult.referenceID;
            } else {
                CommonUtil.showToast(payServerResult.reulstMessage)
                if (payServerResult.result == 4) {
                    bindCardCallback?.setLoading(false)
                } else {
                    bindCardCallback?.refresh()
                }
            }
        }

        /**
         * Error info is shown only for a non-null error, but hideLoading runs on every failure.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            if (error != null) {
                CommonUtil.showToast(error.errorInfo)
            }
            bindCardCallback?.hideLoading()
        }
    }


}
