/*
 * Shows a verification dialog fragment for the card that the callback finds by cardInfoId, passing
 * the card's phone, ID and category to the builder. Cancelling the dialog asks the callback to
 * generate the QR code again. Nothing happens unless a view is attached, and verifyFragment holds
 * the most recently created fragment.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.qrcode.callback.QRCodeFullViewCallback
import ctrip.android.pay.qrcode.fragment.QRCodeFragment
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData

class QrCodeVerifyPresenter(
  private val callback: QRCodeFullViewCallback,
  private val cardInfoId: String
) : CommonPresenter<QRCodeFragment>() {

  var verifyFragment: QrCodeVerifyFragment? = null
    private set

  fun showVerifyFragment(confirmListener: QrCodeVerifyData.OnConfirmListener?) {
    if (!isViewAttached()) return
    val cardInfo: QRCardInfoModel? = callback.getCardInfo(cardInfoId)
    // A cardType of 1 maps to CCD. Any other value, including a missing card, falls back to DC.
    val cardType = if (cardInfo?.cardType == 1) {
      PaymentCardTypeCategoryEnum.CCD
    } else PaymentCardTypeCategoryEnum.DC
    val builder = QrCodeVerifyFragment.CardVerifyBuilder(2)
      .setPhone(callback.getCardInfo(cardInfoId)?.mobile)
      .setCardInfoId(cardInfoId)
      .setCardTypeCategory(cardType)
      .setOnConfirmListener(confirmListener)
      .setOnCancelListener(VerifyCancelListener())
    verifyFragment = QrCodeVerifyFragment()
    verifyFragment?.setViewData(builder.build())
    // Without a host activity, the fragment is still created and stored in verifyFragment but is
    // not shown.
    val activity = view?.getHostActivity()
    val fm = activity?.supportFragmentManager
    fm?.apply {  verifyFragment?.show(this, QrCodeVerifyFragment.TAG) }
  }

  inner class VerifyCancelListener: QrCodeVerifyData.OnCancelListener {
    override fun onCancel(f: QrCodeVerifyFragment, from: Int): Boolean {
      // Cancelling the dialog triggers a fresh QR code generation through the callback.
      callback.generateQRCode(null, true, true)
      return true
    }
  }
}
