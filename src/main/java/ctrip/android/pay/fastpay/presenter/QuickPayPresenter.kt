/*
 * Decides whether WeChat or Alipay quick pay can proceed for the current order and reports the
 * outcome. Both brand flags start from bit 0x1 or 0x2 of each brand's third-party status in the
 * order model, and server query results later overwrite them. selectBrand answers from the cached
 * flags, while startQuickPay queries the server first. Results go to the PayStatusListener set
 * through setListener or, for unavailable brands, to the view's onMessage. Brand IDs are compared
 * ignoring case.
 */
package ctrip.android.pay.fastpay.presenter

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.bankcard.FastPayRequests
import ctrip.android.pay.fastpay.callback2.PayActivityCallback
import ctrip.android.pay.fastpay.callback2.PayStatusListener
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getString
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class QuickPayPresenter(private val mCacheBean: FastPayOrderModel) : CommonPresenter<PayActivityCallback>() {

    /**
     * Read once at construction; later changes to the order model do not update these flags, and
     * only query results do.
     */
    private var wechatQuickEnabled = checkQuickPayEnabled("WechatQuick")
    private var alipayQuickEnabled = checkQuickPayEnabled("AlipayQuick")
    private var listener: PayStatusListener? = null

    public override fun isWeakReference(): Boolean {
        return false
    }

    /**
     * Does not query the server: a brand that is disabled or unknown goes to the view's onMessage,
     * and with no listener set a success notifies nobody.
     */
    fun selectBrand(brandID: String) {
        if ("WechatQuick".equals(brandID, true) && wechatQuickEnabled
                || "AlipayQuick".equals(brandID, true) && alipayQuickEnabled) {
            listener?.onSuccess(brandID)
        } else {
            view?.onMessage(brandID)
        }
    }

    fun setListener(listener: PayStatusListener?) {
        this.listener = listener
    }

    fun startQuickPay(brandID: String) = requestThirdPay(brandID, 2)

    private fun checkQuickPayEnabled(brandID: String): Boolean {
        val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandID)
        val status = payModel?.status ?: 0
        // Example: status 2 or 3 enables the brand, while status 4 or 0 does not; a missing model
        // gives 0.
        val payEnable = status and 0x1 == 0x1 || status and 0x2 == 0x2
        return payEnable
    }

    private fun requestThirdPay(brandID: String, mode: Int) {
        FastPayRequests.queryThirdPayStatus(view?.getActivity()?.supportFragmentManager, mCacheBean, brandID, getString(R.string.pay_loading_default_text), object : PaySOTPCallback<QueryThirdPayStatusResponse> {
            override fun onSucceed(bean: QueryThirdPayStatusResponse) {
                handleResponse(bean as QueryThirdPayStatusResponse)
            }

            // A failed request and a non-zero result both disable the brand and report onFailure,
            // so later selectBrand calls route that brand to onMessage.
            override fun onFailed(error: SOTPClient.SOTPError?) {
                disableBrand(brandID)
            }

            fun handleResponse(response: QueryThirdPayStatusResponse) {
                if (response.result == 0) {
                    handleQueryResult(brandID, response, mode)
                } else {
                    disableBrand(brandID)
                }
            }
        })
    }

    private fun disableBrand(brandID: String) {
        if ("WechatQuick".equals(brandID, true)) {
            wechatQuickEnabled = false
        }
        if ("AlipayQuick".equals(brandID, true)) {
            alipayQuickEnabled = false
        }
        listener?.onFailure(brandID)
    }

    private fun handleQueryResult(brandID: String, response: QueryThirdPayStatusResponse, mode: Int) {
        if ("WechatQuick".equals(brandID, true)) {
            // A thirdPayStatus other than 1 also turns the brand off for later selectBrand calls.
            wechatQuickEnabled = response.thirdPayStatus == 1
        }
        if ("AlipayQuick".equals(brandID, true)) {
            alipayQuickEnabled = response.thirdPayStatus == 1
        }
        // mode 为 1 时交给页面提示，为 2 时回调失败
        if (wechatQuickEnabled && "WechatQuick".equals(brandID, true)) {
            listener?.onSuccess(brandID)
        } else if (alipayQuickEnabled && "AlipayQuick".equals(brandID, true)) {
            listener?.onSuccess(brandID)
        } else if (mode == 1) {
            view?.onMessage(brandID)
        } else if (mode == 2) {
            listener?.onFailure(brandID)
        }
    }
}
