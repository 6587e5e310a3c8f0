/*
 * Shows a dialog listing bank cards, and when a card is picked it stores the card's record ID,
 * closes the dialog and notifies two listeners: the constructor's CardSelectionCallback and an
 * optional CardInfoCallback set later. Subclasses open the list through showBankCardList. The
 * activity is reached through the weak reference from WeakViewPresenter, so it must still be alive
 * when the list opens or a card is tapped, or the !! calls throw.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.qrcode.callback.CardInfoCallback
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.view.commonview.QRCodeCardListView

abstract class BankCardListPresenter(
  activity: CtripBaseActivity,
  cardListItemListener: CardSelectionCallback
) : WeakViewPresenter<CtripBaseActivity>(activity) {

  private var cardListItemListener: CardSelectionCallback? = cardListItemListener

  private var cardSelectListener: CardInfoCallback? = null
  fun setCardSelectListener(cardSelectListener: CardInfoCallback?) {
    this.cardSelectListener = cardSelectListener
  }

  fun showBankCardList(bankIconUrl: String, bankCardList: ArrayList<QRCardInfoModel>) {
    val cardListListener = createCardListener()
    val qrCodeCardListView = QRCodeCardListView(getView()!!, bankIconUrl, cardListListener)
    qrCodeCardListView.setCardsData(bankCardList)
    // The tag passed here must match the one used by removeFragment below, or picking a card
    // leaves the dialog open.
    showCustomDialog(
      null, getView()!!, qrCodeCardListView,
      "TAG_QRCODE_BANK_LIST_DIALOG", true, true
    )
  }

  private fun createCardListener(): CardSelectionCallback {
    return object : CardSelectionCallback {
      override fun onCardInfo(model: QRCardInfoModel) {
        // The record ID is stored before the dialog closes and before either listener runs.
        QRCodeUtils.saveString("CARD_RECORD_ID_KEY", model.cardRecordID)
        CtripFragmentExchangeController.removeFragment(getView()!!.supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG")
        cardListItemListener?.onCardInfo(model)
        cardSelectListener?.onCardInfo(model)
      }

      /**
       * Here the listener runs before the dialog is removed, the reverse of onCardInfo.
       */
      override fun onCardSelected() {
        cardListItemListener?.onCardSelected()
        CtripFragmentExchangeController.removeFragment(getView()!!.supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG")
      }
    }
  }
}
