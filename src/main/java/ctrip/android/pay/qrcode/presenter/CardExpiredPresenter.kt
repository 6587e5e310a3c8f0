/*
 * Builds the error view shown when generating a QR code fails because of an expired card. The
 * rebind button hands off to the given callback, and the change-card button opens the inherited
 * bank card list built from the response's pay type info. createView needs a live activity and a
 * non-null resultMsg.
 */
package ctrip.android.pay.qrcode.presenter

import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.light.R as LightR
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.view.QRCodeErrorView
import ctrip.base.component.dialog.CtripDialogHandleEvent

class CardExpiredPresenter(
  activity: CtripBaseActivity,
  // 收银台生成二维码失败返回结果
  model: GenerateQRResponseModel,
  //重新绑卡callback
  clickReBindcallback: CtripDialogHandleEvent,
  cardListItemListener: CardSelectionCallback
) : BankCardListPresenter(activity, cardListItemListener) {

  private var isGetMerchantBankListFailed = false
  private var model: GenerateQRResponseModel? = model
  private var clickReBindCallback: CtripDialogHandleEvent? = clickReBindcallback

  fun createView(): View? {
    isGetMerchantBankListFailed = false
    val errorView = QRCodeErrorView(getView()!!, false)
    errorView.setImageView(R.drawable.pay_qrcode_tip)
    errorView.setTitle(LightR.string.pay_qrcode_card_expired_title)
    // A null model or null resultMsg throws here.
    errorView.setContent(model?.resultMsg!!)
    errorView.setRightButton(LightR.string.pay_qrcode_card_expired_bind) {
      clickReBindCallback?.callBack()
    }
    errorView.setLeftButton(LightR.string.pay_qrcode_card_expired_change) {
      showBankCards()
    }
    return errorView
  }

  private fun showBankCards() {
    // payTypeInfoModel and its bankCardList must both be non-null when the button is tapped, or
    // this throws.
    val payTypeInfoModel = model?.payTypeInfoModel!!
    val bankIconUrl = payTypeInfoModel.bankIconUrl
    val bankCardList = payTypeInfoModel.bankCardList!!
    showBankCardList(bankIconUrl, bankCardList)
  }
}
