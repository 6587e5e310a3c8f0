/*
 * Shows a screen where the user types a bank card number and then continues through a presenter.
 * The host builds the fragment with newInstance, which supplies the payment state and a
 * CardBinCallback. Optional setters supply the hint, discount, prompt and flags. createPresenter
 * copies these values into CardBinPresenter, so they must be set before the presenter is built.
 * initViews sets up the title, prompt, account line, overseas tip and a formatted numeric input.
 * The Next button hands submission to the presenter, which reads the typed digits back through the
 * CardInputView methods. A back key press reports cancellation to the callback without consuming
 * the event.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ctrip.android.basebusiness.ui.text.CtripTextView
import ctrip.android.basebusiness.ui.text.CtripTitleView
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.discount.CardBinPresenter
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.CtripCardBinEditText
import ctrip.android.pay.view.card.CardInputView
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * 输入bin页面
 * DESC: 样式  1.title  2.编辑文本框，提示  3.下一步按钮
 * 刷新日志pay_bin
 */
class CardBinFragment : PaymentPresenterFragment<CardInputView, CardBinPresenter>(), IOnKeyBackEvent,
    CardInputView, CtripCustomerFragmentCallBack {
    private var nextButton: CtripTextView? = null
    private var overseaTipView: TextView? = null
    private var cardNumEditText: CtripCardBinEditText? = null
    private var titleView: CtripTitleView? = null
    /**
     * Set only through newInstance; it is handed to the presenter and told of cancellation in
     * consumeKeyBackEvent.
     */
    private var cardBinCallback: CardBinCallback? = null
    private var fromDebit: Boolean = false// 是否去支付银行卡支持情况
    /**
     * When null or empty, initViews falls back to the default card-number hint string.
     */
    private var editHint: CharSequence? = null
    private var discount: PDiscountInformationModel? = null
    private var fromRecommend: Boolean = false
    private var fromInstallment: Boolean = false // 是否是从分期的了列表跳转到输卡页的
    /**
     * Shown only when not blank; it also decides the top padding of the pay tip in
     * updateMyAccount.
     */
    private var promptText: CharSequence? = ""
    private var selectedInsNum: String? = "-1" // 选择的分期的期数信息，默认为-1

    /**
     * Returns null while mCacheBean is unset. Otherwise the presenter gets the flag values as they
     * are at this moment, so a later change to fromDebit (as in refreshCardBinFragment) is not
     * passed on through these setters.
     */
    override fun createPresenter(): CardBinPresenter? {
        val bean = mCacheBean ?: return null
        val presenter = CardBinPresenter(bean, cardBinCallback, discount, fromRecommend)
        presenter.setDiscountFlag(fromDebit)
        presenter.setSkipVerify(fromInstallment)
        presenter.setSourceId(selectedInsNum)
        return presenter
    }

    override fun getFragment(): CtripServiceFragment {
        return this
    }

    fun setEditHint(editHint: CharSequence) {
        this.editHint = editHint
    }

    fun setDiscount(discount: PDiscountInformationModel) {
        this.discount = discount
    }

    fun setFromDebit(isFromDebit: Boolean) {
        fromDebit = isFromDebit
    }

    fun setPromptText(promptText: CharSequence) {
        this.promptText = promptText
    }

    /**
     * 是否是从银行卡推荐页跳过来的
     */
    fun setFromRecommend(from: Boolean) {
        this.fromRecommend = from
    }

    /**
     * 是否从分期列表跳转到输卡页
     */
    fun setFromInstallment(from: Boolean = false) {
        this.fromInstallment = from
    }

    /**
     * 选择的分期期数信息,默认为-1
     */
    fun setSelectedInsNum(selectedInsNum: String? = "-1") {
        this.selectedInsNum = selectedInsNum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageCode = "pay_bin"
        // The safe call skips the page log if no presenter exists yet.
        mPresenter?.logCardBinPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout_* attributes on the root of the inflated layout are not
        // applied against the container.
        val rootView = inflater.inflate(R.layout.pay_cardbin_layout, null)
        initViews(rootView)
        return rootView
    }

    /**
     * No custom dialog view is supplied for any tag.
     */
    override fun getCustomerView(tag: String): View? {
        return null
    }

    /**
     * 初始化view
     */
    private fun initViews(rootView: View) {
        //标题栏
        titleView = rootView.findViewById<View>(R.id.cardbin_title) as CtripTitleView
        cardNumEditText = rootView.findViewById<View>(R.id.cardbinCardNum) as CtripCardBinEditText
        //海外卡提示tip
        overseaTipView = rootView.findViewById<View>(R.id.supportOverSea) as TextView
        //标题栏
        titleView?.setLeftButtonIconfontColor(getColor(R.color.pay_color_333333))
        titleView?.setOnTitleClickListener(mSimpleTitleClickListener)
        updatePromptText(rootView)
        updateMyAccount(rootView)
        // The overseas tip is hidden when mPresenter is null or its check does not return a pair
        // whose first value is true.
        updateSupportOverSea()
        //卡号编辑的提示内容
        var cardHint = if (editHint == null || editHint!!.isEmpty()) {
            resources.getString(ctrip.android.pay.light.R.string.pay_input_card_num)
        } else {
            // A non-empty hint that is not a String (for example a SpannableString) is used as
            // it is.
            editHint!!
        }
        // The text style spans the whole hint, from 0 to its length, so both the default and a
        // supplied hint are drawn in the same style.
        val cardHintString = SpannableString(cardHint)
        val cardSizeSpan = TextAppearanceSpan(
            activity,
            R.style.pay_text_18_000000_a40
        )
        cardHintString.setSpan(cardSizeSpan, 0, cardHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //卡号编辑视图
        cardNumEditText?.let {
            val cardInputEditText = it.getmEditText()
            //卡号编辑框的提示内容
            cardInputEditText?.hint = cardHintString
            //设置清除按钮图标
            it.setCleanImg(R.color.pay_color_eeeeee, R.raw.pay_draw_delete_icon)
            //当前仅支持debit cardIo
            it.setIsFromDebit(fromDebit)
            //不显示清除按钮
            it.showClearButton(false)
            //设置清除按钮色值
            it.setClearImgPressColorSelector()
            //是否支持cardIo
            if (!fromDebit) {
                // Card scanning is switched off for non-debit entry; for debit entry the view's
                // own setting is kept.
                it.setIsSupportCardIO(false)
            }
            //输入框最大长度
            it.setInputType(InputType.TYPE_CLASS_NUMBER)
            // The same limit of 23 is given to the formatter below, and getCardNum removes spaces
            // before the number is used.
            it.setInputMaxLength(23)
            //设置卡输入框清除按钮监听
            it.setCleanImgOnClickListener(CleanClickListener(it, this, cardHintString))
            //设置输入框块状化
            BankCardTextHelper.addCardNumberFormatter(it.getmEditText(), 23, true)
        }
        //显示数字键盘
        showSoftInput()
        //下一步
        nextButton = rootView.findViewById<View>(R.id.cardbinNext) as CtripTextView
        nextButton?.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
        nextButton?.setOnClickListener {
            // Validation and submission are left entirely to the presenter.
            mPresenter?.submitCardBin()
        }
    }

    private fun updateMyAccount(rootView: View) {
        val bean = mCacheBean
        // Without account info, the account and tip views keep their layout defaults.
        if (bean == null || bean.myAccountInfo == null) return
        val acount = rootView.findViewById<View>(R.id.cardbin_my_account) as? CtripTextView
        val payTip = rootView.findViewById<View>(R.id.cardbin_my_account_tip) as? TextView
        acount?.visibility = View.VISIBLE
        acount?.text = bean.myAccountInfo?.name
        if(payTip != null){
            payTip.text = mPresenter?.formatPayTip(bean)
            payTip.visibility = View.VISIBLE
            // The top padding is 10dp when no prompt is shown above and 5dp when one is.
            payTip.setPadding(0, if(promptText.isNullOrBlank()) getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10) else getDimensionPixelOffset(R.dimen.DP_5) , 0, 0)
        }
    }

    private fun updatePromptText(rootView: View?) {
        // When the prompt is blank, the prompt view keeps its layout visibility.
        if (rootView != null && !promptText.isNullOrBlank()) {
            val promptView = rootView.findViewById<View>(R.id.prompt_tv) as TextView
            promptView.visibility = View.VISIBLE
            promptView.text = promptText
        }
    }

    /**
     * Clears the card input when the clean icon is tapped, and logs the clear action.
     */
    private class CleanClickListener(
        editText: CtripCardBinEditText,
        fragment: CardBinFragment,
        hintString: SpannableString
    ) : View.OnClickListener {
        private var editText: CtripCardBinEditText?
        private var fragment: CardBinFragment?
        private var hintString: SpannableString?

        override fun onClick(v: View?) {
            val editTextInput: EditText? = editText?.getmEditText()
            val inputVal =
                editTextInput?.text.toString()
            //有内容的时候才触发
            if (inputVal.isNotEmpty()) {
                fragment?.mPresenter?.logAction("c_pay_bin_cancel")
                editText?.setEditorText(null)
            }
        }

        init {
            this.editText = editText
            this.fragment = fragment
            this.hintString = hintString
        }
    }

    /**
     * 获取卡号
     */
    override fun getCardNum(): String {
        // Spaces added by the formatter are removed, so "6222 0212 3456" becomes "622202123456". A
        // missing view or text gives "".
        val inputCardNum = cardNumEditText?.getEditorText()
        var pureNumber: String = inputCardNum?.replace(" ", "") ?: ""
        return pureNumber
    }

    /**
     * 显示软件盘
     */
    override fun showSoftInput() {
        // Guards against being called before the view exists or after the fragment is detached.
        if (activity != null && cardNumEditText != null) {
            CtripInputMethodManager.showSoftInput(cardNumEditText?.getmEditText())
        }
    }

    /**
     * 隐藏软件盘
     */
    override fun hideSoftInput() {
        if (activity != null && cardNumEditText != null) {
            CtripInputMethodManager.hideSoftInput(cardNumEditText?.getmEditText())
        }
    }

    /**
     * 清除卡号输入框内容
     */
    override fun clearEditText() {
        // Empties the field, hides the clear button and reopens the keyboard, leaving it ready for
        // new input.
        cardNumEditText?.setEditorText(null)
        cardNumEditText?.showClearButton(false)
        showSoftInput()
    }

    /**
     * 通知取消，不拦截返回事件
     */
    override fun consumeKeyBackEvent(): Boolean {
        // Returns false so the host still handles the back press after the callback is told of the
        // cancel.
        cardBinCallback?.onCancel()
        return false
    }

    /**
     * 设置海外卡提示
     */
    private fun updateSupportOverSea() {
        // The pair's first value decides visibility. A non-blank second value replaces the tip
        // text; otherwise the layout's text stays.
        val overSeaTip = mPresenter?.validateCardBinRequest(fromDebit)
        if (overSeaTip != null && overSeaTip!!.first) {
            overseaTipView?.visibility = View.VISIBLE
            if (!overSeaTip.second.isBlank()) {
                overseaTipView?.text = overSeaTip.second
            }
        } else {
            overseaTipView?.visibility = View.GONE
        }
    }

    /**
     * 刷新输入bin页
     */
    fun refreshCardBinFragment(isFromDebit: Boolean) {
        // The input is always emptied when the view exists, but the view is set up again only when
        // the debit flag actually changes.
        if (cardNumEditText != null) {
            //清空卡号输入框
            cardNumEditText!!.setEditorText(null)
            //若不是上次的借记卡则刷新
            if (isFromDebit != fromDebit) {
                // Stored before updateSupportOverSea, which passes this field to the presenter's
                // check.
                fromDebit = isFromDebit
                //刷新海外卡提示
                updateSupportOverSea()
                //当前仅支持debit cardIo
                cardNumEditText!!.setIsFromDebit(fromDebit)
                //不显示清除按钮
                cardNumEditText!!.showClearButton(false)
                //设置清除按钮色值
                cardNumEditText!!.setClearImgPressColorSelector()
                //是否支持cardIo
                if (!fromDebit) {
                    cardNumEditText!!.setIsSupportCardIO(false)
                }
            }
        }
        // Runs even when the view is missing; showSoftInput's own guard then skips it.
        showSoftInput()
    }

    override fun onResume() {
        super.onResume()
        (activity as? CtripOrdinaryPayActivity)?.removeOnNewIntentListener(mPresenter)
    }

    private val mSimpleTitleClickListener =
        object : CtripTitleView.SimpleTitleClickListener() {
            // Logs the back action and hides the keyboard. It does not close the page itself.
            override fun onLogoClick(view: View?) {
                /** 记录返回日志  */
                mPresenter?.logAction("c_pay_bin_back")
                CtripInputMethodManager.hideSoftInput(this@CardBinFragment)
            }
        }

    /**
     * Only onCancel is called in this file, from consumeKeyBackEvent. onResult is left to the
     * presenter that receives this callback.
     */
    interface CardBinCallback {
        fun onCancel()
        fun onResult(
            selectCreditCard: CreditCardViewItemModel?,
            isDebitAli: Boolean,
            discount: PDiscountInformationModel?,
            resultCode: Int,
        )
    }

    interface OnCardbinFinishClickListener {
        fun onCardbinFinishClick(needPopPaytypeList: Boolean)
    }

    companion object {
        const val TAG = "CardBinFragment"

        /**
         * Only the payment state and callback are set here; the other setters must be called
         * before the presenter is created.
         */
        fun newInstance(cacheBean: PaymentState, callback: CardBinCallback) : CardBinFragment {
            return CardBinFragment().also {
                it.mCacheBean = cacheBean
                it.cardBinCallback = callback
            }
        }
    }
}
