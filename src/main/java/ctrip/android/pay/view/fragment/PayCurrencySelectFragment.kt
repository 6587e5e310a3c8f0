/*
 * Shows a card-payment screen where the user picks one of two currency options, labelled dcc and
 * edc, before confirming payment. newInstance stores the payment state, card model, callback and
 * close mode. initContentView then fills the card line, both options and a tips line, and initView
 * sets the title and the bottom button. The only selection state is the isSelected flag of the two
 * status icons: taps change it, getSelectCurrency reads it, and the bottom button is enabled only
 * while exactly one option is chosen. Confirming passes the chosen value to the callback, and
 * closing or going back calls onSelectionCleared instead.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getSpannable
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountSelectionListener
import ctrip.android.pay.view.utils.PayDisplayUtil

class PayCurrencySelectFragment : PaymentBaseFragment(), View.OnClickListener {

    /**
     * dcc图标
     */
    private var dccStatusView: SVGImageView? = null
    /**
     * edc图标
     */
    private var edcStatusView: SVGImageView? = null

    /**
     * 卡号
     */
    private var cardNumberView: TextView? = null

    /**
     * Dcc标签
     *
     */
    private var dccView: TextView? = null

    /**
     * Dcc金额
     *
     */
    private var dccAmountView: TextView? = null

    /**
     * Dcc汇率
     *
     */
    private var dccExchangeRateView: TextView? = null

    /**
     * Edc标签
     *
     */
    private var edcView: TextView? = null

    /**
     * Edc金额
     *
     */
    private var edcAmountView: TextView? = null

    /**
     * dcc布局
     */
    private var dccSelectLayout: RelativeLayout? = null

    /**
     * 选择edc
     */
    private var edcSelectLayout: RelativeLayout? = null

    private var fee = 0

    /**
     * Card whose name and number fill cardNumberView; when it is null, bindCardInfo leaves that
     * view unchanged.
     */
    private var creditCardModel: CreditCardViewItemModel? = null

    /**
     * Receives the chosen value on confirm, or a cleared signal on close or back.
     */
    private var callback: DiscountSelectionListener? = null

    /**
     * Shows the text from PayDisplayUtil.getSecondPayDisplayValue for the current payment state.
     */
    private var tipsView: TextView? = null

    /**
     * Maps the two icon flags to a value: only dcc selected gives 1, only edc selected gives 2,
     * and neither or both gives 0. The non-null assertions throw if the icons are unassigned, so
     * this must only run after initContentView. For example, dcc selected and edc not selected
     * returns 1.
     */
    fun getSelectCurrency(): Int {
        var selectCurrency = 0
        if (dccStatusView?.isSelected!! && !edcStatusView?.isSelected!!) {
            selectCurrency = dccCurrencyValue
        }

        if (!dccStatusView?.isSelected!! && edcStatusView?.isSelected!!) {
            selectCurrency = edcCurrencyValue
        }
        return selectCurrency
    }

    /**
     *  dcc选择值
     */
    private val dccCurrencyValue = 1

    /**
     *  edc选择值
     */
    private val edcCurrencyValue = 2

    companion object {

        /**
         * Assigns the fields directly on the new instance rather than through an arguments Bundle.
         * isDirectClose later decides whether bindClickListeners hooks the close icon or the back
         * icon.
         */
        fun newInstance(paymentCacheBean: PaymentState?,
                        fee: Int,
                        creditCardModel: CreditCardViewItemModel?,
                        callback: DiscountSelectionListener?,
                        isDirectClose: Boolean): PayCurrencySelectFragment {
            val fragment = PayCurrencySelectFragment()
            fragment.mPaymentCacheBean = paymentCacheBean
            fragment.fee = fee
            fragment.creditCardModel = creditCardModel
            fragment.callback = callback
            fragment.mIsDirectClose = isDirectClose
            return fragment
        }
    }

    /**
     * Sets the bottom button layout and btnType, and writes this fragment's tagName into
     * CardStorage.cachedValue.
     */
    override fun initParams() {
        mBottomLayoutParams = buildBottomLayoutParams()
        btnType = 1
        CardStorage.cachedValue = tagName
    }

    /**
     * 底部按钮样式
     */
    private fun buildBottomLayoutParams(): RelativeLayout.LayoutParams {
        // Full-width button 48dp tall, pinned to the parent bottom with 15dp bottom, left and
        // right margins.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_48))
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
        layoutParams.leftMargin = getDimensionPixelOffset(R.dimen.DP_15)
        layoutParams.rightMargin = getDimensionPixelOffset(R.dimen.DP_15)
        return layoutParams
    }

    /**
     * Inflates with a null parent. The non-null casts require every listed id to resolve to a view
     * of that type, or the cast throws.
     */
    override fun initContentView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_currency_select_layout, null)
        dccStatusView = Views.findViewById(rootView, R.id.pay_svg_dcc_status) as SVGImageView
        edcStatusView = Views.findViewById(rootView, R.id.pay_svg_edc_status) as SVGImageView
        cardNumberView = Views.findViewById(rootView, R.id.pay_tv_card_number) as TextView
        dccView = Views.findViewById(rootView, R.id.pay_tv_dcc) as TextView
        dccAmountView = Views.findViewById(rootView, R.id.pay_tv_dcc_amount) as TextView
        dccExchangeRateView = Views.findViewById(rootView, R.id.pay_tv_dcc_exchange_rate) as TextView
        edcView = Views.findViewById(rootView, R.id.pay_tv_edc) as TextView
        edcAmountView = Views.findViewById(rootView, R.id.pay_tv_edc_amount) as TextView
        dccSelectLayout = Views.findViewById(rootView, R.id.pay_rl_dcc_select) as RelativeLayout
        edcSelectLayout = Views.findViewById(rootView, R.id.pay_rl_edc_select) as RelativeLayout
        tipsView = Views.findViewById(rootView, R.id.pay_tv_tips) as TextView
        // The bind calls come after every findViewById, because each one writes into those fields.
        bindCardInfo()
        bindDccTransInfo()
        bindEdcTransInfo()
        val secondPayDisplayValue = PayDisplayUtil.getSecondPayDisplayValue(mPaymentCacheBean)
        tipsView?.text = secondPayDisplayValue
        return rootView
    }

    /**
     *  显示卡信息，新卡时另起一行显示卡号
     */
    private fun bindCardInfo() {
        // An existing card shows cardFullName. Otherwise the name for a new card is shown in one
        // style, followed by the card number on a new line in a second style.
        if (creditCardModel != null) {
            val creditCard = creditCardModel
            if (null != creditCard && !creditCard.isNewCard) {
                cardNumberView?.text = creditCardModel?.cardFullName
            } else {
                val cardFullNameForNewCard = creditCardModel?.cardFullNameForNewCard
                val ssb = SpannableStringBuilder("")
                ssb.append(getSpannable(context, cardFullNameForNewCard, R.style.pay_text_16_000000))
                val cardModel = creditCardModel
                if (cardModel != null) {
                    // A blank or null card number gives only the name line, with no trailing
                    // newline.
                    if (cardModel.cardNum?.isNotBlank() == true) {
                        ssb.append("\n")
                        ssb.append(getSpannable(context, creditCardModel?.cardNum, R.style.pay_text_15_0779cf))
                    }
                }
                cardNumberView?.text = ssb
            }
        }
    }

    override fun initPresenter() {
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        // The bottom button's enabled state mirrors the current selection. Its label falls back to
        // the confirm_to_pay string when AmountTextBuilder returns null or blank text.
        mRootView?.titleView?.setTitle(getString(ctrip.android.pay.light.R.string.pay_currency_select_hint), R.color.pay_color_333333)
        mRootView?.bottomView?.setEnabled(isCurrencySelect())
        val amountText: CharSequence? = AmountTextBuilder.getInstance().getText()
        if (amountText.isNullOrBlank()) {
            mRootView?.bottomView?.setTextView(getString(ctrip.android.pay.light.R.string.confirm_to_pay))
        } else {
            mRootView?.bottomView?.setTextView(amountText.toString())
        }
        // Only a true isGuarantee selects the guaranteeing loading text; false or a null payment
        // state selects the paying text.
        if (mPaymentCacheBean?.isGuarantee == true) {
            bottomViewLoadingText = getString(ctrip.android.pay.light.R.string.pay_guaranteeing)
        } else {
            bottomViewLoadingText = getString(ctrip.android.pay.light.R.string.pay_paying)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound only after the base class has finished creating the view, because
        // they attach to mRootView's title and bottom views.
        bindClickListeners()
    }

    /**
     * Calls getSelectCurrency up to twice, and is true only when exactly one option is selected.
     */
    fun isCurrencySelect(): Boolean {
        return getSelectCurrency() == dccCurrencyValue || getSelectCurrency() == edcCurrencyValue
    }

    private fun bindClickListeners() {
        // Either branch runs the base close or back handling first and then calls
        // onSelectionCleared.
        if (mIsDirectClose) {
            mRootView?.titleView?.setCloseSvgClickListener {
                super.clickCloseIcon()
                callback?.onSelectionCleared()
            }
        } else {
            mRootView?.titleView?.setBackSvgClickListener {
                super.clickKeyBack()
                callback?.onSelectionCleared()
            }
        }
        // A tap with no single selection does nothing. Otherwise the order id, request id, bus
        // type and selected value are logged before the callback receives the value.
        mRootView?.bottomView?.setBottomClickListener {
            if (isCurrencySelect()) {
                PayLogUtil.payLogDevTrace("o_pay_dcc_edc",
                        "orderID:${mPaymentCacheBean?.orderInfoModel?.orderID}" +
                                " requestID:${mPaymentCacheBean?.requestID}" +
                                " busType:${mPaymentCacheBean?.busType}" +
                                " selectCurrency:${getSelectCurrency()}")
                callback?.onSelectionChanged(getSelectCurrency())
            }
        }
        // Both the icon and the whole row of each option route to onClick.
        dccStatusView?.setOnClickListener(this)
        edcStatusView?.setOnClickListener(this)
        dccSelectLayout?.setOnClickListener(this)
        edcSelectLayout?.setOnClickListener(this)
    }


    /**
     * 显示dcc币种、金额和汇率
     */
    private fun bindDccTransInfo() {
        // Needs at least two entries: index 0 is the dcc option and index 1 the edc option. With
        // zero or one entry the views keep their layout text. Only dcc shows an exchange rate.
        val list = mPaymentCacheBean?.rateInfoModel?.payTransInformationList
        if (list != null && list.size > 1) {
            dccView?.text = list[0].currency
            dccAmountView?.text = toDecimalString(list[0].amount.priceValue)
            dccExchangeRateView?.text = list[0].rate
        }
    }

    private fun bindEdcTransInfo() {
        val list = mPaymentCacheBean?.rateInfoModel?.payTransInformationList
        // Same size check as bindDccTransInfo, so a list with one entry fills neither option.
        if (list != null && list.size > 1) {
            edcView?.text = list[1].currency
            edcAmountView?.text = toDecimalString(list[1].amount.priceValue)
        }
    }

    /**
     *  UI页面,控制两个SVG图标
     */
    private fun updateSvgIcons(isDCCSet: Boolean, isDccSelect: Boolean, isEDCSet: Boolean, isEdcSelect: Boolean) {
        // Each Set flag decides whether that icon is redrawn at all. A true Select flag draws the
        // unselect graphic in pay_color_cccccc, and a false one draws the select graphic in
        // pay_color_0c74f6. For example, (true, false, true, true) marks dcc and unmarks edc.
        if (isDCCSet) {
            if (isDccSelect) {
                dccStatusView?.setSvgSrc(ctrip.android.pay.business.R.raw.pay_svg_unselect, context)
                dccStatusView?.setSvgPaintColor(getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc))
            } else {
                dccStatusView?.setSvgSrc(ctrip.android.pay.business.R.raw.pay_svg_select, context)
                dccStatusView?.setSvgPaintColor(getColor(R.color.pay_color_0c74f6))
            }
        }
        if (isEDCSet) {
            if (isEdcSelect) {
                edcStatusView?.setSvgSrc(ctrip.android.pay.business.R.raw.pay_svg_unselect, context)
                edcStatusView?.setSvgPaintColor(getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc))
            } else {
                edcStatusView?.setSvgSrc(ctrip.android.pay.business.R.raw.pay_svg_select, context)
                edcStatusView?.setSvgPaintColor(getColor(R.color.pay_color_0c74f6))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The icon and the row of an option both pick that same option.
            R.id.pay_svg_dcc_status, R.id.pay_rl_dcc_select -> {
                toggleCurrencySelection(true, false)
            }
            R.id.pay_svg_edc_status, R.id.pay_rl_edc_select -> {
                toggleCurrencySelection(false, true)
            }
        }
    }

    /**
     *  2个View的点击
     */
    private fun toggleCurrencySelection(isDCCSet: Boolean, isEDCSet: Boolean) {
        // Tapping an option that is already selected changes nothing, so an option cannot be
        // deselected. Tapping the other option swaps the two flags, so after the first tap exactly
        // one stays selected. For example, with neither selected, tapping edc calls
        // updateSvgIcons(false, false, true, false) and sets edc, and getSelectCurrency then
        // returns 2.
        if (isDCCSet) {
            if (!dccStatusView?.isSelected!!) {
                // The icons are redrawn before the flags change, which keeps each graphic in step
                // with its flag.
                if (edcStatusView?.isSelected!!) {
                    updateSvgIcons(true, false, true, true)
                    dccStatusView?.isSelected = true
                    edcStatusView?.isSelected = false
                } else {
                    updateSvgIcons(true, false, false, false)
                    dccStatusView?.isSelected = true
                }
            }
        }
        if (isEDCSet) {
            if (!edcStatusView?.isSelected!!) {
                if (dccStatusView?.isSelected!!) {
                    updateSvgIcons(true, true, true, false)
                    edcStatusView?.isSelected = true
                    dccStatusView?.isSelected = false
                } else {
                    updateSvgIcons(false, false, true, false)
                    edcStatusView?.isSelected = true
                }
            }
        }
        // Recomputed after every tap, so the bottom button becomes enabled as soon as the first
        // option is chosen.
        mRootView?.bottomView?.setEnabled(isCurrencySelect())
    }
}
