/*
 * Binds the current pay type to a clickable row that shows the default card's bank name and icon,
 * and opens the shared card list on tap so the user can switch. The row's tag remembers the last
 * bound default record ID, so repeat bindPayType calls skip rebinding. Picks come back through the
 * CardInfoCallback installed here, which redraws the row. createView must run before bindPayType,
 * or the safe calls do nothing.
 */
package ctrip.android.pay.qrcode.presenter

import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.callback.CardInfoCallback
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.helper.findCardByRecordId
import ctrip.android.pay.qrcode.helper.loadQrCodeImage
import ctrip.android.pay.qrcode.model.viewmodel.PayTypeInfoModel
import ctrip.android.pay.qrcode.view.QRCodePayTypeItemView

/** 当前支付方式的信息绑定 */
class PayTypeItemPresenter(
  activity: CtripBaseActivity,
  cardListItemListener: CardSelectionCallback
) : BankCardListPresenter(activity, cardListItemListener) {

  private var payTypeItemView: QRCodePayTypeItemView? = null
  private var bankIconUrl = ""

  fun createView(): View? {
    payTypeItemView = QRCodePayTypeItemView(getView()!!)
    return payTypeItemView
  }

  fun bindPayType(model: PayTypeInfoModel) {
    bankIconUrl = model.bankIconUrl
    // The tag starts as null, so the first call with ID "A" binds, a second call with "A" skips,
    // and a later "B" binds again.
    if (payTypeItemView?.tag != model.defaultCardRecordID) {
      // 设置选择银行卡列表的默认选中值
      val cardInfoModel = findCardByRecordId(model.bankCardList, model.defaultCardRecordID)
      // If the ID isn't in the list, the row keeps its old content, but the tag is still updated.
      if (cardInfoModel != null) {
        bindCardInfo(cardInfoModel)
      }
      payTypeItemView?.tag = model.defaultCardRecordID
      // 监听更改银行卡事件
      setCardSelectListener(createCardSelectListener())
    }
    // The click listener is replaced on every call, so a tap uses the latest model's card list,
    // which must be non-null.
    payTypeItemView?.setOnClickListener {
      PayLogUtil.logAction("c_pay_qrcode_showqr_changecard")
      showBankCardList(bankIconUrl, model.bankCardList!!)
    }
  }

  private fun bindCardInfo(cardInfoModel: QRCardInfoModel) {
    payTypeItemView?.setBankName(cardInfoModel.bankItemInfo)
    // This reads the bankIconUrl field, which bindPayType sets before it calls this method.
    loadQrCodeImage(getView()!!, cardInfoModel.bankcode, payTypeItemView?.mBankIcon, bankIconUrl, cardInfoModel.status)
  }

  private fun createCardSelectListener(): CardInfoCallback {
    return object : CardInfoCallback {
      override fun onCardInfo(cardInfoModel: QRCardInfoModel) {
        bindCardInfo(cardInfoModel)
      }
    }
  }

}
