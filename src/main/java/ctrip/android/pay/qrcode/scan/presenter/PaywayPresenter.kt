/*
 * Drives the payment-method switch screen. setPayWaysInfo stores the available cards; then
 * selectPayway, or the listener from createCardSelectListener, records the chosen card and
 * requests its coupons through QRCodeSender, with this presenter as the callback. On success the
 * coupons are paired with the recorded card and passed to the view's handleResult. On failure the
 * error code and text go to handleError. setPayWaysInfo must run before getCards, bankIconUrl or a
 * listener choice of a different card, since these force-unwrap payWays.
 */
package ctrip.android.pay.qrcode.scan.presenter

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.sender.QRCodeSender
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeCouponResponse
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.PayWaysInfo
import ctrip.android.pay.qrcode.scan.viewmodel.PaywayInfo
import ctrip.android.pay.qrcode.scan.viewmodel.PaywayWithCouponsInfo
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 切换支付方式界面的presenter，负责网络请求，将结果数据转换为界面需要的viewmodel，将viewmodel传递给 FragmentResultHandler 界面进行展示
 */
class PaywayPresenter: BaseScanPresenter<PaywayInfo, PaywayWithCouponsInfo, MessageData?>(), PaySOTPCallback<QRCodeCouponResponse> {

    override fun onSucceed(bean: QRCodeCouponResponse) {
        handleCouponResponse(bean as QRCodeCouponResponse)
    }

    /**
     * Throws if setPayWaysInfo has not run or the stored info has no card list.
     */
    fun getCards(): List<QRCardInfoModel> = payWays?.cards!!

    fun handleCouponResponse(response: QRCodeCouponResponse) {
        val couponList = ArrayList<QRCouponInfoModel>()
        if (null != response.couponList) {
            couponList.addAll(response.couponList!!)
        }
        // Coupon requests are only sent from selectPayway after it sets selectedPayway, so the
        // card here is the one the request was made for; a null coupon list becomes an empty one.
        view?.handleResult(PaywayWithCouponsInfo(selectedPayway!!.selectCard, couponList))
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        view?.handleError(MessageData(error?.errorCode, error?.errorInfo))
    }

    var payWays:PayWaysInfo? = null
        private set
    //当前选择的支付方式
    private var selectedPayway: PaywayInfo? = null


    fun bankIconUrl():String {
        return payWays!!.bankIconURL!!
    }
    fun selectPayway(data: PaywayInfo): Boolean {
        // Returns false without sending anything when no activity is attached, so the caller can
        // tell that no request went out.
        return if (view?.contextActivity == null) {
            false //已经没有要显示的界面
        } else {
            selectedPayway = data
            //请求网络
            QRCodeSender.requestPaywayCoupon(
                view?.contextActivity?.supportFragmentManager,
                data, this
            )
            true
        }
    }

    fun createCardSelectListener(): CardSelectionCallback {
        return object: CardSelectionCallback {
            override fun onCardInfo(model: QRCardInfoModel) {
                // Picking the card that is already selected (same cardRecordID) just pops the back
                // stack; any other card is sent through selectPayway with the stored request URL.
                if (payWays?.selectCard?.cardRecordID == model?.cardRecordID) {
                    //直接返回
                    view?.contextActivity?.supportFragmentManager?.popBackStack()
                } else {
                    //发送请求
                    selectPayway(PaywayInfo(payWays!!.requestURL!!, model))
                }
            }

            override fun onCardSelected() {
                // This callback opens the bind-card list instead of choosing one of the existing
                // cards.
                PayAlertActions.openBindCardList(view?.contextActivity)
            }
        }
    }

    fun setPayWaysInfo(data: PayWaysInfo) {
        payWays = data
    }
}
