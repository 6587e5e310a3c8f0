/*
 * Shows a gift-card and balance entry on the payment page and keeps the gift-card amounts in the
 * page model in step with whether the user applies them. Construction scans the ticket list once
 * and sets three flags: service error, usable amount, unusable amount. From these flags it picks a
 * display state and inflates the stub view for it. Later, updateUsage calls setUsed, which either
 * shows the amount in use or clears the used amounts and selections. updateUsage then reports to
 * the listener whether the amount still to pay changed since the previous call.
 */
package ctrip.android.pay.view.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.bankcard.field.ViewSupplier
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.foundation.util.isNonMemberLogin
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.light.R
import ctrip.android.pay.view.giftcard.GiftCardListener
import ctrip.android.pay.view.giftcard.GiftCardViewPageModel
import ctrip.foundation.util.DeviceUtil

class GiftCardViewHolder(private val context: FragmentActivity,
                         private val viewStub: ViewStub?,
                         private val viewData: GiftCardViewPageModel,
                         private val orderInfoModel: PayOrderInfoViewModel,
                         private val logTraceModel: LogTraceViewModel?,
                         private val callback: GiftCardListener) : ViewSupplier {

    /**
     * Marker state for "usable, nothing applied". It is 0, the same as currentState's default, so
     * setUsed treats an untouched state as this one.
     */
    private var pendingState = 0

    private var inflatedView: View? = null
    private var ticketUsed = false
    private var totalMoney = 0L
    private var isNonMember = false
    private var currentState = 0

    private var giftCardLayout: RelativeLayout? = null
    private var labelView: TextView? = null
    private var usingStateView: TextView? = null
    private var availableTypeView: TextView? = null
    private var arrowView: SVGImageView? = null

    private var hasServiceError = false
    private var hasAvailable = false
    private var hasUnavailable = false

    /**
     * Amount still to pay as seen on the previous updateUsage call. It starts at 0, so the first
     * call reports a change whenever something is left to pay.
     */
    private var lastPaidAmount = 0L
    /**
     * 状态1：有可用，没有符合设备环境的不可用
     * 表现：黑字（数字）、白灯、点击、箭头
     */
    private val STATE_1_Usable = 1

    /**
     * 状态4：有不符合设备环境的不可用
     * 表现：灰字（汉字）、灰灯、不点击
     * 与状态1相比，文字灰化
     */
    private val STATE_2_Disabled = 2

    private val MESSAGE_TYPE_HINT = 1
    private val MESSAGE_TYPE_RMB = 2

    init {
        initState()
    }

    fun getCallback(): GiftCardListener {
        return callback
    }

    fun setUsed(isUsed: Boolean) {
        // Set when the user is a non-member, and also when the scan in initState found no ticket
        // worth showing. In both cases no view was built and nothing here may change the model.
        if (isNonMember) return
        // Records use from the stored amount only when used, so an unused call reports no tickets
        // applied.
        ticketUsed = isUsed && viewData.travelMoneyOfUsedWithoutServiceFee > 0
        //设置是否占用了支付金额
        if (isUsed) {
            usingStateView?.visibility = View.VISIBLE
            showMessage("使用" + getString(R.string.pay_rmb) + toDecimalString(viewData.travelMoneyOfUsedWithoutServiceFee), "", MESSAGE_TYPE_RMB)
            return
        }
        // Clearing the used amounts, restoring the full order amount as still to pay and
        // deselecting every ticket together undo any earlier use.
        viewData.travelMoneyOfUsedWithoutServiceFee = 0
        //礼品卡需要用到walletMoneyOfUsed
        viewData.walletMoneyOfUsedWithoutServiceFee = 0
        viewData.stillNeedToPay.priceValue = orderInfoModel.mainOrderAmount.priceValue
        for (item in viewData.travelTicketList) {
            item.mIsSelected = false
        }
        // The text shown depends on the state createView chose. The plain usable state shows the
        // available total again. The usable state with a service error hides the text instead.
        if (currentState == pendingState) {
            val amountTotal = getString(R.string.pay_rmb) + toDecimalString(totalMoney)
            showMessage("可用" + amountTotal, "", MESSAGE_TYPE_HINT)
        } else if (currentState == STATE_1_Usable) {
            usingStateView?.visibility = View.GONE
        } else if (currentState == STATE_2_Disabled) {
        }
    }

    private fun initState() {
        // An early return leaves all flags false and no view inflated, so setUsed returns at once
        // for such users.
        isNonMember = isNonMemberLogin()
        if (isNonMember) return
        //判断hasServiceError和hasAvailable
        if (!CommonUtil.isListEmpty(viewData.travelTicketList)) {
            // One ticket can raise more than one flag. A ticket with a service error that is not
            // available and still has an amount above 0 sets both hasServiceError and
            // hasUnavailable. A ticket that is available with an amount of 0 sets nothing.
            for (item in viewData.travelTicketList) {
                if (item.mIsServiceError) {
                    hasServiceError = true
                } else if (item.mIsAvailable) {
                    if (item.availableAmount.priceValue > 0) {
                        hasAvailable = true
                    }
                }
                if (!item.mIsAvailable) {
                    if (item.availableAmount.priceValue > 0) {
                        hasUnavailable = true
                    }
                }
            }
        }
        // The flag was false when this line is reached. It is now reused to mean that no ticket
        // fell into any category, which skips sumTotal and createView.
        isNonMember = !hasServiceError && !hasAvailable && !hasUnavailable
        if (!isNonMember) {
            sumTotal()
            createView()
        }
    }

    override fun createView(): View? {
        // ViewStub.inflate replaces the stub in its parent, so a second call finds no parent and
        // throws. This method is called only once, from initState.
        inflatedView = viewStub?.inflate()
        giftCardLayout = inflatedView?.findViewById(ctrip.android.pay.fastpay.R.id.rlGiftCard) as RelativeLayout?
        labelView = inflatedView?.findViewById(ctrip.android.pay.fastpay.R.id.tvGiftCardLabel) as TextView?
        usingStateView = inflatedView?.findViewById(ctrip.android.pay.fastpay.R.id.tvGiftCardUsingState) as TextView?
        availableTypeView = inflatedView?.findViewById(ctrip.android.pay.fastpay.R.id.tvGiftCardAvailableType) as TextView?
        arrowView = inflatedView?.findViewById(ctrip.android.pay.fastpay.R.id.svgGiftCardArrow) as SVGImageView?

        labelView?.setText(R.string.pay_use_ticket)
        //更新礼品卡可用类型
        availableTypeView?.setText(if (viewData.isGiftCardIntegralAvailable)
            "含礼品卡、现金余额、积分"
        else
            "含礼品卡、现金余额")
        // Four outcomes. Service error plus a usable ticket: clickable, no status text. Service
        // error alone: disabled with a maintenance notice. A usable ticket and no error: the
        // pending state, showing the total. Unusable tickets only: disabled with a not-available
        // notice. No branch matches when no flag is set, but initState never calls this method in
        // that case.
        if (hasServiceError) {
            if (hasAvailable) {

                //状态3
                currentState = STATE_1_Usable
                giftCardLayout?.setClickable(true)
                labelView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_16_000000)
                usingStateView?.setVisibility(View.GONE)
                arrowView?.setVisibility(View.VISIBLE)
                Views.setViewLeftMargin(arrowView, DeviceUtil.getPixelFromDip(8f))
            } else {
                //状态6
                currentState = STATE_2_Disabled
                // A disabled view gets no click events from touch, so the listener bound below
                // does nothing in the disabled states.
                giftCardLayout?.setEnabled(false)
                showMessage("系统维护中", "", MESSAGE_TYPE_HINT)
                labelView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_16_000000_a40)
                availableTypeView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_13_000000_a40)
                arrowView?.setVisibility(View.INVISIBLE)
                Views.setViewLeftMargin(arrowView, 0)
            }
        } else {
            if (hasAvailable) {
                //状态1
                currentState = pendingState
                giftCardLayout?.setClickable(true)
                labelView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_16_000000)

                // totalMoney was filled by sumTotal before createView ran. That order is what
                // makes this amount correct.
                val amountTotal = getString(R.string.pay_rmb) + toDecimalString(totalMoney)
                showMessage("可用" + amountTotal, "", MESSAGE_TYPE_HINT)
                arrowView?.setVisibility(View.VISIBLE)
                Views.setViewLeftMargin(arrowView, DeviceUtil.getPixelFromDip(8f))
            } else if (hasUnavailable) {
                //状态4
                currentState = STATE_2_Disabled
                giftCardLayout?.setEnabled(false)
                showMessage("该产品不可用", "", MESSAGE_TYPE_HINT)
                labelView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_16_000000_a40)
                availableTypeView?.setTextAppearance(context, ctrip.android.pay.fastpay.R.style.pay_text_13_000000_a40)
                arrowView?.setVisibility(View.INVISIBLE)
                Views.setViewLeftMargin(arrowView, 0)
            }
        }
        bindClickListener()
        return inflatedView
    }

    fun bindClickListener() {
        // A click only asks the listener to refresh. The used state changes later through
        // updateUsage.
        giftCardLayout?.setOnClickListener({ v -> getCallback().onGiftCardRefresh() })
    }

    /**
     * Example: a travel total of 5000 and a wallet total of 2000 give totalMoney 7000, which is
     * then formatted with toDecimalString for display.
     */
    private fun sumTotal() {
        //重新初始化
        totalMoney = 0
        totalMoney += viewData.travelMoneyOfTotal.priceValue
        totalMoney += viewData.walletMoneyOfTotal.priceValue
    }

    /**
     * The two parts are joined and one text-appearance span covers the whole string. Hint messages
     * get a grey 14 style. Amount messages get a theme style and may wrap only when a right-hand
     * part is present.
     */
    private fun showMessage(leftMessage: String, rightMessage: String, messageType: Int) {
        val leftRightMessage = leftMessage + rightMessage
        val messageLength = leftRightMessage.length
        val spannedStr = SpannableStringBuilder(leftRightMessage)
        try {
            usingStateView?.setSingleLine(true)
            if (messageType == MESSAGE_TYPE_HINT) {
                spannedStr.setSpan(TextAppearanceSpan(context, ctrip.android.pay.fastpay.R.style.pay_text_14_888888), 0, messageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (messageType == MESSAGE_TYPE_RMB) {
                if (!TextUtils.isEmpty(rightMessage)) usingStateView?.setSingleLine(false)
                spannedStr.setSpan(TextAppearanceSpan(context, CodeBasedThemeHelper.getStyleId(11)), 0, messageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        usingStateView?.setText(spannedStr)
    }

    fun updateUsage(isUsed: Boolean) {
        // The order matters. setUsed must run before the amount is read, so the prepaid amount and
        // the comparison see the cleared or kept values. Example: lastPaidAmount 0 and
        // stillNeedToPay 12000 report true. The next call with 12000 reports false.
        PayLogTraceUtil.logPage(logTraceModel, "widget_pay_main")
        setUsed(isUsed)
        AmountTextBuilder.getInstance().setPrepaidAmount(viewData.travelMoneyOfUsedWithoutServiceFee)
        callback.onIntegralChanged(lastPaidAmount != viewData.stillNeedToPay.priceValue)
        lastPaidAmount = viewData.stillNeedToPay.priceValue
    }

    /**
     * Stays false for non-members, because setUsed returns before assigning it.
     */
    fun isUsed(): Boolean {
        return ticketUsed
    }

}
