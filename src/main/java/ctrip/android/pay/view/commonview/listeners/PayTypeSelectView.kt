/*
 * Builds the view for a dialog that lets the user choose a payment method, hosted in a fragment.
 * The dialog holds saved-card rows from cacheBean.creditCardItems, followed by one row for each
 * code in cacheBean.supportPayList; every row is wrapped in a clickable container inside
 * payTypeLayout. createPayTypeView runs a fixed sequence: inflate, attach the fade animations,
 * bind the header and the height cap, add card rows, add pay-type rows, then add a closing
 * divider. Most row clicks either hand a card to bankSelectListener or pass the clicked bar to
 * payTypeSelectListener, usually fading the dialog out. The end of the fade-out removes the
 * fragment registered under currentTag. Cancel and backdrop taps report a null result through
 * resultCallback.
 */
package ctrip.android.pay.view.commonview.listeners

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.SvgTouchHelper
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getAnimation
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.BankSelectListener
import ctrip.android.pay.view.PaySelectInfoBar
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.PayViewUtil
import ctrip.android.pay.view.TakeSpendSelectInfoBinder
import ctrip.android.pay.view.tracking.channel.UnionPayManager
import ctrip.android.pay.view.fragment.CardBinFragment
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.StringUtil

/**
 * No view exists until createPayTypeView runs. cacheBean supplies both the lists to render and the
 * state that decides which rows are disabled or grouped last.
 */
class PayTypeSelectView(private val fragment: Fragment,
            private val cacheBean: PaymentCacheBean,
            private val bankSelectListener: BankSelectListener,
            private val payTypeSelectListener: View.OnClickListener) {

    /**
     * Read from the fragment once, at construction. If the fragment has no activity then, this
     * stays null and createPayTypeView builds nothing.
     */
    private val activity: FragmentActivity?
    private val fragmentManager: FragmentManager?
    private var payTypeLayout: LinearLayout? = null

    /**
     * Built in showWithAnimation. Starting it on the dialog leads to the hosting fragment being
     * removed when it ends, so most dismiss paths go through it.
     */
    private var fadeOutAnimation: Animation? = null
    private var fadeInAnimation: Animation? = null

    /**
     * Used to remove the hosting fragment when the fade-out ends. Clicks on pay types 1, 2 and 99
     * also use it to remove the fragment directly.
     */
    private var currentTag: String? = null

    /**
     * Stays null unless setResultCallback is called. Cancel and backdrop taps call it with null.
     * Pay-type clicks store it on the clicked bar so that it travels with the view given to
     * payTypeSelectListener.
     */
    private var resultCallback: ResultCallback<Void, Void>? = null

    init {
        activity = fragment.activity
        fragmentManager = activity?.supportFragmentManager
    }

    /**
     * Java callers get overloads that leave out the trailing flags, which then default to true.
     */
    @JvmOverloads
    fun createPayTypeView(tag: String, showAnim: Boolean = true, dismissAnim: Boolean = true): View? {
        // Without an activity nothing can be inflated or styled. In that case no dialog is
        // produced and currentTag keeps its earlier value.
        if (activity == null) {
            return null
        }
        currentTag = tag

        // The order matters: bindDialogViews must run before the add calls, because they all add
        // into payTypeLayout, which it assigns. The divider added last becomes the final child,
        // which createDialogLayout's layout listener removes.
        val dialogLayout: LinearLayout = createDialogLayout()
        showWithAnimation(dialogLayout, showAnim, dismissAnim)
        bindDialogViews(dialogLayout)
        addCardItems(dialogLayout)
        addPayTypeItems(dialogLayout)
        addDivider()

        return dialogLayout
    }

    private fun bindDialogViews(dialogLayout: LinearLayout) {

        payTypeLayout = dialogLayout.findViewById(R.id.llPayTypeInDialog)
        // Caps the list height. Once the measured list is taller than maxHeight (440dp, e.g.
        // 1320px at density 3), the scroll view is fixed at that height so the rest scrolls. A
        // list that fits leaves the listener in place and unchanged. Returning true lets every
        // draw go ahead.
        payTypeLayout?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if ((payTypeLayout?.measuredHeight ?: 0) > maxHeight) {
                    payTypeLayout?.viewTreeObserver?.removeOnPreDrawListener(this)
                    val scrollView = dialogLayout.findViewById<ScrollView>(R.id.scPayType)
                    val params = scrollView.layoutParams as LinearLayout.LayoutParams
                    params.height = maxHeight
                    scrollView.layoutParams = params
                }
                return true
            }
        })
        // For guarantee orders the header text is replaced. Otherwise the inflated title is kept.
        if (cacheBean.isGuarantee) {
            val titleTv: TextView = dialogLayout.findViewById(R.id.title)
            titleTv.text = "选择担保方式"
        }
        //关闭按钮
        val svgCancel: SVGImageView = dialogLayout.findViewById(R.id.svgCancel)

        SvgTouchHelper.bindTouchColorSwitch(
            activity,
            svgCancel,
            R.color.pay_btn_arrow_blue,
            R.raw.pay_btn_refund_cancel_svg,
            ctrip.android.pay.foundation.R.color.pay_color_999999,
            R.raw.pay_btn_refund_cancel_svg
        )
        // Closing starts the fade-out, whose end removes the fragment. It reports the null result
        // at once, not after the fade finishes.
        svgCancel.setOnClickListener {
            dialogLayout.startAnimation(fadeOutAnimation)
            resultCallback?.onResult(null)
        }

        val tvRestriction: TextView = dialogLayout.findViewById(R.id.tvRestrict)
        val divider: View = dialogLayout.findViewById(R.id.pay_view_divider)

        // While a third-party payment is pending, the restriction line is shown in place of the
        // divider. Its text is swapped for the limited hint only when PayUtil.isOnlyCardOrCashType
        // returns false.
        if (PayUtil.isThirdPayPending(cacheBean)) {
            tvRestriction.visibility = View.VISIBLE
            divider.visibility = View.GONE
            if (!PayUtil.isOnlyCardOrCashType(cacheBean.supportPayList)) {
                tvRestriction.text = activity?.getString(ctrip.android.pay.light.R.string.pay_type_limited_hint)
            }
        }
    }

    private fun addPayTypeItems(dialogLayout: LinearLayout) {
        // An empty list adds no pay-type rows, which leaves only the card rows and the trailing
        // divider.
        if (cacheBean.supportPayList.size <= 0) {
            return
        }
        // Take-spend bars whose unUseType is 13 are held here. They are appended after all other
        // pay types.
        val takeSpendBars = ArrayList<PaySelectInfoBar>()

        val size: Int = cacheBean.supportPayList.size
        for (i in 0 until size) {
            val supportPayType = cacheBean.supportPayList[i]
            // When true, the generic click handler below is not attached. It is set by the
            // take-spend binder, by applyNotMixture or by setMaintainStyle.
            var isDisabled = false
            // the pay type is unavailable and gets no item at all
            var isSkipped = false
            val bar = PaySelectInfoBar(activity)
            var isTakeSpendUnUse = false
            bar.setFromPopups(true)
            bar.setShowSamsungUnionQuick(false)
            // Passed to setSelectPayType at the end of the loop. Types 2, 1 and 8192 leave its
            // default fields; the other types fill in selectPayType and brandId.
            var selectType = PayInfoModel()
            var styleText: SpannableString? = null
            var payTypeName: CharSequence = ""
            var iconRes = 0
            var svgStyle = 0
            // Default icon colour. A later value of -1 means the icon is a drawable for setPngIcon
            // instead of a tinted SVG.
            var svgColor = ctrip.android.pay.foundation.R.color.pay_color_999999

            when (supportPayType) {
                //储蓄卡
                2 -> {
                    iconRes = R.raw.pay_icon_saving_64_svg
                    payTypeName = PayUtil.getCardTypeHint(activity, cacheBean, false)
                    val validAndOwner: String = cacheBean.debitCardActivityContent
                    val ownerName: String = cacheBean.debitCardActivityTitle
                    setUnderValueText(bar, validAndOwner, ownerName)
                    bar.tag = 2
                    svgColor = R.color.pay_icon_saving_purple
                }
                // 添加信用卡
                1 -> {
                    iconRes = R.raw.pay_icon_card_64_svg
                    payTypeName = PayUtil.getCardTypeHint(activity, cacheBean, true)
                    val validAndOwner = cacheBean.creditCardActivityContent
                    val ownerName = cacheBean.creditCardActivityTitle
                    setUnderValueText(bar, validAndOwner, ownerName)
                    bar.tag = 1
                    svgColor = R.color.pay_icon_card_blue
                }
                // 分期付款
                8192 -> {
                    iconRes = R.raw.pay_installment
                    payTypeName = getString(ctrip.android.pay.light.R.string.pay_credit_card_installment)
                    setUnderValueText(bar, "", "")
                    bar.tag = 8192
                    svgColor = R.color.pay_icon_card_blue
                }
                // 消费金
                12 -> {
                    // The binder fills in this bar itself, so the generic styling after the when
                    // is skipped for type 12. Only the binder decides whether this row is
                    // disabled.
                    val listener = TakeSpendSelectInfoBinder(activity, cacheBean, bar)
                    listener.bind()
                    isDisabled = listener.isDisabled()
                    // A deferred bar is neither wrapped nor followed by a divider inside the loop.
                    // The loop after the list adds it.
                    if (cacheBean.takeSpendViewModel.info.unUseType == 13) {
                        isTakeSpendUnUse = true
                        takeSpendBars.add(bar)
                    }
                    selectType.selectPayType = 512
                    selectType.brandId = cacheBean.takeSpendViewModel.financeExtendPayWayInformationModel.brandId
                }
                // 现金支付
                5 -> {
                    iconRes = R.raw.pay_icon_cash_64_svg
                    payTypeName = getString(ctrip.android.pay.light.R.string.creditcard_cash_pay)
                    bar.tag = 5
                    selectType.selectPayType = 16
                    selectType.brandId = "Cash"
                    svgColor = R.color.pay_icon_cash_yellow
                }
                // 积分支付
                6 -> {
                    iconRes = R.raw.pay_icon_integral_64_svg
                    payTypeName = getString(ctrip.android.pay.light.R.string.creditcard_integral_guarantee)
                    bar.tag = 6
                    isDisabled = applyNotMixture(bar)
                    selectType.selectPayType = 128
                    selectType.brandId = "CreditsGuarantee"
                    svgColor = R.color.pay_icon_integral_green
                }
                else -> {
                    // Type 14 is dropped when there is no activity or when isWalletInstalled
                    // returns false. Any other code not handled above needs a ThirdPayViewModel
                    // from findThirdPayByTag, or it is dropped too.
                    if (supportPayType == 14 && (activity == null || !UnionPayManager.getInstance().isWalletInstalled(activity))) {
                        isSkipped = true
                    } else {
                        val paySelectModel: ThirdPayViewModel? = cacheBean.findThirdPayByTag(supportPayType)
                        if (paySelectModel == null) {
                            isSkipped = true
                        } else {
                            payTypeName = paySelectModel.name
                            svgColor = paySelectModel.svgColor

                            // With a colour of -1, the model's icon goes into svgStyle and is
                            // later loaded through ContextCompat.getDrawable into setPngIcon. Any
                            // other colour tints the SVG resource held in iconRes.
                            if (svgColor == -1) {
                                iconRes = 0
                                svgStyle = paySelectModel.icon
                            } else {
                                iconRes = paySelectModel.icon
                            }
                            val maintain = paySelectModel.isMaintain
                            val activityContent = paySelectModel.activityContent
                            val activityTitle = paySelectModel.activityTitle
                            val maintainText = paySelectModel.maintainText
                            // A row under maintenance gets ErrorToastListener and comes back
                            // disabled. Because of that, the generic click handler below never
                            // replaces the listener.
                            isDisabled = setMaintainStyle(bar, maintain, activityContent, activityTitle, maintainText)

                            bar.tag = paySelectModel.tag
                            selectType.selectPayType = paySelectModel.payType
                            selectType.brandId = paySelectModel.infoModel?.brandId

                            // Type 21 shows a logo after its name and hides its tag text, even
                            // when setMaintainStyle has just shown it.
                            if (supportPayType == 21) {
                                bar.setAfterNameImage(R.drawable.pay_icon_union_pay_logo)
                                bar.setmTagTextVisibility(View.GONE)
                            } else if (supportPayType == 14) {
                                bar.setShowSamsungUnionQuick(true)
                            }
                        }
                    }
                }
            }
            // A skipped code adds nothing at all: no wrapper, no divider and no selection state.
            if (!isSkipped) {
                // the take spend bar is already set up by its binder
                if (supportPayType != 12) {
                    // An empty name leaves styleText null, so the bar's value text is set to null
                    // rather than to an empty span.
                    if (!TextUtils.isEmpty(payTypeName)) {
                        styleText = SpannableString(payTypeName)
                        styleText.setSpan(TextAppearanceSpan(activity, R.style.pay_17_444444), 0, payTypeName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    bar.setmPayValueText(styleText)
                    bar.setHasChange(false)
                    bar.setPadding(thirdPaddingHorizontal, DeviceInfoUtil.getPixelFromDip(8f), thirdPaddingHorizontal, DeviceInfoUtil.getPixelFromDip(8f))
                    // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row is full
                    // width, takes its height from its content and is never shorter than
                    // minItemHeight.
                    val params = LinearLayout.LayoutParams(-1, -2)
                    bar.setMinimumHeight(minItemHeight)
                    //设置Margin
                    params.setMargins(horizontalMargin, 0, horizontalMargin, 0)
                    bar.layoutParams = params
                    val width = DeviceInfoUtil.getPixelFromDip(18f)
                    val height = DeviceInfoUtil.getPixelFromDip(18f)
                    if (svgColor == -1) {
                        bar.setPngIcon(ContextCompat.getDrawable(activity!!, svgStyle), width, height)
                    } else {
                        bar.setSvgIcon(iconRes, svgColor, width, height)
                    }
                    bar.setLabelWidth(thirdLabelWidth)
                    bar.setIconLayoutType(4097)
                }

                // A disabled row keeps whatever listener was set earlier (ErrorToastListener for
                // maintenance) or has none. The wrapper still forwards taps to it.
                if (!isDisabled) {
                    bar.setOnClickListener {
                        it.setTag(R.id.pay_select_pay_callback, resultCallback)
                        // Types 1 and 2 close this dialog at once, without the fade. If a
                        // CardBinFragment is already showing, it is refreshed in place (true for
                        // type 2) and the listener is not called; otherwise the click is
                        // forwarded.
                        if (supportPayType == 2 || supportPayType == 1) {
                            CtripFragmentExchangeController.removeFragment(fragmentManager, currentTag)
                            if (fragmentManager?.findFragmentByTag("CardBinFragment") != null) {
                                val cardBinFragment: CardBinFragment = fragmentManager?.findFragmentByTag("CardBinFragment") as CardBinFragment
                                cardBinFragment.refreshCardBinFragment(supportPayType == 2)
                            } else {
                                payTypeSelectListener.onClick(it)
                            }
                        } else if (supportPayType == 99) {
                            CtripFragmentExchangeController.removeFragment(fragmentManager, currentTag)
                            payTypeSelectListener.onClick(it)
                        } else {
                            // Every other type first removes any CardBinFragment, then sets the
                            // discount cache's click source to 1 and forwards the click. It then
                            // fades out, and the fragment is removed when the fade ends.
                            if (fragmentManager?.findFragmentByTag("CardBinFragment") != null) {
                                CtripFragmentExchangeController.removeFragment(fragmentManager, fragmentManager?.findFragmentByTag("CardBinFragment"))
                            }
                            cacheBean.discountCache?.clickSource = 1;
                            payTypeSelectListener.onClick(it)
                            dialogLayout.startAnimation(fadeOutAnimation)
                        }
                    }
                }
                if (!isTakeSpendUnUse) {
                    wrapInClickableLayout(bar)
                }
                // No divider follows the final list index. Deferred take-spend rows get none here
                // either, because the loop below puts one above each of them.
                if (i != cacheBean.supportPayList.size - 1 && !isTakeSpendUnUse) {
                    addDivider()
                }
                bar.setSelectPayType(cacheBean.payInfo, selectType)
            }
        }

        // Deferred take-spend rows go last. Each gets a divider above it and the same 8dp vertical
        // padding used by the other pay-type rows.
        val iterator = takeSpendBars.iterator()
        while (iterator.hasNext()) {
            val takeSpendBar = iterator.next()
            addDivider()
            takeSpendBar.setPadding(thirdPaddingHorizontal, DeviceInfoUtil.getPixelFromDip(8f), thirdPaddingHorizontal, DeviceInfoUtil.getPixelFromDip(8f))
            wrapInClickableLayout(takeSpendBar)
        }
    }

    /**
     * Adds one row per saved card. Normal and balance-short rows go in straight away, in list
     * order. Over-limit rows, then maintenance rows, follow after the loop, so [maintained A,
     * normal B, over-limit C] renders as B, C, A.
     */
    private fun addCardItems(dialogLayout: LinearLayout) {
        val creditCardList: List<CreditCardViewItemModel> = cacheBean.creditCardItems
        if (creditCardList.size <= 0) {
            return
        }
        // 维护中的卡
        val maintainCardBarList = ArrayList<PaySelectInfoBar>()
        // 超限的卡
        val overLimitList = ArrayList<PaySelectInfoBar>()
        val cardListIterator = creditCardList.iterator()
        while (cardListIterator.hasNext()) {
            var overLimitFee = false
            var errorOverLimit = false
            var isCardMaintain = false
            val cardModel: CreditCardViewItemModel = cardListIterator.next()

            // 支持的卡种添加
            val bar = PaySelectInfoBar(activity)
            bar.setFromPopups(true)

            // 支付超限
            if (cardModel.maxPayLimitAmount.priceValue != 0L
                && cacheBean.giftCardPage.stillNeedToPay.priceValue > cardModel.maxPayLimitAmount.priceValue) {
                errorOverLimit = true
            }
            // 超过最大可用余额
            if (cardModel.isFlashTravelCard() && cardModel.isBalanceNotEnough(cacheBean.giftCardPage.stillNeedToPay.priceValue)) {
                overLimitFee = true
            }
            // card is maintain
            if (cardModel.isCardSwitch) {
                bar.setBankCardAmountLimit(getString(ctrip.android.pay.light.R.string.pay_bank_is_maintaining))
                isCardMaintain = true
                bar.setOnClickListener(CardSwitchClickListener(cardModel))
            } else if (errorOverLimit) {
                // When the text list entry for that key is non-empty, it is used with {0} replaced
                // by the currency string plus the card's display limit. Otherwise a default string
                // is used, with no amount filled in.
                val errorInfo = if (StringUtil.emptyOrNull(cacheBean.getStringFromTextList("31000101-16")))
                    getString(ctrip.android.pay.light.R.string.pay_card_limit_default_info)
                else
                    cacheBean.getStringFromTextList("31000101-16")
                    .replace("{0}", getString(ctrip.android.pay.light.R.string.pay_rmb) + cardModel.maxPayLimitAmount.getPriceValueForDisplay())

                bar.setBankCardAmountLimit(getString(ctrip.android.pay.light.R.string.pay_meet_card_amount_limit))
                // Tapping an over-limit card fades this dialog out and logs the event. It also
                // shows the error with a change-pay-type action, whose callback reopens the
                // selection dialog under the tag paytype_select.
                bar.setOnClickListener {
                    dialogLayout.startAnimation(fadeOutAnimation)
                    AlertUtils.showErrorInfo(activity,
                        errorInfo,
                        getString(ctrip.android.pay.light.R.string.pay_change_pay_type),
                        "SELECT_PAY_CARD_AMOUNT_LIMIT",
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                PayViewUtil.showDialog("paytype_select", fragmentManager, fragment, activity)
                            }
                        })
                    payLogTrace("o_pay_card_limit_amount", cacheBean.orderInfo.orderID.toString() + "", cacheBean.requestID, cacheBean.businessType.toString() + "", "", "")
                }
            } else if (overLimitFee) {
                bar.setBankCardAmountLimit(getString(ctrip.android.pay.light.R.string.pay_foundation_balance_not_enough))
                // The card is disabled before wrapping, so the wrapper copies the disabled state.
                // The row still takes its place among the normal cards.
                bar.setEnabled(false)
            } else {
                bar.setOnClickListener {
                    // With no fragment manager the tap does nothing. Otherwise the dialog fades
                    // out and any CardBinFragment is removed. The change is logged, with order ID
                    // 0 when orderInfo is null, and the card goes to bankSelectListener.
                    if (fragmentManager != null) {
                        dialogLayout.startAnimation(fadeOutAnimation)
                        if (fragmentManager.findFragmentByTag("CardBinFragment") != null) {
                            CtripFragmentExchangeController.removeFragment(fragmentManager, fragmentManager.findFragmentByTag("CardBinFragment"))
                        }
                        val orderID = if (cacheBean.orderInfo != null) cacheBean.orderInfo.orderID else 0L
                        PayLogUtil.logAction("c_pay_change_usedcard", orderID, cacheBean.requestID, "" + cacheBean.businessType)
                        cacheBean.discountCache?.clickSource = 1;
                        bankSelectListener.onBankSelected(cardModel, false, null)
                    }
                }
            }
            // All three branches share the same binding and layout. Only the listener, the limit
            // text and the enabled state differ.
            bindCardBar(bar, cardModel)
            when {

                isCardMaintain -> maintainCardBarList.add(bar)
                errorOverLimit -> overLimitList.add(bar)
                else -> addBarItem(bar)
            }
        }
        // Over-limit rows are added before maintenance rows, and both groups come after the rows
        // added during the loop.
        addBarItems(overLimitList)
        addBarItems(maintainCardBarList)
    }

    /**
     * Card rows have no horizontal padding, unlike pay-type rows, which use
     * thirdPaddingHorizontal. Each card row is followed by its own divider.
     */
    private fun addBarItem(bar: PaySelectInfoBar) {
        //默认是左右没有margin
        bar.setPadding(0, verticalPadding, 0, verticalPadding)
        bar.setIconLayoutType(4098)
        wrapInClickableLayout(bar)
        addDivider()
    }

    private fun bindCardBar(bar: PaySelectInfoBar, model: CreditCardViewItemModel) {
        // Every card row is described as pay type 2, carrying the card model and its brand. The
        // same model is passed with cacheBean.payInfo to setSelectPayType.
        var cardTypeInfo = PayInfoModel(2, model, model.brandId)
        bar.refreshView(cardTypeInfo, cacheBean)
        bar.setHasChange(false)
        bar.setSelectPayType(cacheBean.payInfo, cardTypeInfo)

        val params = LinearLayout.LayoutParams(-1, -2)
        //设置Margin
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0)
        // Card rows use a fixed 38dp label width. Pay-type rows use thirdLabelWidth from resources
        // instead.
        bar.setLabelWidth(labelWidth)
        bar.layoutParams = params
        bar.setMinimumHeight(minItemHeight)
    }

    private fun addBarItems(caseList: ArrayList<PaySelectInfoBar>) {
        val overLimitListIterator = caseList.iterator()
        while (overLimitListIterator.hasNext()) {
            val thirdBar: PaySelectInfoBar = overLimitListIterator.next()
            addBarItem(thirdBar)
        }
    }

    /**
     * 添加分割线
     */
    private fun addDivider() {
        // Full width and 1px tall, inset 15dp on the left. Each call adds to payTypeLayout, so
        // nothing appears before bindDialogViews has run.
        val lineParams = LinearLayout.LayoutParams(-1, 1)
        lineParams.leftMargin = DeviceUtil.getPixelFromDip(15f)
        val divider = View(activity)
        divider.layoutParams = lineParams
        divider.setBackgroundColor(-0x111112)
        payTypeLayout?.addView(divider)
    }

    private fun showWithAnimation(view: View, showAnim: Boolean, dismissAnim: Boolean) {
        // The show and dismiss flags choose 400 or 0 as the last argument of getAnimation,
        // separately for each animation.
        fadeInAnimation = getAnimation(activity, ctrip.android.pay.business.R.anim.common_travel_fade_in, true, if (showAnim) 400 else 0)
        fadeOutAnimation = getAnimation(activity, ctrip.android.pay.business.R.anim.common_travel_fade_out, true, if (dismissAnim) 400 else 0)
        fadeOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                (view.parent as? FrameLayout)?.apply {
                    isClickable = false

                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // Removal happens only when the animation ends, so any path that starts
                // fadeOutAnimation also closes the hosting fragment.
                CtripFragmentExchangeController.removeFragment(fragmentManager, currentTag)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // Runs once, on the first layout pass. The fade-in starts then, and the backdrop gets its
        // dismiss listener only then and only if the parent is a FrameLayout. Any other parent
        // gets no backdrop dismiss.
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                view.startAnimation(fadeInAnimation)
                (view.parent as? FrameLayout)?.apply {
                    setOnClickListener {
                        view.startAnimation(fadeOutAnimation)
                        resultCallback?.onResult(null)
                    }
                }
            }
        })
    }

    private fun createDialogLayout(): LinearLayout {
        // The layout is inflated without a parent, so its layout params are set here: full width,
        // height from content, centred in a FrameLayout with dialogMargin on each side.
        val dialogLayout: LinearLayout = LayoutInflater.from(activity).inflate(R.layout.pay_type_select_dialog, null) as LinearLayout
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        params.leftMargin = dialogMargin
        params.rightMargin = dialogMargin
        dialogLayout.layoutParams = params
        dialogLayout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The first time the dialog measures taller than its minimum height, the last
                // child of payTypeLayout is removed. That is the trailing divider added by
                // createPayTypeView. The listener then detaches, so this happens only once.
                if (dialogLayout.measuredHeight > dialogLayout.minimumHeight) {
                    payTypeLayout?.removeViewAt(payTypeLayout?.childCount!! - 1)
                    dialogLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
        return dialogLayout
    }

    private fun  applyNotMixture(bar: PaySelectInfoBar): Boolean {
        var isDisabled = false
        // When travel money has been used, the bar is shown in the switch style with the
        // not-mixture text. The row is reported as disabled without any listener of its own.
        if (PayUtil.hasTravelMoneyUsed(cacheBean)) {
            bar.setSwitchModelStyle(activity, getString(ctrip.android.pay.light.R.string.pay_not_mixture))
            isDisabled = true
        }
        return isDisabled
    }

    /**
     * Tag text is always set first. Then a non-empty underValue is shown in the orange 14 style; a
     * null or empty one hides the under-value line.
     */
    private fun setUnderValueText(bar: PaySelectInfoBar, underValue: String?, tagValue: String?) {
        setTagText(bar, tagValue)
        if (!StringUtil.emptyOrNull(underValue)) {
            val validAndOwner: SpannableString? = SpannableString(underValue)
            bar.setmUnderValueTextVisibility(View.VISIBLE)
            validAndOwner?.setSpan(TextAppearanceSpan(activity, R.style.pay_text_14_ff8a5f), 0, validAndOwner.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            bar.setmUnderValueText(validAndOwner)
        } else {
            bar.setmUnderValueTextVisibility(View.GONE)
        }
    }

    private fun setTagText(bar: PaySelectInfoBar, tagValue: String?) {
        if (!StringUtil.emptyOrNull(tagValue)) {
            // Long tags are shortened by PayUtil.truncateTo5. The span then covers the shortened
            // text, not the original.
            val shortenText = PayUtil.truncateTo5(tagValue)
            val tagText = SpannableString(shortenText)
            tagText.setSpan(TextAppearanceSpan(activity, R.style.text_10_ffffff), 0, shortenText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            bar.setmTagTextVisibility(View.VISIBLE)
            bar.setThirdTagText(tagText)
        } else {
            bar.setmTagTextVisibility(View.GONE)
        }
    }

    /**
     * Maintenance wins over activity content. A maintained row shows maintainText, gets
     * ErrorToastListener and returns true. Otherwise the activity content is shown when present
     * and hidden when absent.
     */
    private fun setMaintainStyle(bar: PaySelectInfoBar, maintain: Boolean, activityContent: String?, activityTitle: String?, maintainText: String?): Boolean {
        var isDisabled = false
        setTagText(bar, activityTitle)
        if (maintain) {
            bar.setSwitchModelStyle(activity, maintainText)
            isDisabled = true
            bar.setOnClickListener(ErrorToastListener(maintainText))
        } else if (!StringUtil.emptyOrNull(activityContent)) {
            val thirdPartyActivity = SpannableString(activityContent)
            bar.setmUnderValueTextVisibility(View.VISIBLE)
            thirdPartyActivity.setSpan(TextAppearanceSpan(activity, R.style.pay_text_14_ff8a5f), 0, thirdPartyActivity.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            bar.setmUnderValueText(thirdPartyActivity)
        } else {
            bar.setmUnderValueTextVisibility(View.GONE)
        }
        return isDisabled
    }

    /**
     * The wrapper takes the click and the selector background, and ClickDelegateListener passes the
     * click on to the bar. The bar itself is made non-clickable so it does not swallow the touch.
     * The wrapper copies the bar's enabled state, which is why setEnabled must be called first.
     */
    private fun wrapInClickableLayout(view: View) {
        val clickableLayout = RelativeLayout(activity)
        clickableLayout.addView(view)
        clickableLayout.isClickable = true
        clickableLayout.isFocusable = true
        view.isClickable = false
        clickableLayout.setBackgroundResource(R.drawable.pay_type_item_selector)
        clickableLayout.setPadding(DeviceInfoUtil.getPixelFromDip(10f), 0, DeviceInfoUtil.getPixelFromDip(10f), 0)
        clickableLayout.setOnClickListener(ClickDelegateListener(view))
        // Because of this copy, a bar disabled before the call (for example a balance-short card)
        // also leaves its wrapper disabled.
        clickableLayout.isEnabled = view.isEnabled
        payTypeLayout?.addView(clickableLayout)
    }

    /**
     * Can be called before or after createPayTypeView, because every listener reads the field when
     * it fires.
     */
    fun setResultCallback(resultCallback: ResultCallback<Void, Void>?) {
        this.resultCallback = resultCallback
    }

    companion object {
        /**
         * These sizes are computed once, when the class is first used, from the context held by
         * FoundationContextHolder. Later changes to density or resources are not picked up.
         */
        private val horizontalMargin = DeviceInfoUtil.getPixelFromDip(10f)
        private val verticalPadding = DeviceInfoUtil.getPixelFromDip(8f)
        private val thirdPaddingHorizontal = FoundationContextHolder.context.resources.getDimensionPixelSize(R.dimen.pay_type_select_item_third_padding_horizontal)
        private val minItemHeight = FoundationContextHolder.context.resources.getDimensionPixelSize(R.dimen.pay_type_select_item_min_height)
        private val labelWidth = DeviceInfoUtil.getPixelFromDip(38f)
        private val thirdLabelWidth = FoundationContextHolder.context.resources.getDimensionPixelSize(R.dimen.pay_type_select_item_third_label_width)
        private val dialogMargin = DeviceInfoUtil.getPixelFromDip(10f)

        /**
         * Height cap for the pay-type list; the pre-draw listener in bindDialogViews applies it to
         * the scroll view.
         */
        private val maxHeight = DeviceInfoUtil.getPixelFromDip(440f)
    }
}
