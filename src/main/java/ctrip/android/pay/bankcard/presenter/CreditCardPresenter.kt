/*
 * Drives the half-screen credit card form. It reads the selected card, page and discount data from
 * the shared PaymentState cache and builds the view models the card view renders. It also wires
 * each input row of that view to callbacks that write the user's choices back into the cache.
 * viewRef, inherited from HalfScreenPresenter, is the current card: most builders dereference it
 * with !!, and callbacks refresh it through updateViewRef before asking halfScreenCallback to
 * redraw. Operate state is copied in step onto the selected card, the credit card page and, in
 * onCardOperate, payInfo.selectCardModel.
 */
package ctrip.android.pay.bankcard.presenter

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.bankcard.callback.CardSelectionListener
import ctrip.android.pay.bankcard.callback.IdCardResultListener
import ctrip.android.pay.bankcard.callback.PaymentDataProvider
import ctrip.android.pay.bankcard.fragment.PayMyAccountHelpFragment
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.bankcard.savecard.SaveCardView
import ctrip.android.pay.business.bankcard.field.CardHolderItem
import ctrip.android.pay.business.bankcard.field.CertificateTypeItem
import ctrip.android.pay.business.bankcard.field.PayBillAddressBar
import ctrip.android.pay.business.bankcard.field.PayPhoneInputView
import ctrip.android.pay.business.bankcard.listener.BankAssociationCallback
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.business.bankcard.listener.CardOperateListener
import ctrip.android.pay.business.bankcard.listener.Validatable
import ctrip.android.pay.business.bankcard.presenter.HalfScreenPresenter
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel
import ctrip.android.pay.business.bankcard.viewmodel.CardInfoModel
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.business.bankcard.viewmodel.CardholderModel
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.bankcard.viewmodel.SaveCardViewModel
import ctrip.android.pay.business.fragment.hideHalfScreenFragments
import ctrip.android.pay.business.fragment.removeAllHalfScreenFragments
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.discount.UsedCardPresenter
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.isFirstOrderDiscount
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.commonview.MyAccountInfoView
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.ViewModel
import ctrip.foundation.util.StringUtil
import java.util.ArrayList

/**
 * 处理半屏信用卡的逻辑
 */
class CreditCardPresenter : HalfScreenPresenter<CreditCardViewItemModel> {

    /**
     * Host fragment, used for its fragment manager and activity when showing dialogs and
     * half-screen fragments.
     */
    private val fragment: Fragment?
    private val verifyCallback: PaymentDataProvider?
    private val saveCardCheck: CardSelectionListener?
    private val inputCallback: BankAssociationCallback?
    private val paymentCache: PaymentState?
    private var discountModel: PDiscountInformationModel? = null
    /**
     * Created only by createCardView when the card is editable; while it is null, isSavedCard and
     * isCardEnabled return false.
     */
    private var saveCardView: SaveCardView? = null
    /**
     * Replaced with a fresh instance on every buildCardInputItemModel call.
     */
    private var cardInputModel: CardInputItemModel? = null
    /**
     * Created lazily on the first phone-row validation and reused afterwards.
     */
    private var cardHandler: BindIdCardPresenter? = null
    /**
     * Created lazily by createCardOperator so every caller shares one CardPagePresenter.
     */
    private var paymentHandler: CardPagePresenter? = null

    /**
     * Parameter names differ from field names: bankAssociationListener becomes inputCallback,
     * paymentDataProvider becomes verifyCallback, and checkCardCallback becomes saveCardCheck;
     * paymentCache also goes to the base class.
     */
    constructor(context: Context?,
        fragment: Fragment?,
        paymentCache: PaymentState?,
        bankAssociationListener: BankAssociationCallback?,
        paymentDataProvider: PaymentDataProvider?,
        checkCardCallback: CardSelectionListener?,
        mPDiscountModel: PDiscountInformationModel?) : super(context,paymentCache) {
        this.fragment = fragment
        this.paymentCache = paymentCache
        this.inputCallback = bankAssociationListener
        this.verifyCallback = paymentDataProvider
        this.saveCardCheck = checkCardCallback
        this.discountModel = mPDiscountModel
    }

    fun getPaymentCache():PaymentState? {
        return paymentCache
    }

    /**
     * Wires each optional row holder of cardView to its handler or arguments; rows the view does
     * not have are skipped by the ?. calls.
     */
    override fun onCardBound() {
        // This binding assumes cardView is already attached; every cardView!! below throws if it
        // is null. The CVV setup also needs viewRef to be non-null, and the country list
        // needs paymentCache.
        val operationHandler = CardOperationHandler(cardView!!.getSmsCodeViewHolder()?.bankCardViewCallback,
            paymentCache?.creditCardPage, verifyCallback, this)
        // The operator from createCardOperator is the same cached CardPagePresenter that later
        // callers receive.
        cardView!!.getSmsCodeViewHolder()?.setArguments(createCardOperator(), operationHandler)
        cardView!!.getSmsCodeViewHolder()?.setBankAssociationCallback(inputCallback)
    
        (cardView!!.mPhoneNoViewHolder as? PayPhoneInputView)?.let {
            // The validator runs the bind-card check only when the row asks isValid, not during
            // binding.
            it.setValidator(createCardCheckCallback(fragment))
            // Route data is taken from the cache now, so a later change of selected card is not
            // reflected in these arguments.
            it.setArguments(CardSecondRoutePresenter(UsedCardPresenter.toRouteModel(paymentCache), paymentCache?.creditCardPage?.selectCreditCard))
            it.barListener = createCardChangeListener()
        }
        cardView!!.mCvvViewHolder?.let {
            it.setArguments(viewRef!!.bankCode)
        }
        (cardView!!.mBillAddressViewHolder as PayBillAddressBar?)?.let {
            // buildBillAddressModel dereferences selectCreditCard with !!, so a selected card must
            // exist whenever this row is present.
            it.setArguments(buildBillAddressModel())
        }
        cardView!!.mBillAddressViewHolder?.let {
            it.fromHeight = halfScreenCallback?.getContentHeight()
        }
        bindIdTypeViewHolder()
        cardView!!.mCardIssuingCountryViewHolder?.let {
            it.setArguments(paymentCache!!.countryList)
        }
        cardView!!.mCardIssuingCountryViewHolder?.let {
            it.fromHeight = halfScreenCallback?.getContentHeight()
        }
        (cardView!!.mCardholderViewHolde as CardHolderItem?)?.let {
            it.setQuestCallback(createBillingInfoCallback())
        }
        (cardView!!.mCardholderViewHolde as CardHolderItem?)?.setModifyCallback(createRealNameCallback())
    }
    
    /**
     * Gives the certificate-type row a CreditCardPresenter2 that clears the SMS code on a change
     * and reports cards whose ID type cannot be used with installments.
     */
    private fun bindIdTypeViewHolder() {
        val idTypeViewHolder = cardView!!.mIdTypeViewHolder
        (idTypeViewHolder as? CertificateTypeItem)?.let {
            it.setCardSelectCallback(CreditCardPresenter2(fragment, paymentCache, createSmsCodeClearCallback(), it,
                object : IdCardResultListener {
                    override fun onIdCardResult(message: String?, presenter: CreditCardPresenter2?, model: IDCardChildModel?) {
                        // Half-screen fragments are hidden before the dialog so it shows over the
                        // host; the confirm path shows them again and the cancel path removes them
                        // all.
                        hideHalfScreenFragments(fragment?.fragmentManager)
                        // 提示该证件不支持分期，确认后不分期继续支付
                        AlertUtils.showExcute(fragment?.activity, message ?: "",
                            getString(R.string.pay_no_installment_pay),
                            getString(R.string.pay_cancel),
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    onInstallmentSelected(presenter, model)
                                }
                            },
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    removeAllHalfScreenFragments(fragment?.fragmentManager)
                                }
                            }, false, "")
                    }
                }))
            
            //设置回调
            it.barListener = createCardChangeListener()
            //设置拉起半屏和回复半屏的刷新事件
            it.fromHeight = halfScreenCallback?.getContentHeight()
        }
    }
    
    
    /**
     * Returned callback empties the SMS code row, so a code entered for earlier card data is not
     * kept.
     */
    private fun createSmsCodeClearCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                cardView!!.getSmsCodeViewHolder()?.clearEditorText()
            }
        }
    }
    
    /**
     * Restores the half-screen fragments hidden by the ID card dialog, drops the installment
     * description and then applies the chosen ID type child through the presenter.
     */
    fun onInstallmentSelected(presenter: CreditCardPresenter2?, model: IDCardChildModel?) {
        showHalfScreenFragments(fragment?.fragmentManager)
        halfScreenCallback?.removeInstallmentDesc()
        presenter?.setIdCardChild(model, 0, "")
    }
    
    /**
     * Example: with a qualifying discount model, cardStatusBitMap 0x2 gives 0x2 and 0x1 = 0, so
     * the result is true; 0x3 gives 1, so it is false. With no selected card the result is false.
     * The inner call has one argument, so it resolves to the imported top-level function.
     */
    private fun isFirstOrderDiscount(): Boolean {
        // 卡状态第 0 位已置位时不享受首单优惠
        return paymentCache?.creditCardPage?.selectCreditCard?.let {
                (isFirstOrderDiscount(paymentCache!!.discountCache?.currentDiscountModel)
                    && (it.cardStatusBitMap and 0x1) != 0x1)
            } ?: false
    }

    override fun getStorageKey(): String {
        return if (paymentCache!!.isGuarantee) getString(R.string.pay_gurantee)
        else getString(R.string.pay_title)
    }

    /**
     * Sends one of two show events, chosen by whether the payment is a guarantee; the view
     * argument is not used.
     */
    override fun attachView(v: View) {
       if(paymentCache!!.isGuarantee) {
           PayLogUtil.payLogAction("c_pay_show_fill_in_bankcard_guarantee", getLogTraceModel())
       }else {
           PayLogUtil.payLogAction("c_pay_show_fill_in_bankcard_pay", getLogTraceModel())
       }
    }

    /**
     * Returns null when the card is not being added, so no save-card row is shown; getAttached()
     * must be non-null otherwise.
     */
    override fun createCardView(defaultSave: Boolean?): View? {
        return if (isCardEditable()) {
            val saveCardViewModel: SaveCardViewModel? = buildSaveCardModel()
            if(defaultSave != null)
                // A non-null argument overrides the default taken from viewRef in
                // buildSaveCardModel; null keeps that default.
                saveCardViewModel?.defaultSaveCard = defaultSave
            saveCardView = SaveCardView(getAttached()!!, getLogTraceModel(), saveCardViewModel)
            saveCardView!!.createView()
        }else null


    }

    /**
     * Returns an empty string when the cache is null or the key has no value.
     */
    private fun getRealNameTips(): String {
        paymentCache?.findItemValueByKey("31000102-RealName-01")?.let {
            return it
        }
        return ""
    }

    override fun getIdCardChildren(): ArrayList<IDCardChildModel>? {
        var defaultValue = paymentCache?.findItemValueByKey("31000101-CardID-0")
        // Only an exact empty string is replaced by the built-in label; a null value is passed on
        // unchanged.
        if(defaultValue == "") defaultValue = "我没有这些证件"
        val value = paymentCache?.creditCardPage?.selectCreditCard?.mIdCardTypeList
        return IDCardUtil.parseIdCardChildList(value, defaultValue)
    }

    /**
     * Toggles the real-name state of the selected card: HAS_REALNAME becomes ADD and COMMON_CARD
     * becomes CHECK, on both the card and the page. Any other state is left alone, but the view is
     * still refreshed.
     */
    private fun createRealNameCallback(): CtripDialogHandleEvent? {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                val cardViewModel =  getPaymentCache()!!.creditCardPage.selectCreditCard
                val payCardModel =  getPaymentCache()!!.creditCardPage
                if(cardViewModel.operateEnum == PayCardOperateEnum.HAS_REALNAME){
                    cardViewModel.operateEnum = PayCardOperateEnum.ADD
                    payCardModel.operateEnum = PayCardOperateEnum.ADD
                }else if(cardViewModel.operateEnum == PayCardOperateEnum.COMMON_CARD){
                    cardViewModel.operateEnum = PayCardOperateEnum.CHECK
                    payCardModel.operateEnum = PayCardOperateEnum.CHECK
                }
                updateViewRef(cardViewModel)
                halfScreenCallback?.updateCardView(true)
            }
        }
    }

    /**
     * operateType 1 marks the card expired and 2 asks for card info to be verified again; other
     * values only change the operate state. New cards keep their operate state, and only type 2
     * sets the flag there.
     */
    override fun onCardOperate(operateEnum: PayCardOperateEnum, operateType: Int) {
        if (paymentCache!!.creditCardPage!!.selectCreditCard != null &&
            paymentCache.creditCardPage!!.selectCreditCard!!.isNewCard) {
            if (operateType == 2) {

                paymentCache.creditCardPage!!.selectCreditCard!!.verifyModel.isNeedVerifyCardInfo = true
                paymentCache.payInfo!!.selectCardModel.verifyModel.isNeedVerifyCardInfo = true
            } else {
               // For a new card with any type other than 2, only the typed expiry date is cleared,
               // and the view is not redrawn.
               cardView?.mExpireDateViewHolder?.clearEditorText()
            }
        } else {
            val model = paymentCache!!.creditCardPage!!.selectCreditCard
            val pageModel = paymentCache.creditCardPage!!
            // The same operateEnum is written to the card, the page and payInfo.selectCardModel so
            // that all three agree before the redraw.
            model!!.operateEnum = operateEnum
            pageModel.operateEnum = operateEnum
            updateViewRef(model)
            paymentCache.payInfo!!.selectCardModel.operateEnum = operateEnum
            if (operateType == 1) {
                paymentCache.creditCardPage!!.selectCreditCard!!.verifyModel.isExpired = true
                paymentCache.payInfo!!.selectCardModel.verifyModel.isExpired = true
            }else if (operateType == 2) {
                paymentCache.creditCardPage!!.selectCreditCard!!.verifyModel.isNeedVerifyCardInfo = true
                paymentCache.payInfo!!.selectCardModel.verifyModel.isNeedVerifyCardInfo = true
                // Type 2 also marks the card as not new in both verify models, so later checks
                // treat it as an existing card needing verification.
                paymentCache.creditCardPage!!.selectCreditCard!!.verifyModel.isNewCard = false
                paymentCache.payInfo!!.selectCardModel.verifyModel.isNewCard = false
            }
            this.halfScreenCallback?.updateCardView(true)
        }
    }

    fun createCardChangeListener(): BankCardViewModelListener {
        return object : BankCardViewModelListener {
            override fun onViewModel(model: ViewModel?) {
                // A model that is not a CreditCardViewItemModel clears the selected card to null,
                // and the page operateEnum also becomes null.
                getPaymentCache()!!.creditCardPage!!.selectCreditCard = model as? CreditCardViewItemModel
                getPaymentCache()!!.creditCardPage!!.operateEnum = (model as? CreditCardViewItemModel)?.operateEnum
            }

            /**
             * The discount row shows only when discountStatus has bit 0x8 set and the card is in
             * neither the HAS_REALNAME nor the COMMON_CARD state. Example: 0x9 with ADD shows it,
             * 0x1 hides it, and no discount model hides it.
             */
            override fun onRefresh() {
                updateViewRef(getPaymentCache()!!.creditCardPage!!.selectCreditCard)
                var visible =false
                getPaymentCache()?.discountCache?.currentDiscountModel?.let {
                    visible = ((it.discountStatus and 0x8 == 0x8) &&
                        (viewRef?.operateEnum) != PayCardOperateEnum.HAS_REALNAME && viewRef?.operateEnum != PayCardOperateEnum.COMMON_CARD)
                }
                halfScreenCallback?.updateCardView(visible)
            }
        }
    }

    /**
     * Lazy singleton: the first call builds the CardPagePresenter and every later call returns the
     * same instance.
     */
    override fun createCardOperator(): BankCardVerifier {
        if (paymentHandler == null) {
            paymentHandler = CardPagePresenter(fragment, paymentCache, this)
        }
        return paymentHandler!!
    }


    private fun createCardCheckCallback(hostFragment: Fragment?): Validatable {
        return object : Validatable {
            override fun isValid(): Boolean {
                // hostFragment is only captured when the presenter is first built; later calls
                // reuse that presenter.
                if(cardHandler == null){
                    cardHandler = BindIdCardPresenter(hostFragment, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            cardView!!.getSmsCodeViewHolder()?.clearEditorText()
                        }
                    }, saveCardCheck)
                }
                // saveCardCheck may be null, in which case null is passed as the card-valid flag.
                return  cardHandler!!.checkAndShowBindDialog(getPaymentCache(), saveCardCheck?.isCardValid(), getPaymentCache()?.payInfo?.selectCardModel)
            }
        }
    }
    
    /**
     * 创建姓名信息提示点击事件的回调
     */
    private fun createBillingInfoCallback(): CtripDialogHandleEvent? {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                val context = getAttached()
                if (context != null) {
                    val accountInfoView = MyAccountInfoView(context)
                    val data = getPaymentCache()!!.myAccountInfo
                    val userName = getPaymentCache()!!.myAccountInfo!!.name
                    val payMessage = getPaymentCache()!!.findItemValueByKey("31000102-MyAccount-PayTip")
                    accountInfoView.setAccountData(data, userName, payMessage)
                    
                    val fragment = PayMyAccountHelpFragment(accountInfoView)
                    // Closing the help sheet moves the half screen back up, undoing the move made
                    // after the fragment is added.
                    fragment.onClose = (object : View.OnClickListener {
                        override fun onClick(view: View) { halfScreenCallback?.bottomMoveToOriginalAnimator() }
                    })
                    // The attached context must be a CtripBaseActivity; the help fragment goes on
                    // its support fragment manager and back stack so the back key closes it.
                    val manager = (context!! as CtripBaseActivity).supportFragmentManager
                    val ft = manager?.beginTransaction()
                    if (ft != null) {
                        ft.add(fragment, fragment.javaClass.name)
                        ft.addToBackStack(fragment.javaClass.name)
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, at the cost of that change not being
                        // restored.
                        ft.commitAllowingStateLoss()
                    }
                    halfScreenCallback?.originalMoveToBottomAnimator()
                }
            }
        }
    }
    
    private fun buildBillAddressModel(): BillAddressTransModel {
        val transModel = BillAddressTransModel()
        // After the !! on the selected card, paymentCache is known non-null, so the following
        // lines use it without ?.
        transModel.billAddressBitMap = PayUtil.getBillAddressBitmap(paymentCache?.creditCardPage?.selectCreditCard, paymentCache?.creditCardPage?.selectCreditCard!!.operateEnum)
        transModel.emailRegex = paymentCache.findItemValueByKey("31000101-45")
        transModel.iDCardTypeListForBillAddr = paymentCache.creditCardPage?.selectCreditCard!!.mIdCardTypeListForBillAddr
        transModel.countryList = paymentCache.countryList
        return transModel
    }

    override fun getCardHint(): String {
        return  if (paymentCache!!.isGuarantee) getString(R.string.pay_guaranteeing)
        else  getString(R.string.pay_paying)
    }

    /**
     * Each flag is set only when its PayUtil check passes for viewRef and its operate state; the
     * others keep their defaults. The card number is required only if it is also still empty.
     */
    fun buildCardInputItemModel():CardInputItemModel {
        cardInputModel= CardInputItemModel()
        if (PayUtil.needsBankCardNo(viewRef, viewRef?.operateEnum) &&
            StringUtil.emptyOrNull(viewRef?.cardNum)) {cardInputModel?.isNeedBankCardNO = true}
        if (PayUtil.needsExpireDate(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedExpireDate = true}
        if(PayUtil.needsCvv(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedCvv = true}
        if (PayUtil.needsName(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedName = true}
        if(PayUtil.needsCardBankCountry(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedCardIssuingCountry = true}
        if(PayUtil.needsCardBank(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedIssuingBank = true}
        if(PayUtil.needsBillAddress(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedBillAddress = true}
        if(PayUtil.needsCardNo(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedIdCardNumber = true}
        if(PayUtil.needsCardType(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedIdType = true}
        if(PayUtil.needsPhoneNo(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedMobilePhone = true}
        if (PayUtil.needsVerifyCode(viewRef, viewRef?.operateEnum)) {cardInputModel?.isNeedPhoneVerifyCode = true}
        return cardInputModel!!
    }

    override fun getCreditCardView(): PayCreditCardView? {
        return cardView
    }

    override fun getOperateEnum(): PayCardOperateEnum? {
        return viewRef?.operateEnum
    }

    /**
     * Returns 0 when there is no current card.
     */
    override fun getCardId(): Long {
        return viewRef?.mCardNoRefID ?: 0
    }

    /**
     * True only when the current card is both new and marked as a card organization; a null
     * viewRef gives false.
     */
    override fun isFastPay(): Boolean {
        return viewRef?.isNewCard == true && viewRef?.isCardOrganization == true
    }

    override fun getLogTraceModel(): LogTraceViewModel? {
        return LogTraceHelper.createLogTrace(paymentCache)
    }

    /**
     * Returns 1 for the first-order discount case described in isFirstOrderDiscount, else 0.
     */
    override fun getCardType(): Int {
        return if(isFirstOrderDiscount()) 1 else 0
    }

    /**
     * Enabled means the save-card box is checked, so it is false until createCardView has built a
     * SaveCardView.
     */
    override fun isCardEnabled(): Boolean {
        return isSavedCard()
    }

    override fun isSavedCard(): Boolean {
        return saveCardView?.getSaveCardChecked() ?: false
    }

    /**
     * Returns false when there is no current card; otherwise BankCardHelper decides from the
     * operate state and the verify model.
     */
    override fun isCardEditable(): Boolean {
        return  if (viewRef == null) false
        else  BankCardHelper.isAddingNewCard(viewRef?.operateEnum, viewRef?.verifyModel)
    }

    /**
     * Returns null when the cache is null. Otherwise it needs creditCardPage, selectCreditCard,
     * orderInfo and viewRef to be present. The discount flag here uses the discount model only,
     * without the card status bit that isFirstOrderDiscount() also checks.
     */
    private fun buildSaveCardModel(): SaveCardViewModel? {
        var model: SaveCardViewModel? = null
        if (paymentCache != null) {
            model = SaveCardViewModel()
            model.ctripQuickPayAgreementTitle = paymentCache.ctripQuickPayAgreementTitle
            model.bankQuickPayAgreementTitle = paymentCache.creditCardPage.selectCreditCard.bankQuickPayAgreementTitle
            model.bustype = paymentCache.busType
            model.requestid = paymentCache.requestID
            model.orderid = paymentCache.orderInfo.orderID
            model.bankAgreementID = paymentCache.creditCardPage.selectCreditCard.bankAgreementID
            model.realNameTips = getRealNameTips()
            model.defaultSaveCard = viewRef!!.defaultSaveCard
            model.isFirstOrderDiscount = isFirstOrderDiscount(paymentCache.discountCache?.currentDiscountModel)
        }
        return model
    }

    fun buildCardNameModel(): CardNameModel {
        val model = CardNameModel()
        var showCardName = viewRef?.showCardName
        // A new card shows its number from getCardNumToShow; an existing card shows only its name
        // followed by last2.
        if (viewRef!!.isNewCard) {
            model.showCardNumber = viewRef!!.getCardNumToShow(viewRef!!.isNewCard)
        } else {
            // 老卡展示卡名加卡号后两位
            showCardName = showCardName + viewRef!!.last2
        }
        model.cardName = showCardName
        model.bankCardNO = viewRef!!.cardNum
        model.isNewCard = viewRef!!.isNewCard
        model.discount = discountModel
        return model
    }

    /**
     * Requires viewRef; each call also rebuilds cardInputModel through buildCardInputItemModel.
     */
    override fun getCardModel(): PayCreditCardModel {
        val model = PayCreditCardModel()
        model.cardInfoModel = buildCardInfoModel()
        model.cardInputItemModel = buildCardInputItemModel()
        model.cardholderModel = buildCardholderModel()
        model.idCardTypeList = viewRef!!.mIdCardTypeList
        model.operateEnum = viewRef!!.operateEnum
        model.phoneNO = viewRef!!.phoneNO
        model.cardInstallmentDetailModel = viewRef!!.cardInstallmentDetailModel
        return model
    }

    /**
     * Requires viewRef and paymentCache; the phone pattern comes from the cache, not the card.
     */
    fun buildCardInfoModel(): CardInfoModel {
        val model = CardInfoModel()
        model.cardNameModel = buildCardNameModel()
        model.bankcode = viewRef!!.bankCode
        model.isNewCard = viewRef!!.isNewCard
        model.cardTypeCategory = viewRef!!.cardTypeCategory
        model.phoneRegularExpression = paymentCache!!.phoneRegularExpression
        model.referenceID = viewRef!!.referenceID
        return model
    }

    fun buildCardholderModel(): CardholderModel {
        val model = CardholderModel()
        model.isOverSea = viewRef!!.isOverSea
        model.myAccountName = paymentCache!!.myAccountInfo?.name ?: ""
        var firstDiscount = false
        paymentCache.discountCache?.currentDiscountModel?.let {
            // First discount means bit 0x8 of discountStatus is set: 0xC gives true, 0x4 gives
            // false, and no discount model leaves false.
            firstDiscount = it.discountStatus and 0x8 == 0x8
        }
        model.isFirstDiscount = firstDiscount
        model.authenticationName = paymentCache.authenticationUserInfo?.authenticationName ?: ""
        return model
    }

    /**
     * Returns an empty string when the cache or the key value is missing.
     */
    override fun getCardDataKey(): String {
        paymentCache?.findItemValueByKey("31000101-Pay-Notice")?.let {
            return it
        }
        return ""
    }

    /**
     * True only when a discount model with a non-blank notice exists and the current card is new.
     * isCardSwitching, which needs viewRef, runs only after both discount checks pass.
     */
    override fun isCardValid(): Boolean {
        return (discountModel?.notice.isNullOrBlank()).not() && discountModel != null && isCardSwitching()
    }

    /**
     * Compares (insNum ?: 0) with 0, so 3 installments give true and a null detail or null count
     * gives false.
     */
    override fun isCardEmpty():Boolean {
        return viewRef!!.cardInstallmentDetailModel?.insNum ?: 0 > 0
    }

    /**
     * Drops the installment detail, so isCardEmpty returns false afterwards.
     */
    override fun resetCardView() {
       viewRef!!.cardInstallmentDetailModel = null
    }

    /**
     * Stores the new discount for later model builds and passes it to the half-screen callback's
     * clearHalfScreenDiscount.
     */
    override fun applyDiscount(discountInfo: PDiscountInformationModel?) {
        discountModel = discountInfo
        updateHalfScreenDiscount(discountModel)
    }

    /**
     * Reports whether the current card is new; throws if viewRef is null.
     */
    override fun isCardSwitching():Boolean {
        return viewRef!!.isNewCard
    }
    
    private fun updateHalfScreenDiscount(model: PDiscountInformationModel?) {
        halfScreenCallback?.clearHalfScreenDiscount(model)
    }
    
    override fun getHalfScreenView(): PayHalfScreenView? {
        return halfScreenCallback?.getPayHalfScreenView()
    }


}
