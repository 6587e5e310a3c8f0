/*
 * Builds the centred choice list shown when a card balance cannot cover a payment, on top of
 * PayCenterListDialog. setViewConten sets the title and then assembles the items in a fixed order:
 * an optional proportional-card item, an optional WeChat item, a change-pay-type item and a close
 * item. It hands them to initContainerItems. All items share one click listener, and each item
 * view carries its item id as its tag, matching the companion constants.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.business.util.DeviceInfoUtil

class PayBalanceNotEnoughChoiceView : PayCenterListDialog {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout params assume a FrameLayout parent and centre the list with 30dp side
        // margins.
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(30f)
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(30f)
        this.layoutParams = layoutParams
    }

    fun setViewConten(paymentState: PaymentState?, isCardPay: Boolean, isWeChatPay: Boolean, clickListener: OnClickListener?, title: String?) {
        // A null or blank title falls back to the default not-enough title string.
        if (title.isNullOrBlank()) {
            setTitleText(getString(R.string.pay_card_not_enough_title))
        } else {
            setTitleText(title)
        }

        var itemList: ArrayList<ListItem> = arrayListOf()
        if (isCardPay) {//卡可按比例支付的情况
            val takeSpendText = resources.getString(R.string.pay_card_not_enough_item_takespend)
            // The subtitle is the payment state's value for this key, or empty when there is no
            // state or no value; an empty subtitle hides that row's secondary text.
            val subText = paymentState?.getItemValue("31000308-2") ?: ""
            var item = createItem(takeSpendType, takeSpendText, subText, clickListener)
            itemList.add(item)
        }
        if (isWeChatPay) {//微信支付场景
            val wechatHelpText = resources.getString(R.string.pay_card_not_enough_item_wechathelp)
            var item = createItem(wechatHelpType, wechatHelpText, "", clickListener)
            itemList.add(item)
        }
        val changePayTypeText = resources.getString(R.string.pay_change_pay_type)
        val changePayTypeItem = createItem(changePayType, changePayTypeText, "", clickListener)
        itemList.add(changePayTypeItem)
        val closeText = resources.getString(R.string.pay_card_not_enough_item_close)
        // The close item is the only one created with bold true, which gives it the bottom-row
        // background in buildItemView.
        val closeItem = createItem(closeType, closeText, "", true, clickListener)
        itemList.add(closeItem)

        initContainerItems(itemList)

    }

    private fun createItem(itemId: Int, text: String, subText: String, clickListener: OnClickListener?): ListItem {
        return createItem(itemId, text, subText, false, clickListener)
    }

    private fun createItem(itemId: Int, text: String, subText: String, bold: Boolean, clickListener: OnClickListener?): ListItem {
        val item = ListItem()
        item.itemId = itemId
        item.text = text
        item.subText = subText
        item.clickListener = clickListener
        item.bold = bold
        return item
    }

    companion object {
        val takeSpendType = 1//卡金额不足
        val wechatHelpType = 2//卡金额不足，微信支付
        val changePayType = 3//选择其他支付方式
        val closeType = 4
    }
}
