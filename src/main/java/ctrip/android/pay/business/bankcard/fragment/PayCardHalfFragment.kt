/*
 * Shows a half-screen bank-card entry form and hands card data, validation, submission and the
 * visibility of a separate card view to a CardPresenterDelegate supplied through newInstance.
 * Setup runs through initParams and initData, then onCreateView, which decides whether a discount
 * notice and an installment description are built before delegating to the base class.
 * getPayCardInfoView builds the PayCreditCardView and binds it to the controller, and initView
 * wires the button text, the save-card view and the field listeners. Flags shared with the base
 * class (mShowNotice, mShowInstallmentDesc, btnType) and buttonText are changed later by
 * clearHalfScreenDiscount, updateCardView and clearInstallmentDesc, which also resize the root
 * view. Opening a help page slides the panel down with a translationY animation and closing it
 * slides the panel back, showing or hiding the controller's card view around each move.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.ObjectAnimator
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.business.bankcard.delegate.CardPresenterDelegate
import ctrip.android.pay.business.bankcard.callback.HalfScreenView
import ctrip.android.pay.business.bankcard.callback.LoadingView
import ctrip.android.pay.business.bankcard.field.CardNameItem
import ctrip.android.pay.business.bankcard.field.CertificateTypeItem
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController
import ctrip.android.pay.business.bankcard.field.PayDiscountNoticeView
import ctrip.android.pay.business.bankcard.field.PayInstallmentView
import ctrip.android.pay.business.bankcard.field.PayPhoneInputView
import ctrip.android.pay.business.bankcard.listener.FragmentCallback
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.business.bankcard.listener.TipClickListener
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.fragment.hideHalfScreenFragments
import ctrip.android.pay.business.fragment.removeAllHalfScreenFragments
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

/**
 * There is only the no-argument constructor; every dependency is a plain field assigned by
 * newInstance rather than stored in the fragment arguments.
 */
@SuppressLint("ValidFragment")
class PayCardHalfFragment : PayBaseCardHalfFragment(), TipClickListener, LoadingView, HalfScreenView,
    ProgressDisplay {
    /**
     * Built in getPayCardInfoView and null before that; most form reads and writes go through it.
     */
    private var cardItemsView: PayCreditCardView? = null
    private var cardExpireDateCallback: CtripDialogHandleEvent? = null
    private var payCallback: CtripDialogHandleEvent? = null
    private var keyboardHeightListener: FragmentCallback? = null
    private var pageModel: BankCardPageModel? = null
    private var bankCardController: CardPresenterDelegate? = null
    private var bottomNoticeViewHolder: PayDiscountNoticeView? = null
    private var installmentDescViewHolder: PayInstallmentView? = null
    /**
     * Starts as the text passed to newInstance; clearInstallmentDesc may rewrite it, and a blank
     * value makes getBottomText use the controller instead.
     */
    private var buttonText: CharSequence = ""

    /**
     * Takes the same path as confirming the no-installment dialog: hides the description, resets
     * the cached installment model and rewrites the button text.
     */
    override fun removeInstallmentDesc() {
        clearInstallmentDesc()

    }

    override fun initParams() {
        super.initParams()
        bankCardController?.getCardHint()?.let {
            bottomViewLoadingText = it
        }

        // btnType 1 makes the submit button render payment text through AmountTextBuilder;
        // initView switches it to 2 for card types other than 1.
        btnType = 1

        bankCardController?.let {
            if (it.isFastPay()) {
                mBottomTopMarginDPId = R.dimen.DP_32
            }
        }

        // Stores this fragment's tag in the static CardStorage.cachedTag field.
        CardStorage.cachedTag = tagName

        PayLogTraceUtil.logPage(mLogTraceViewModel, "pay_show_fill_in_bankcard")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The log trace model read here is later passed to PayCreditCardView.
        mLogTraceViewModel = bankCardController?.getLogTraceModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The notice is shown only when isCardValid is true and the installment description only
        // when isCardEmpty is true; a null controller turns both off.
        mShowNotice = bankCardController?.isCardValid() ?: false
        mShowInstallmentDesc = bankCardController?.isCardEmpty() ?: false

        // createNoticeView must run before isNoticeOverScreenWidth, because that check reads the
        // bottomNoticeViewHolder it creates; with no holder it returns false.
        mNoticeView = if (mShowNotice == true) createNoticeView() else null
        mInstallmentDescView = if (mShowInstallmentDesc == true) { createInstallmentDescView() } else null
        mIsOverScreenWidth = if (mShowNotice == true) { isNoticeOverScreenWidth() } else { false }

        // All these fields are filled in before the base view is created.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The call runs only for its side effects on the form.
        cardItemsView?.submitIfFilled()

        // Once the view exists, the controller's card view is hidden, measured against the
        // activity's decor view and the current content height.
        bankCardController?.setCardViewVisible(false,activity?.window?.decorView, getContentHeight())
    }


    override fun getPayCardInfoView(): View {
        // pageModel is used both by the form built below and later by initView's
        // createCardView(pageModel?.isSavedCard).
        pageModel = bankCardController?.loadCardData()
        // The first handler hides the soft keyboard and reports the root view's height, or 0
        // without one, to keyboardHeightListener. The TextCallback hides the half screens and
        // shows a dialog with the given text. Confirming shows them again, clears the installment
        // description and resets the phone field with code 0 and an empty string. Cancelling
        // removes all half-screen fragments.
        cardItemsView = activity?.let { PayCreditCardView(it,
            bankCardController?.getCardModel(),
            mLogTraceViewModel,
            lastItemCompleteListener(),
            this,
            pageModel,
            CtripDialogHandleEvent {
                CtripInputMethodManager.hideSoftInput(context as? CtripBaseActivity)
                keyboardHeightListener?.onFragmentResult(getPayRootView()?.height ?: 0, this@PayCardHalfFragment)
            },object : TextCallback {
                override fun onText(text: String?) {
                    hideHalfScreenFragments(activity?.supportFragmentManager)
                    AlertUtils.showExcute(activity,
                        text ?: "",
                        getString(R.string.pay_no_installment_pay),
                        getString(R.string.pay_cancel),
                        CtripDialogHandleEvent {
                            showHalfScreenFragments(activity?.supportFragmentManager)
                            if (cardItemsView?.mPhoneNoViewHolder is PayPhoneInputView) {
                                clearInstallmentDesc()
                                val phoneHolder = cardItemsView?.mPhoneNoViewHolder as PayPhoneInputView
                                phoneHolder.onResult(phoneHolder.viewModel, 0, "")
                            }
                        },
                        CtripDialogHandleEvent {
                            removeAllHalfScreenFragments(activity?.supportFragmentManager)
                        }, false,"")
                }
            }) }
        // Binding and then refreshing the ID type list is repeated in updateCardView whenever the
        // card model changes.
        bankCardController?.bindCardView(cardItemsView, this)
        refreshIdTypeList()
        return cardItemsView!!
    }

    override fun initView() {
        super.initView()
        // bankCardController must be set through newInstance before initView runs, because it is
        // dereferenced here without a null check.
        if (bankCardController!!.getCardType() == 1) {
            AmountTextBuilder.getInstance().renderPaymentText(mRootView?.bottomView?.textView!!)
        } else {
            btnType = 2
        }
        // The save-card view is added only when the controller returns one.
        val allSaveCardView = bankCardController!!.createCardView(pageModel?.isSavedCard)
        if (allSaveCardView != null) {
            mPayCardView!!.addSaveCardView(allSaveCardView)
        }
        //add discount notice view
        if (mShowNotice == true) {
            // A null card data key is passed as an empty title.
            updatePayNoticeView(mRootView, mShowNotice!!, bankCardController?.getCardDataKey() ?: "",
                bankCardController?.getCardModel()?.cardInfoModel?.cardNameModel?.discount)
        }

        payCallback?.let {
            setPaySuccessCallBack(it)
        }
        mRootView?.titleView?.setLineVisibility(View.GONE)
        // Only the expiry date and CVV fields get the focus listener and the text watcher.
        bindEditTextListeners(cardItemsView?.mExpireDateViewHolder, cardItemsView?.mCvvViewHolder)
    }

    override fun getTitleText(): String {
        return getString(R.string.pay_credit_card_title)
    }

    override fun getBottomText(): String {

        // A non-blank buttonText is used as plain text; a blank buttonText falls back to the
        // controller's text.
        return if (buttonText.isNotBlank()) buttonText.toString()
        else bankCardController!!.getStorageKey()
    }

    override fun onBottomClickListener(v: View) {
        // The clicked view is attached before submission, which submitCardPay does not do.
        bankCardController?.attachView(v)
        bankCardController?.onSubmit()
    }

    /**
     * The card name and the notice always get the new discount, but the layout is recomputed only
     * while the controller reports a card switch.
     */
    override fun clearHalfScreenDiscount(discount: PDiscountInformationModel?) {
        this.cardItemsView?.updateCardName(discount)
        this.bottomNoticeViewHolder?.updateDiscount(discount)

        if (bankCardController?.isCardSwitching() == true) {
            mShowNotice = bankCardController?.isCardValid()
            // With the notice now hidden, only the inner scroll view height is recomputed. With it
            // shown, the notice height is adjusted only when the tip is in multi-line mode.
            if (mShowNotice == false) {
                mRootView?.let {
                    it.updateInnerScrollViewHeight(getContentHeight(), mShowNotice!!, mShowInstallmentDesc == true)
                }
            } else {
                // The value passed on as noticeTipSingleLine is the needsFold result of the notice
                // holder.
                val noticeTipSingleLine = isNoticeOverScreenWidth()
                if (isNoticeTipMultiLine()) {
                    mRootView?.let {
                        it.updateNoticeTipHeight(noticeTipSingleLine, getContentHeight(), mShowNotice ?: false, mShowInstallmentDesc == true)
                    }
                }
            }
            updatePayNoticeView(mRootView, mShowNotice!!, bankCardController?.getCardDataKey() ?: "", discount)
        }
    }


    fun getPayCreditCardView(): PayCreditCardView? {
        return cardItemsView
    }


    /**
     * A null viewType is ignored. Otherwise a PayBankCardHelpFragment is added without a container
     * and pushed onto the back stack, and this panel slides down; the help page's onClose slides
     * it back.
     */
    override fun clickTip(viewType: Int?) {
        viewType ?: return
        val bundle = Bundle()
        bundle.putInt("VIEW_TYPE", viewType)
        val fragment = PayBankCardHelpFragment()
        fragment.arguments = bundle
        fragment.onClose = View.OnClickListener { bottomMoveToOriginal() }
        val transaction = fragmentManager?.beginTransaction()
        transaction?.let {
            it.add(fragment, fragment.javaClass.name)
            it.addToBackStack(fragment.javaClass.name)
            it.commitAllowingStateLoss()
        }
        originalMoveToBottom()
    }

    protected fun originalMoveToBottom() {
        if (mRootView == null) {
            return
        }
        // Uses the laid-out height when positive and falls back to measuredHeight when the view
        // has not been laid out yet.
        val rootViewHeight = if (mRootView?.height!! > 0)  mRootView?.height else mRootView?.measuredHeight!!
        // The panel moves down by its height minus 17dp. For example, with a 1200px root at
        // density 3, 17dp is 51px, so the offset is 1149px.
        val offHeight = rootViewHeight!! - DeviceInfoUtil.getPixelFromDip(17f)
        // An offset of zero or less skips the animation, so the card view visibility is not
        // changed either.
        if (offHeight <= 0) return
        val animator = ObjectAnimator.ofFloat(mParentView, "translationY", 0f, offHeight.toFloat())
        animator.duration = 300
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // The controller's card view is shown as soon as the panel starts moving down.
                bankCardController?.setCardViewVisible(true,activity?.window?.decorView, getContentHeight())
            }

        })
        animator.start()
    }

    /**
     * Mirrors originalMoveToBottom, moving from the same offset back to 0 over 300ms.
     */
    protected fun bottomMoveToOriginal() {
        if (mRootView == null) {
            return
        }
        val rootViewHeight = if (mRootView?.height!! > 0)  mRootView?.height else mRootView?.measuredHeight!!
        val offHeight = rootViewHeight!! - DeviceInfoUtil.getPixelFromDip(17f)
        if (offHeight <= 0) return
        val mTranslationAnim = ObjectAnimator.ofFloat(mParentView,"translationY", offHeight.toFloat(), 0f)
        mTranslationAnim.duration = 300
        mTranslationAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The card view is hidden only after the panel has returned, the reverse of the
                // order used when sliding down.
                bankCardController?.setCardViewVisible(false,activity?.window?.decorView, getContentHeight())
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        mTranslationAnim.start()
    }

    override fun bottomMoveToOriginalAnimator() {
        bottomMoveToOriginal()
    }

    override fun originalMoveToBottomAnimator() {
        originalMoveToBottom()
    }

    /**
     * Bars whose view is not a PayEditableInfoBar are skipped. setOnFocusChangeListener replaces
     * any earlier focus listener, while addTextChangedListener appends, so each call adds one more
     * SmsCodeTextWatcher per field.
     */
    private fun bindEditTextListeners(vararg bars: EditableInfoBarController?) {
        bars.forEach { infoView ->
            val editView = (infoView?.getView() as? PayEditableInfoBar)?.getmEditText()
            editView?.onFocusChangeListener = FocusTagListener(editView)
            val changedEditTextView =
                (infoView?.getView() as? PayEditableInfoBar)?.getmEditText()
            changedEditTextView?.addTextChangedListener(
                SmsCodeTextWatcher(
                    changedEditTextView,
                    infoView,
                    this
                )
            )
        }
    }

    override fun showPayLoading() {
        super.showPayLoading()
        // Runs after super so it reads mIsLoading as the base class leaves it; input stays
        // disabled while loading.
        updateKeyboardState()
    }

    override fun hidePayLoading() {
        super.hidePayLoading()
        // The button text is restored before input is enabled again.
        updateHalfScreenSubmitBtn()

        updateKeyboardState()
    }

    private fun updateKeyboardState() {
        cardItemsView?.setKeyBoardEnabled(!mIsLoading)
    }

    override fun getContentHeight(): Int {
        // For example, with five or fewer items at density 3 the minimum is 1530px, so an
        // mContentHeight of 1400px still yields 1530px.
        return Math.max(getMinContentHeight(), mContentHeight)
    }

    /**
     * Minimum content height; taller when the card form has more than five items.
     */
    private fun getMinContentHeight(): Int {
        // For example, six items at density 2 give 1206px.
        return if (cardItemsView!!.getItemCount() <= 5) DeviceUtil.getPixelFromDip(510f) else DeviceUtil.getPixelFromDip(603f)
    }

    private fun refreshIdTypeList() {
        (cardItemsView?.mIdTypeViewHolder as CertificateTypeItem?)?.setCardData(bankCardController?.getIdCardChildren(), fragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        cardItemsView?.onDestroy()
    }

    /**
     * Reloads the form from the controller's current card model, rebinds it, refreshes the ID type
     * list, then resizes the scroll view and the parent's top margin for the new content height.
     */
    override fun updateCardView(isUpdateCardHolder: Boolean) {
        cardItemsView?.updateView(bankCardController!!.getCardModel(), true, isUpdateCardHolder)
        bankCardController?.bindCardView(cardItemsView, this)
        refreshIdTypeList()

        mRootView?.let {
            it.updateScrollViewHeight(getContentHeight(), mRootView as ViewGroup,
                mShowNotice!!, mShowInstallmentDesc == true)
        }

        updateParentTopMargin()
    }

    fun updateHalfScreenSubmitBtn() {
        val btnText = mRootView?.bottomView?.textView
        // Only btnType 1 with an existing text view renders payment text. Any other case writes
        // AmountTextBuilder's plain text, which does nothing when the text view is null.
        if (btnType == 1 && btnText != null) {
            AmountTextBuilder.getInstance().renderPaymentText(btnText)
        } else {
            btnText?.text = AmountTextBuilder.getInstance().getText().toString()
        }
    }

    /**
     * verifyCode defaults to -1 when the caller has no code.
     */
    fun updateCardEnumAndView(operateEnum: PayCardOperateEnum, verifyCode: Int = -1) {
        bankCardController?.onCardOperate(operateEnum, verifyCode)
    }

    override fun clickCloseIcon() {
        bankCardController?.let {
            // The form data is saved to the controller before cardExpireDateCallback runs and
            // before the base class closes the fragment.
            it.saveCardData(cardItemsView?.storageCardData()!!)
        }
        cardExpireDateCallback?.callBack()
        super.clickCloseIcon()
    }

    override fun dismissProgress() {
        hidePayLoading()
    }

    override fun showProgress() {
        showPayLoading()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The card view is the inverse of this fragment: hidden while the fragment is visible and
        // shown when it is hidden.
        if (hidden != true) {
            bankCardController?.setCardViewVisible(false,activity?.window?.decorView, getContentHeight())
        } else {
            bankCardController?.setCardViewVisible(true,activity?.window?.decorView, getContentHeight())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shows the card view again once this fragment's view is gone.
        bankCardController?.setCardViewVisible(true,activity?.window?.decorView, getContentHeight())
    }

    companion object {
        /**
         * The only place the dependencies are set; btnText is stored as is and may be blank.
         */
        fun newInstance(bankCardController: CardPresenterDelegate?,
                        payCallback: CtripDialogHandleEvent?,
                        btnText: CharSequence,
                        cardExpireDateCallback: CtripDialogHandleEvent?,
                        keyboardHeightListener: FragmentCallback?):PayCardHalfFragment {
            val fragment = PayCardHalfFragment()
            fragment.payCallback = payCallback
            fragment.buttonText = btnText
            fragment.cardExpireDateCallback = cardExpireDateCallback
            fragment.bankCardController = bankCardController
            fragment.keyboardHeightListener = keyboardHeightListener
            return fragment
        }
    }

    override fun startLoading() {
        // Sets the root view's loading flag and shows a spinner on the card name field only when
        // that field is a CardNameItem.
        mRootView?.isLoading = true
        (cardItemsView?.mCardNameViewHolder as? CardNameItem)?.showLoading()
    }

    override fun closeLoading() {
        mRootView?.isLoading = false
        (cardItemsView?.mCardNameViewHolder as? CardNameItem)?.hideLoading()
    }

    override fun getPayHalfScreenView(): PayHalfScreenView? {
        return mRootView
    }

    /**
     * The holder created here is kept so later discount updates, fold checks and hiding all go
     * through it.
     */
    private fun createNoticeView(): View? {
        bottomNoticeViewHolder = PayDiscountNoticeView(context!!, bankCardController?.getCardDataKey()
                ?: "", bankCardController?.getCardModel()?.cardInfoModel?.cardNameModel?.discount)
        return bottomNoticeViewHolder?.createView()
    }

    private fun createInstallmentDescView(): View? {
        // Without an installment detail model no holder is created and no view is returned.
        bankCardController?.getCardModel()?.cardInstallmentDetailModel?.let {
            installmentDescViewHolder = PayInstallmentView(context!!, it)
        }
        return installmentDescViewHolder?.createView()
    }

    private fun isNoticeOverScreenWidth(): Boolean {
        return bottomNoticeViewHolder?.needsFold() ?: false
    }

    private fun isNoticeTipMultiLine(): Boolean {
        return bottomNoticeViewHolder?.commitFoldMode() ?: false
    }

    fun updatePayNoticeView(baseView: PayHalfScreenView?,
                            isShow: Boolean, noticeTitle:String?, discount: PDiscountInformationModel?) {
        // The update is posted to baseView's message queue, so it runs after pending layout; with
        // no baseView nothing happens.
        baseView?.post {
            if (isShow) {
                bottomNoticeViewHolder?.updateDiscount(discount)
                bottomNoticeViewHolder?.bindClick(baseView, fragmentManager!!)
            } else {
                bottomNoticeViewHolder?.hide()
            }
        }
    }

    private fun clearInstallmentDesc() {
        //1.remove installmentDesc view
        installmentDescViewHolder?.hide()
        //2.reset the installmentDetail model of cache
        bankCardController?.resetCardView()
        //3.stop showing the installment description
        mShowInstallmentDesc = false
        //4.drop the installment wording from the button text
        val newButtonText = buttonText.toString().replace(getString(R.string.pay_installment_bank), getString(R.string.pay_bank_normal))
        // If buttonText does not contain the installment string, replace returns it unchanged and
        // the same text is set again. If the result is blank, for example an empty buttonText, the
        // button is left untouched.
        if (newButtonText.isNullOrBlank()) return
        buttonText = newButtonText
        mRootView?.bottomView?.setTextView(newButtonText)
    }

    fun submitCardPay() {
        // Submits without attaching a view first, unlike onBottomClickListener.
        bankCardController?.onSubmit()
    }
}
