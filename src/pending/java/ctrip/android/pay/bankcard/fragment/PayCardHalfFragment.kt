/*
 * Builds the half-screen bank card payment page by linking a PayCardPresenter, a PayCreditCardView
 * and its view holders to the shared mPaymentCacheBean. initPresenter must create the presenter
 * before getPayCardInfoView and initView run, because both dereference it without a null check.
 * The cache bean's cardViewPageModel.selectCreditCard and operateEnum are shared state. The card
 * item listener and the update methods rewrite them, push the card to the presenter, rebuild the
 * view through updateView, then refresh the ID type list and recompute the scroll height. Payment
 * goes through a PaySubmitter that is created on the first tap and reused afterwards.
 */
package ctrip.android.pay.bankcard.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ctrip.android.pay.bankcard.callback.BankCardConfig
import ctrip.android.pay.bankcard.callback.IBindCardCallback
import ctrip.android.pay.bankcard.callback.ICardAVersionPresenter
import ctrip.android.pay.bankcard.callback.ICardItemListener
import ctrip.android.pay.bankcard.callback.ICardholderCallback
import ctrip.android.pay.bankcard.callback.ICardholderListener
import ctrip.android.pay.bankcard.callback.ISmsCodeCallback
import ctrip.android.pay.bankcard.presenter.CardDialogHelper
import ctrip.android.pay.bankcard.presenter.PayCardPresenter
import ctrip.android.pay.bankcard.presenter.SmsCodePresenter
import ctrip.android.pay.bankcard.util.CardOperateHelper
import ctrip.android.pay.bankcard.viewholder.IdTypeViewHolder
import ctrip.android.pay.bankcard.viewholder.PayCardInfoBarHolder
import ctrip.android.pay.bankcard.viewholder.PhoneNoViewHolder
import ctrip.android.pay.bankcard.viewholder.SaveCardViewHolder
import ctrip.android.pay.bankcard.viewholder.BillAddressViewHolder
import ctrip.android.pay.bankcard.viewholder.CardholderViewHolder
import ctrip.android.pay.bankcard.view.PayCreditCardView
import ctrip.android.pay.bankcard.view.BillAddressHost
import ctrip.android.pay.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.discount.FirstOrderDiscountTip
import ctrip.android.pay.business.util.IdCardListHelper
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.submit.PaySubmitter
import ctrip.android.pay.submit.PaySubmitterImpl
import ctrip.android.pay.submit.ISubmitCallback
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.isFirstOrderDiscount
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.presenter.CardRouteHelper
import ctrip.android.pay.view.commonview.MyAccountInfoView
import ctrip.android.pay.view.listener.IPayBottomValidator
import ctrip.android.pay.view.PayViewConfig
import ctrip.android.pay.view.utils.LogTraceUtils
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil

/**
 * 半屏银行卡支付页面
 */
@SuppressLint("ValidFragment")
class PayCardHalfFragment : PayBaseCardHalfFragment(), BankCardConfig, ICardholderCallback,
        ICardholderListener {

    /**
     * Button label given to newInstance; when it is blank, getBottomText falls back to the
     * guarantee string or the pay string.
     */
    private var mButtonText: CharSequence = ""
    private var mICardAVerisonPresenter: ICardAVersionPresenter? = null
    private var mISmsCodeCallback: ISmsCodeCallback? = null
    private var bindCardCallback: IBindCardCallback? = null
    /**
     * Holds newInstance's hideSecurityIcon value and is passed unchanged to CardDialogHelper.check
     * by the phone number validator.
     */
    private var cardFlag: Boolean? = null
    private var mPayCallBack: CtripDialogHandleEvent? = null
    private var saveCardViewHolder: SaveCardViewHolder? = null

    companion object {
        /**
         * Dependencies are assigned straight onto the instance, not into arguments. Later code
         * dereferences mICardAVerisonPresenter and mISmsCodeCallback with !!, so both must be set
         * here.
         */
        fun newInstance(ICardAVerisonPresenter: ICardAVersionPresenter, iSmsCodeCallback: ISmsCodeCallback,
                        bindCardCallback: IBindCardCallback, hideSecurityIcon: Boolean, payCallBack: CtripDialogHandleEvent?, buttonText: CharSequence): PayCardHalfFragment {
            val fragment = PayCardHalfFragment()
            fragment.mICardAVerisonPresenter = ICardAVerisonPresenter
            fragment.mISmsCodeCallback = iSmsCodeCallback
            fragment.bindCardCallback = bindCardCallback
            fragment.cardFlag = hideSecurityIcon
            fragment.mPayCallBack = payCallBack
            fragment.mButtonText = buttonText
            return fragment
        }
    }

    /**
     * Card input view created in getPayCardInfoView; most later methods read it, and
     * getContentHeight and the SMS reset callback assert it is non-null.
     */
    private var mCardItemsView: PayCreditCardView? = null //信用卡view
    /**
     * Created on the first validate call and reused by every later validation.
     */
    private var cardDialogHelper: CardDialogHelper? = null

    override fun initParams() {
        super.initParams()
        btnType = 1 // 半屏银行卡支付按钮文案
        // Uses a 32dp top margin for the bottom area only when the pay info's selected card
        // operation counts as a save-card kind for CardOperateHelper.
        if (isSaveCardStyle()) {
            this.setMBottomTopMarginDPId(R.dimen.DP_32)
        }
        // Writes this fragment's tag into a static config, so the most recently initialised
        // fragment wins.
        PayViewConfig.Config.tagName = tagName
        PayLogTraceUtil.logPage(LogTraceUtils.getLogTraceViewModel(mPaymentCacheBean), "pay_show_fill_in_bankcard")
    }

    override fun initPresenter() {
        val selectCreditCard = mPaymentCacheBean?.cardViewPageModel?.selectCreditCard
        // The presenter is created only when the cache bean has a selected credit card, so a
        // selected card must exist before the view-building methods run.
        if (selectCreditCard != null) {

            // Copies three flags from the version presenter into the new presenter;
            // mICardAVerisonPresenter must already have been supplied by newInstance.
            mPayCardPresenter = PayCardPresenter(this)
            (this.mPayCardPresenter as? PayCardPresenter)!!.setSelectCard(selectCreditCard)
            (this.mPayCardPresenter as? PayCardPresenter)!!.setRestrictOneCardNoUsed(this.mICardAVerisonPresenter!!.isRestrictOneCardNoUsed())
            (this.mPayCardPresenter as? PayCardPresenter)!!.setAboardHotelBooking(this.mICardAVerisonPresenter!!.isAboardHotelBooking())
            (this.mPayCardPresenter as? PayCardPresenter)!!.setUseTicket(this.mICardAVerisonPresenter!!.isUseTicket())
        }
    }

    override fun getPayCardInfoView(): View {
        // Builds the card view from the selected card, the presenter's input item model, the
        // second route model, countries, account and authentication info, and the current discount
        // when there is one. This fragment is passed in as the listener.
        this.mCardItemsView = PayCreditCardView(activity, mPaymentCacheBean?.cardViewPageModel?.selectCreditCard, this.mPayCardPresenter!!.getCardInputItemModel() as? CardInputItemModel, CardRouteHelper.getCardSecondRouteModel(mPaymentCacheBean), mPaymentCacheBean!!.countryList, mLogTraceViewModel
                , this.lastItemCompleteListener(), mPaymentCacheBean!!.myAccountInfo, this, mPaymentCacheBean?.authenticationUserInfo
                , mPaymentCacheBean?.discountCacheModel?.let { discountCacheModel ->
                    discountCacheModel.currentDiscountModel
                })
        // The SMS code presenter is created lazily here, after mCardItemsView has been assigned,
        // so it captures this view as its BillAddressHost.
        this.mCardItemsView!!.getSmsCodeViewHolder()?.setSmsCodePresenter(getSmsCodePresenter())
        this.mCardItemsView!!.getSmsCodeViewHolder()?.setSmsCodeCallback(this.mISmsCodeCallback!!)
        (this.mCardItemsView!!.mPhoneNoViewHolder as? PhoneNoViewHolder)?.setBottomValidator(this.checker(this))
        // Each createCardItemListener call returns a new object, so the phone and ID-type holders
        // get separate listeners that behave the same.
        this.mCardItemsView!!.mPhoneNoViewHolder?.setCardItemListener(this.createCardItemListener())
        this.mCardItemsView!!.mIdTypeViewHolder?.setCardItemListener(this.createCardItemListener())
        (this.mCardItemsView!!.mBillAddressViewHolder as BillAddressViewHolder?)?.setBillAddressData(mPaymentCacheBean!!.getString("31000101-45"), mPaymentCacheBean!!.countryList, this.contentHeight)
        this.mCardItemsView!!.mIdTypeViewHolder?.setContentHeight(this.contentHeight)
        this.mCardItemsView!!.mCardIssuingCountryViewHolder?.setContentHeight(this.contentHeight)
        this.mCardItemsView!!.mBillAddressViewHolder?.setContentHeight(this.contentHeight)
        (this.mCardItemsView!!.mCardholderViewHolde as CardholderViewHolder?)?.setCardholderCallback(this)
        (this.mCardItemsView!!.mCardholderViewHolde as CardholderViewHolder?)?.setCardholderListener(this)
        (this.mPayCardPresenter as? PayCardPresenter)?.setCardView(this.mCardItemsView!!)
        // Fills the ID type picker now that its holder exists.
        refreshIdTypeList()
        return mCardItemsView!!
    }


    /**
     * onSelectCard stores the card and its operateEnum in the cache bean, and a null card clears
     * both to null. onRefreshCard rebuilds the view from that stored card through refreshCardView.
     */
    private fun createCardItemListener(): ICardItemListener {
        return object : ICardItemListener {
            override fun onSelectCard(selectCreditCard: CreditCardViewItemModel?) {
                this@PayCardHalfFragment.mPaymentCacheBean!!.cardViewPageModel.selectCreditCard = selectCreditCard
                this@PayCardHalfFragment.mPaymentCacheBean!!.cardViewPageModel.operateEnum = selectCreditCard?.operateEnum
            }

            override fun onRefreshCard() {
                this@PayCardHalfFragment.refreshCardView()
            }
        }
    }

    private fun isSaveCardStyle(): Boolean {
        // Reads payInfo.selectCardModel rather than cardViewPageModel.selectCreditCard.
        return CardOperateHelper.isSaveCard(mPaymentCacheBean?.payInfo?.selectCardModel?.operateEnum)
    }

    override fun initView() {
        super.initView()
        // Chooses style 1 only for a first-order discount with bit 1 of the bitmap clear. For
        // example, bitmap 2 gives 2 and 1 = 0, so style 1. Bitmap 3 gives 1, so style 2, and a
        // null bitmap also gives style 2.
        var cardStatusBitMap = mPaymentCacheBean?.cardViewPageModel?.selectCreditCard?.cardStatusBitMap
        var discountModel = mPaymentCacheBean?.discountCacheModel?.currentDiscountModel
        // 首单优惠时显示立减展示样式
        if (isFirstOrderDiscount(discountModel) && cardStatusBitMap != null && cardStatusBitMap.and(1) != 1) {
            btnStyle=1
            // The bottom text view is asserted non-null before the tip is shown on it.
            FirstOrderDiscountTip.getInstance().showTip(mRootView?.bottomView?.textView!!)
        } else {
            btnStyle = 2
        }
        // The hard cast requires mPayCardPresenter to be a PayCardPresenter. The save card row is
        // added only when the presenter reports it is needed.
        if ((this.mPayCardPresenter as PayCardPresenter).isNeedSaveCard()) {
            val s = mPaymentCacheBean?.getString("31000102-RealName-01")
            saveCardViewHolder = SaveCardViewHolder(activity, mLogTraceViewModel, (this.mPayCardPresenter as PayCardPresenter).createSaveCardModel(mPaymentCacheBean), mPaymentCacheBean?.discountCacheModel?.currentDiscountModel, s)
            this.mPayCardView!!.addSaveCardView(saveCardViewHolder!!.getContentView()!!)
        }
        this.mRootView?.titleView?.backSvgShow = 4
        // Registers the dialog event supplied to newInstance, which may be null.
        setPaySuccessCallBack(mPayCallBack)
        this.mRootView?.titleView?.lineVisibility = View.GONE
        //光标保留
        bindInfoBarFocusListeners(mCardItemsView?.mExpireDateViewHolder, mCardItemsView?.mCvvViewHolder)
    }

    /**
     * Title text is always the credit card title string.
     */
    override fun getTitleText(): String {
        return getString(ctrip.android.pay.light.R.string.pay_credit_card_title)
    }
    /**
     * Label priority is an explicit mButtonText, then the guarantee text when
     * isGuaranteeButtonCopy is set, then the pay title. A blank label such as "  " counts as
     * absent.
     */
    override fun getBottomText(): String {
        return if (mButtonText.isNotBlank()) {
            mButtonText.toString()
        } else {
            if (mPaymentCacheBean!!.isGuaranteeButtonCopy) {
                getString(ctrip.android.pay.light.R.string.pay_gurantee) // 担保文案
            } else {
                getString(ctrip.android.pay.light.R.string.pay_title)
            }
        }
    }

    /**
     * Logs a trace code chosen by the guarantee flag, then submits.
     */
    override fun onBottomClickListener(v: View) {
        val paramJson = LogTraceUtils.getLogTraceViewModel(mPaymentCacheBean)
        if (mPaymentCacheBean!!.isGuaranteeButtonCopy) {
            PayLogTraceUtil.logCode(paramJson, "c_pay_show_fill_in_bankcard_guarantee")
        } else {
            PayLogTraceUtil.logCode(paramJson, "c_pay_show_fill_in_bankcard_pay")
        }
        submitCardPay()
    }

    private var paySubmitter: PaySubmitter? = null
    /**
     * The submitter is built on the first tap and kept. Later taps reuse the presenter, version
     * presenter, view and listener captured at that time and only call submit again.
     */
    fun submitCardPay() {
        if (paySubmitter == null) {
            paySubmitter = PaySubmitterImpl(this, mPaymentCacheBean,
                    mPayCardPresenter as? ISubmitCallback, mPayCardPresenter, this.mICardAVerisonPresenter, this.mCardItemsView as BillAddressHost?, this.createCardItemListener())
        }
        paySubmitter?.submit()
    }

    private var smsCodePresenter: SmsCodePresenter? = null
    /**
     * Same lazy caching as the submitter; every caller shares the first instance.
     */
    private fun getSmsCodePresenter(): SmsCodePresenter {
        if (smsCodePresenter == null) {
            smsCodePresenter = SmsCodePresenter(this, mPaymentCacheBean, mPayCardPresenter as? ISubmitCallback, this.mCardItemsView as BillAddressHost?)
        }
        return smsCodePresenter!!
    }

    fun getSaveCodeViewHolder(): SaveCardViewHolder? {
        return saveCardViewHolder
    }

    fun getPayCreditCardView(): PayCreditCardView? {
        return this.mCardItemsView
    }

    /**
     * The validator creates the dialog helper on first use, with a callback that resets the SMS
     * code. It returns the result of check on the cache bean, cardFlag and the pay info's selected
     * card.
     */
    private fun checker(fragment: Fragment): IPayBottomValidator {

        return object : IPayBottomValidator {
            override fun validate(): Boolean {
                if (cardDialogHelper == null) {
                    cardDialogHelper = CardDialogHelper(fragment
                            , object : CtripDialogHandleEvent {
                        override fun callBack() {
                            mCardItemsView!!.getSmsCodeViewHolder()?.resetSmsCode()
                        }

                    }, this@PayCardHalfFragment.bindCardCallback)
                }
                return cardDialogHelper!!.check(this@PayCardHalfFragment.mPaymentCacheBean,
                        this@PayCardHalfFragment.cardFlag,
                        this@PayCardHalfFragment.mPaymentCacheBean?.payInfo?.selectCardModel)
            }
        }
    }


    /**
     * A null tipType does nothing. Otherwise a help fragment is added on top of the back stack,
     * tagged with its class name. commitAllowingStateLoss lets this succeed even after state has
     * been saved. Closing the help fragment moves the bottom area back.
     */
    override fun clickTip(tipType: Int?) {
        if (tipType != null) {
            var bundle = Bundle()
            // The tip type reaches the help fragment as its VIEW_TYPE argument.
            bundle.putInt("VIEW_TYPE", tipType)
            var fragment = PayBankCardHelpFragment()
            fragment.arguments = bundle
            fragment.setOnClose(View.OnClickListener {
                bottomMoveToOriginal()
            })
            var manager = fragmentManager
            manager?.let { m ->
                var tran = m.beginTransaction()
                tran?.let { t ->
                    t.add(fragment as Fragment, fragment?.javaClass?.name)
                    t.addToBackStack(fragment.javaClass.name)
                    t.commitAllowingStateLoss()
                }
            }
            // Runs even when fragmentManager is null and nothing was added.
            originalMoveToBottom()
        }
    }

    /**
     * Null holders, and holders whose item view is not a PayEditableInfoBar, are skipped. For the
     * rest, the focus listener saves the text into the tag, and the watcher compares each edit
     * with that tag to decide whether to reset the SMS code.
     */
    private fun bindInfoBarFocusListeners(vararg views: PayCardInfoBarHolder?) {
        views.forEach { view: PayCardInfoBarHolder? ->
            (view?.getItemView() as? PayEditableInfoBar)?.mEditText?.let { editText ->
                editText.onFocusChangeListener = TagSavingFocusListener(editText)
            }
            //重置短信
            (view?.getItemView() as? PayEditableInfoBar)?.mEditText?.let { editText ->
                editText.addTextChangedListener(SmsCodeResetWatcher(editText, view, this))
            }
        }
    }


    /**
     * The keyboard is disabled while loading.
     */
    override fun showPayLoading() {
        super.showPayLoading()
        updateKeyboardState()
    }

    /**
     * Restores the button label or tip, and re-enables the keyboard, once loading ends.
     */
    override fun hidePayLoading() {
        super.hidePayLoading()
        updateHalfScreenSubmitBtn()
        updateKeyboardState()
    }


    private fun updateKeyboardState() {
        mCardItemsView?.setKeyBoardEnabled(!mIsLoading)
    }

    /**
     * For example, 5 or fewer items give 510dp and 6 or more give 603dp, converted to pixels.
     * mCardItemsView must already exist.
     */
    override fun getContentHeight(): Int {
        if (this.mCardItemsView!!.getItemCount() <= 5) {
            return DeviceUtil.getPixelFromDip(510f);
        } else {
            return DeviceUtil.getPixelFromDip(603f);
        }
    }

    /**
     * 前往我账户说明
     */
    override fun goToMyAccountFragemnt() {
        // Both myAccountInfo and its name are asserted non-null.
        var bodyView = MyAccountInfoView(context)
        bodyView.setAccountData(mPaymentCacheBean!!.myAccountInfo, mPaymentCacheBean!!.myAccountInfo!!.name, mPaymentCacheBean!!.getString("31000102-MyAccount-PayTip"))
        var fragment = PayMyAccountHelpFragment(bodyView)
        fragment.setOnClose(View.OnClickListener {
            bottomMoveToOriginal()
        })
        var manager = fragmentManager
        manager?.let { m ->
            var tran = m.beginTransaction()
            tran?.let { t ->
                t.add(fragment as Fragment, fragment?.javaClass?.name)
                t.addToBackStack(fragment.javaClass.name)
                t.commitAllowingStateLoss()
            }
        }
        // Same overlay pattern as clickTip: add with back stack, move the bottom area down,
        // restore it when closed.
        originalMoveToBottom()
    }

    /**
     * 更新证件类型数据源
     */
    private fun refreshIdTypeList() {

        // Only an exact empty string switches to the default label; a null value from the cache
        // bean passes through as null.
        var noIDCard: String? =
                if (mPaymentCacheBean?.getString("31000101-CardID-0") == "") {
                    "我没有这些证件" // 文案为空时使用默认文案
                } else {
                    mPaymentCacheBean?.getString("31000101-CardID-0")
                }
        // The picker list is built from the ID type string of the pay info's selected card, plus
        // the no-document label.
        val cardIdTypeList: String? = mPaymentCacheBean?.payInfo?.selectCardModel?.mIdCardTypeList
        val encoderCVVlist: ArrayList<IDCardChildModel> = IdCardListHelper.buildIdCardList(cardIdTypeList, noIDCard)
        //刷新证件类型列表
        val idTypeViewHolder = mCardItemsView?.mIdTypeViewHolder as IdTypeViewHolder?
        idTypeViewHolder?.updateIdCardList(encoderCVVlist, mPaymentCacheBean, fragmentManager)
    }

    /**
     * 刷新卡片布局
     */
    private fun refreshCardView() {
        // Pushes the card chosen through the listener into the presenter before the view reads the
        // presenter's input model.
        val selectCardModel = mPaymentCacheBean!!.cardViewPageModel.selectCreditCard
        (mPayCardPresenter as? PayCardPresenter)!!.setSelectCard(selectCardModel)

        // True only when discount status has bit 8 and the card operation is neither HAS_REALNAME
        // nor COMMON_CARD. For example, status 12 gives 12 and 8 = 8, so an ADD card yields true.
        // Status 4 yields false, and no discount yields false.
        val isPaySaveCard = mPaymentCacheBean?.discountCacheModel?.currentDiscountModel?.let { discount ->
            return@let (discount.discountStatus and 8) == 8
                    && (selectCardModel?.operateEnum != PayCardOperateEnum.HAS_REALNAME && selectCardModel?.operateEnum != PayCardOperateEnum.COMMON_CARD)
        } ?: false
        // The height update must follow updateView, because contentHeight depends on the new item
        // count.
        this.mCardItemsView?.updateView(selectCardModel,
                this.mPayCardPresenter!!.getCardInputItemModel() as CardInputItemModel,
                CardRouteHelper.getCardSecondRouteModel(mPaymentCacheBean),
                        true,isPaySaveCard)

        refreshIdTypeList()

        getMRootView()?.updateScrollViewHeight(contentHeight, mRootView as ViewGroup)
        updateParentTopMargin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the card view after the base class has been destroyed.
        this.mCardItemsView?.onDestroy()
    }

    /**
     * 升级信用卡操作方式
     */
    override fun updatePayCardInputContent() {
        // HAS_REALNAME becomes ADD and COMMON_CARD becomes CHECK, on both the card and the page
        // model; any other operation is left as it is. The refresh steps then match
        // refreshCardView, except that the save-card flag passed to updateView is always true.
        val newSelectCardModel = mPaymentCacheBean!!.cardViewPageModel.selectCreditCard
        val newPayEditCardInfoModel = mPaymentCacheBean!!.cardViewPageModel
        if (newSelectCardModel.operateEnum == PayCardOperateEnum.HAS_REALNAME) {
            newSelectCardModel.operateEnum=PayCardOperateEnum.ADD
            newPayEditCardInfoModel.operateEnum=PayCardOperateEnum.ADD
        } else if (newSelectCardModel.operateEnum == PayCardOperateEnum.COMMON_CARD) {
            newSelectCardModel.operateEnum=PayCardOperateEnum.CHECK
            newPayEditCardInfoModel.operateEnum=PayCardOperateEnum.CHECK
        }
        (mPayCardPresenter as? PayCardPresenter)!!.setSelectCard(newSelectCardModel)

        val cardInputItemModel = this.mPayCardPresenter!!.getCardInputItemModel() as CardInputItemModel
        this.mCardItemsView?.updateView(newSelectCardModel,
                cardInputItemModel,
                CardRouteHelper.getCardSecondRouteModel(mPaymentCacheBean), true,true)
        refreshIdTypeList()
        getMRootView()?.updateScrollViewHeight(contentHeight, mRootView as ViewGroup)
        updateParentTopMargin()
    }
    /**
     * 更新信用卡操作方式（新增卡除外）
     */
    fun updateCardEnum(operateEnum:PayCardOperateEnum){
        // For a new card only the expiry date row is refreshed, and operateEnum stays unchanged.
        val selectCardModel: CreditCardViewItemModel? = mPaymentCacheBean!!.cardViewPageModel.selectCreditCard
        if (selectCardModel != null && selectCardModel.isNewCard){
            this.mCardItemsView?.mExpireDateViewHolder?.refresh()
        }else{
            val newSelectCardModel = mPaymentCacheBean!!.cardViewPageModel.selectCreditCard
            val newPayEditCardInfoModel = mPaymentCacheBean!!.cardViewPageModel
            // Writes the same operation to the card and the page model so that the presenter and
            // the cache agree, then runs the usual refresh steps.
            newSelectCardModel.operateEnum=operateEnum
            newPayEditCardInfoModel.operateEnum=operateEnum
            (mPayCardPresenter as? PayCardPresenter)!!.setSelectCard(newSelectCardModel)
            val cardInputItemModel = this.mPayCardPresenter!!.getCardInputItemModel() as CardInputItemModel
            this.mCardItemsView?.updateView(newSelectCardModel,
                    cardInputItemModel,
                    CardRouteHelper.getCardSecondRouteModel(mPaymentCacheBean), true,true)
            refreshIdTypeList()
            getMRootView()?.updateScrollViewHeight(contentHeight, mRootView as ViewGroup)
            updateParentTopMargin()
        }
    }


    /**
     * 更新半屏银行卡支付按钮文案
     */
    fun updateHalfScreenSubmitBtn() {
        // Called from hidePayLoading, so the label or tip is reapplied after each loading phase.
        var btn: TextView?
        btn = mRootView?.bottomView?.textView
        // Style 1 shows the discount tip. Otherwise the bottom label is written to the button.
        if (btnStyle == 1 && btn != null) {
            FirstOrderDiscountTip.getInstance().showTip(btn)
        } else if (btn != null) {
            btn.text = getBottomText()
        }
    }

    /**
     * 获得焦点时记录当前输入内容
     */
    private class TagSavingFocusListener(private val editText: EditText) : View.OnFocusChangeListener {
        /**
         * The text is saved only when focus is gained; losing focus keeps the last saved value.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                editText.tag = editText.text.toString()
            }
        }
    }

    /**
     * 输入内容变化后重置短信验证码
     */
    private class SmsCodeResetWatcher(private val editText: EditText,
                                      private val holder: PayCardInfoBarHolder?,
                                      private val fragment: PayCardHalfFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // No reset happens until the field has been focused, because the tag is null before
            // that. For example, if the tag is "12/25" and the text becomes "12/2", the SMS code
            // is reset. Text set before any focus never triggers a reset.
            if (holder != null && editText.tag != null && editText.tag != s?.toString()) {
                fragment.mCardItemsView?.getSmsCodeViewHolder()?.resetSmsCode()
            }
        }
    }

}
