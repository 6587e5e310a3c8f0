/*
 * Builds a vertical form of bank card input rows from the need-flags of a CardInputItemModel, then
 * reads the entered values back into a CreditCardViewPageModel. updateView decides which rows
 * appear. Each PayCardInfoBarHolder is created the first time its row is needed and kept in its
 * field, so later updates reuse the same holder and the text typed into it. Every added row that
 * exposes an edit text is recorded as a CursorAutoNextModel in display order, and that list is
 * handed to a CursorAutoNextHandler together with the dialog event. savePageData, hightLightView,
 * resetHighLightView and getItemCount, which override BillAddressHost, then work through the same
 * holder fields, using the same item-type codes that were given when the rows were added.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import ctrip.android.pay.bankcard.config.BankCardConfig
import ctrip.android.pay.bankcard.helper.CardViewHighlighter
import ctrip.android.pay.bankcard.helper.CursorAutoNextHandler
import ctrip.android.pay.bankcard.viewholder.BillAddressViewHolder
import ctrip.android.pay.bankcard.viewholder.CardIssuingCountryViewHolder
import ctrip.android.pay.bankcard.viewholder.CardNameViewHolder
import ctrip.android.pay.bankcard.viewholder.CardNumberViewHolder
import ctrip.android.pay.bankcard.viewholder.CardholderViewHolder
import ctrip.android.pay.bankcard.viewholder.CvvViewHolder
import ctrip.android.pay.bankcard.viewholder.ExpireDateViewHolder
import ctrip.android.pay.bankcard.viewholder.IdCardNumberViewHolder
import ctrip.android.pay.bankcard.viewholder.IdTypeViewHolder
import ctrip.android.pay.bankcard.viewholder.IssuingBankViewHolder
import ctrip.android.pay.bankcard.viewholder.PayCardInfoBarHolder
import ctrip.android.pay.bankcard.viewholder.PhoneNoViewHolder
import ctrip.android.pay.bankcard.viewholder.SmsCodeViewHolder
import ctrip.android.pay.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.constant.BillAddressCheckResult
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.viewmodel.BillAddressViewModel
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.AuthenticationUserInformationModel
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.viewmodel.CountryViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayCreditCardView : LinearLayout, BillAddressHost {
    /**
     * These three models are replaced on every complete updateView call. The add methods and
     * savePageData read them through !!, so those methods depend on updateView having stored them
     * first.
     */
    private var creditCardViewItemModel: CreditCardViewItemModel? = null
    private var cardInputItemModel: CardInputItemModel? = null
    private var cardSecondRouteModel: CardSecondRouteModel? = null
    /**
     * Each holder field stays null until its row is first needed and is then reused on every later
     * update. The fields are public, so callers can reach the rows directly.
     */
    var mCardNameViewHolder: PayCardInfoBarHolder? = null
    var mCardNoViewHolder: PayCardInfoBarHolder? = null
    var mExpireDateViewHolder: PayCardInfoBarHolder? = null
    var mCvvViewHolder: PayCardInfoBarHolder? = null
    var mCardholderViewHolde: PayCardInfoBarHolder? = null
    var mIdNoViewHolder: PayCardInfoBarHolder? = null
    var mIdTypeViewHolder: PayCardInfoBarHolder? = null
    var mPhoneNoViewHolder: PayCardInfoBarHolder? = null
    var mSmsCodeViewHolder: PayCardInfoBarHolder? = null
    var mCardIssuingCountryViewHolder: PayCardInfoBarHolder? = null
    var mIssuingBankViewHolder: PayCardInfoBarHolder? = null
    var mBillAddressViewHolder: PayCardInfoBarHolder? = null
    /**
     * Holds one entry per added row that has an edit text, in the order the rows were added. It is
     * cleared at the start of each updateView and in onDestroy, and its size is what getItemCount
     * returns.
     */
    private val cursorAutoNextModels = mutableListOf<CursorAutoNextModel>()
    private var countryViewModels: List<CountryViewModel>? = null
    private var logTraceViewModel: LogTraceViewModel? = null
    private var dialogHandleEvent: CtripDialogHandleEvent? = null
    private var myAccountInformationModel: MyAccountInformationModel? = null
    private var bankCardConfig: BankCardConfig? = null
    private var authenticationUserInformationModel: AuthenticationUserInformationModel? = null
    private var discountInformationModel: PDiscountInformationModel? = null

    /**
     * Only passes the attributes to LinearLayout; no models are stored and no rows are added on
     * this path.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        creditCardViewItemModel: CreditCardViewItemModel?,
        cardInputItemModel: CardInputItemModel?,
        cardSecondRouteModel: CardSecondRouteModel?,
        countryViewModels: List<CountryViewModel>?,
        logTraceViewModel: LogTraceViewModel?,
        dialogHandleEvent: CtripDialogHandleEvent?,
        myAccountInformationModel: MyAccountInformationModel?,
        bankCardConfig: BankCardConfig? = null,
        authenticationUserInformationModel: AuthenticationUserInformationModel?,
        discountInformationModel: PDiscountInformationModel?
    ) : super(context) {
        // If any of these three is null the view stays empty: none of the fields below are stored
        // and initView is not called.
        if (creditCardViewItemModel == null || cardInputItemModel == null || logTraceViewModel == null) return
        this.countryViewModels = countryViewModels
        this.logTraceViewModel = logTraceViewModel
        this.dialogHandleEvent = dialogHandleEvent
        this.myAccountInformationModel = myAccountInformationModel
        this.bankCardConfig = bankCardConfig
        this.authenticationUserInformationModel = authenticationUserInformationModel
        this.discountInformationModel = discountInformationModel
        initView(creditCardViewItemModel, cardInputItemModel, cardSecondRouteModel)
    }

    private fun initView(
        creditCardViewItemModel: CreditCardViewItemModel,
        cardInputItemModel: CardInputItemModel,
        cardSecondRouteModel: CardSecondRouteModel?
    ) {
        // Rows stack from top to bottom, and the form fills the parent's width while wrapping its
        // height.
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // isUpdate is false because nothing has been added yet, so nothing needs removing.
        // updateView also requires a non-null cardSecondRouteModel, so passing null here leaves
        // the layout with no rows.
        updateView(creditCardViewItemModel, cardInputItemModel, cardSecondRouteModel, false, false)
    }

    /**
     * The call order below sets both the on-screen order and the order of cursorAutoNextModels:
     * name, number, expiry, CVV, holder, issuing country, issuing bank, bill address, ID type, ID
     * number, phone, SMS code.
     */
    fun updateView(
        selectCreditCard: CreditCardViewItemModel?,
        cardInputItemModel: CardInputItemModel?,
        cardSecondRouteModel: CardSecondRouteModel?,
        isUpdate: Boolean = true,
        isUpdateCardHolder: Boolean? = false
    ) {
        // All three models must be present; otherwise the earlier models and rows are left exactly
        // as they were.
        if (selectCreditCard == null || cardInputItemModel == null || cardSecondRouteModel == null) return
        creditCardViewItemModel = selectCreditCard
        this.cardInputItemModel = cardInputItemModel
        this.cardSecondRouteModel = cardSecondRouteModel
        // Cleared before any row is added, so the cursor list reflects only the rows of this pass.
        cursorAutoNextModels.clear()
        if (isUpdate)
        {
            // The cached holders hand back the same content views, and Android refuses to add a
            // child that already has a parent, so every child must be detached before the add
            // methods run again.
            removeAllViews()
            // Only the SMS code holder is reset on a rebuild; the other holders keep their state.
            mSmsCodeViewHolder?.resetView()
        }
        addCardNameView()
        addCardNoView()
        addExpireDateView()
        addCvvView()
        addCardholderView(isUpdateCardHolder)
        addIssuingCountryView()
        addIssuingBankView()
        addBillAddressView()
        addIdViews()
        addPhoneView() //手机号
        addSmsCodeView()
        //绑定跳转事件
        bindDialogEvent(dialogHandleEvent)
    }

    // 返回 true 表示不需要录入卡号
    private fun addCardNoView(): Boolean {
        // Item type 13 is the same code hightLightView uses for this row. The result is false when
        // a number row was added and true when no card number is needed.
        if (cardInputItemModel!!.isNeedBankCardNO)  //是否需要录入卡号
        {
            if (mCardNoViewHolder == null)
                mCardNoViewHolder = CardNumberViewHolder(context, logTraceViewModel)
            addViewHolderView(mCardNoViewHolder, 13)
            return false
        }
        return true
    }

    private fun addCardNameView() //展示卡名字和卡号
    {
        var cardName: String? = null
        // The name row gets a fixed height from the pay_dp_58 dimension instead of wrapping its
        // content.
        val paddingWithDp = getDimensionPixelOffset(R.dimen.pay_dp_58)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            paddingWithDp
        )
        // The holder and its CardNameModel are built only on the first call, so later updates keep
        // the text computed here. For a new card, the model gets the number from
        // getCardNumToShow(true) and the plain showCardName. For a saved card, the name becomes
        // showCardName followed by last2: for example, "Gold" and "12" give "Gold12".
        if (mCardNameViewHolder == null) {
            val cm = CardNameModel()
            if (creditCardViewItemModel != null)
                cardName = creditCardViewItemModel!!.showCardName
            if (creditCardViewItemModel!!.isNewCard)
                cm.cardNumber = creditCardViewItemModel!!.getCardNumToShow(creditCardViewItemModel!!.isNewCard)
                else
                cardName = cardName + creditCardViewItemModel!!.last2
            cm.cardName = cardName
            mCardNameViewHolder = CardNameViewHolder(context, cm, logTraceViewModel)
        }
        // Item type 0 has no matching case in hightLightView.
        addViewHolderView(mCardNameViewHolder, 0, layoutParams)
    }

    private fun addExpireDateView() {
        if (cardInputItemModel!!.isNeedExpireDate) //是否需要录入卡的有效期
        {
            if (mExpireDateViewHolder == null)
                // The expiry row and the CVV row both receive bankCardConfig, which may be null
                // when the constructor default is used.
                mExpireDateViewHolder = ExpireDateViewHolder(context, logTraceViewModel, bankCardConfig)
            addViewHolderView(mExpireDateViewHolder, 15)
        }
    }

    private fun addCvvView() {
        if (cardInputItemModel!!.isNeedCvv) //是否需要录入CVV
        {
            if (mCvvViewHolder == null)
            mCvvViewHolder = CvvViewHolder(context, logTraceViewModel, bankCardConfig)
            // setData runs on every update, not only at creation, so the CVV row follows the card
            // type id of the current card.
            mCvvViewHolder!!.setData(creditCardViewItemModel!!.cardTypeId)
            addViewHolderView(mCvvViewHolder, 11)
        }
    }

    private fun addCardholderView(isUpdateCardHolder :Boolean?) {
        if (cardInputItemModel!!.isNeedName) {
            // A new holder receives isUpdateCardHolder in its constructor. An existing holder is
            // given the new flag and then refreshState, rather than being rebuilt.
            if (mCardholderViewHolde == null) {
                mCardholderViewHolde = CardholderViewHolder(
                    context,
                    logTraceViewModel,
                    creditCardViewItemModel!!.isOverSea,
                    myAccountInformationModel,
                    authenticationUserInformationModel,
                    isUpdateCardHolder,
                    discountInformationModel
                )
            } else {
                (mCardholderViewHolde as CardholderViewHolder).setUpdateCardHolder(isUpdateCardHolder)
                (mCardholderViewHolde as CardholderViewHolder).refreshState()
            }
            addViewHolderView(mCardholderViewHolde, 14)
        }
    }

    private fun addIssuingCountryView() {
        if (cardInputItemModel!!.isNeedCardIssuingCountry) //是否需要录入发卡国家
        {
            if (mCardIssuingCountryViewHolder == null)
                // countryViewModels must be non-null whenever this row is needed, because of the
                // !!.
                mCardIssuingCountryViewHolder = CardIssuingCountryViewHolder(context, logTraceViewModel, countryViewModels!!)
            addViewHolderView(mCardIssuingCountryViewHolder, 21)
        }
    }

    private fun addIssuingBankView() {
        if (cardInputItemModel!!.isNeedIssuingBank) //是否需要录入发卡行
        {
            if (mIssuingBankViewHolder == null)
                mIssuingBankViewHolder = IssuingBankViewHolder(context, logTraceViewModel)
            addViewHolderView(mIssuingBankViewHolder, 22)
        }
    }

    private fun addBillAddressView() {
        if (cardInputItemModel!!.isNeedBillAddress) //是否需要录入账单地址
        {
            if (mBillAddressViewHolder == null)
                mBillAddressViewHolder = BillAddressViewHolder(context, logTraceViewModel)
            // The current card is passed on every update, so the bill address row follows card
            // changes.
            mBillAddressViewHolder!!.setCardModel(creditCardViewItemModel)
            addViewHolderView(mBillAddressViewHolder, 23)
        }
    }

    private fun addIdViews() {
        // The ID number holder is created and its view built before the ID type holder, because
        // IdTypeViewHolder takes it as a constructor argument.
        if (cardInputItemModel!!.isNeedIdCardNumber && mIdNoViewHolder == null) //是否需要录入证件号码
        {
            mIdNoViewHolder = IdCardNumberViewHolder(context, logTraceViewModel)
            mIdNoViewHolder?.createView()
        }
        if (cardInputItemModel!!.isNeedIdType) //是否需要录入证件类型
        {
            if (mIdTypeViewHolder == null)
                mIdTypeViewHolder = IdTypeViewHolder(context, logTraceViewModel, mIdNoViewHolder as? IdCardNumberViewHolder, this)
            // The ID type list is reloaded on each update. The callback tells the SMS code holder,
            // when it is a SmsCodeViewHolder, that the selected type changed.
            mIdTypeViewHolder!!.setData(creditCardViewItemModel!!.mIdCardTypeList, {
                (mSmsCodeViewHolder as? SmsCodeViewHolder)?.onIdTypeChanged()
            })
            addViewHolderView(mIdTypeViewHolder, 16)
        }
        if (cardInputItemModel!!.isNeedIdCardNumber)//是否需要录入证件号码
            // Added after the type row (16, then 17) so the number sits below the type. createView
            // above already ran, and addViewHolderView tries getContentView first and calls
            // createView only when that returns null.
            addViewHolderView(mIdNoViewHolder, 17)
    }

    private fun addPhoneView() {
        if (cardInputItemModel!!.isNeedMobilePhone) //是否需要录入手机号码
        {
            if (mPhoneNoViewHolder == null)
            {
                // The card's phone number is supplied only when the holder is first built, and
                // setHost registers this view with it once.
                mPhoneNoViewHolder = PhoneNoViewHolder(context, logTraceViewModel,creditCardViewItemModel!!.phoneNO)
                mPhoneNoViewHolder!!.setHost(this)
            }
            // bindCardData runs on every update with the current route and card models.
            mPhoneNoViewHolder!!.bindCardData(cardSecondRouteModel,creditCardViewItemModel)
            addViewHolderView(mPhoneNoViewHolder, 19)
        }
    }

    private fun addSmsCodeView() {
        if (cardInputItemModel!!.isNeedPhoneVerifyCode)  //短信验证码view 是否需要录入手机验证码
        {
            if (mSmsCodeViewHolder == null)
            {
                // The page model is captured only when the holder is first created. The callback
                // marks the card number edit text as selected, which is the same flag
                // resetHighLightView clears.
                mSmsCodeViewHolder = SmsCodeViewHolder(context, logTraceViewModel, cardSecondRouteModel?.cardViewPageModel, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        mCardNoViewHolder?.getEditText()?.isSelected = true
                    }
                })
                mSmsCodeViewHolder!!.setHost(this)
            }
            addViewHolderView(mSmsCodeViewHolder, 18)
        }
    }

    private fun addViewHolderView(holder: PayCardInfoBarHolder?, itemType: Int) {
        // Default rows fill the width and wrap their height.
        addViewHolderView(
            holder, itemType, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun addViewHolderView(
        holder: PayCardInfoBarHolder?,
        itemType: Int,
        layoutParams: LayoutParams
    ) {
        // Reuses a holder's existing view, or builds one if there is none. A null holder or a null
        // view adds nothing and records no cursor model.
        val view = holder?.getContentView() ?: holder?.createView()
        view?.let {
            addView(it, layoutParams)
            // The cursor model is recorded only after a successful add, which keeps the list in
            // display order.
            recordCursorModel(holder, itemType)
        }
    }

    //存储焦点model
    private fun recordCursorModel(
        holder: PayCardInfoBarHolder?,
        itemType: Int
    ) {
        // Rows without an edit text are skipped, so the list counts input fields, not rows. For
        // example, if only number, expiry and CVV are needed and each has an edit text, the list
        // gains entries with items 13, 15 and 11 in that order, plus one for the name row only if
        // that row has an edit text.
        holder?.getEditText()?.let {
            val cursorModel = CursorAutoNextModel()
            cursorModel.editText = it
            // Stores the holder's maximum input length next to its edit text and item code.
            cursorModel.length = holder.getMaxLength()
            cursorModel.cardItem = itemType
            cursorAutoNextModels.add(cursorModel)
        }
    }

    private fun bindDialogEvent(dialogHandleEvent: CtripDialogHandleEvent?) {
        // A new handler is built from the freshly filled list on every update; it is not kept in
        // any field.
        val handler = CursorAutoNextHandler(cursorAutoNextModels)
        handler.setDialogHandleEvent(dialogHandleEvent)
    }

    fun getSmsCodeViewHolder(): SmsCodeViewHolder? {
        // Null when no SMS row has been created, or when the holder is some other
        // PayCardInfoBarHolder type.
        return mSmsCodeViewHolder as? SmsCodeViewHolder
    }

    /**
     * Only edit texts that are PayNumberKeyboardEditText are changed; other rows, and rows never
     * created, are passed over without error.
     */
    fun setKeyBoardEnabled(enable: Boolean) {
        (mCardNameViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mCardNoViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mExpireDateViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mCvvViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mCardholderViewHolde?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mIdNoViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mIdTypeViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mPhoneNoViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mSmsCodeViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mCardIssuingCountryViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mIssuingBankViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
        (mBillAddressViewHolder?.getEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
    }

    /**
     * Writes the entered values into the given model and returns that same model. Each field is
     * taken from its row when its flag is set and blanked otherwise, except as noted below. When
     * cardInputItemModel is null, every field that has an else branch is cleared.
     */
    override fun savePageData(cardViewPageModel: CreditCardViewPageModel): CreditCardViewPageModel {
        // There is no else branch, so when no number is needed the existing cardNum is left
        // unchanged.
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedBankCardNO) //卡号
            cardViewPageModel.selectCreditCard.cardNum = (mCardNoViewHolder?.getInputValue())
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedExpireDate) //有效期
            cardViewPageModel.selectCreditCard.expireDate = (mExpireDateViewHolder?.getInputValue())
        else
            cardViewPageModel.selectCreditCard.expireDate = ""
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedCvv) //CVV
            cardViewPageModel.cvvNo = (mCvvViewHolder?.getInputValue())
        else
            cardViewPageModel.cvvNo = ""
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedName)
            // The holder name falls back to an empty string, while the fields above may receive
            // null when their holder or its value is missing.
            cardViewPageModel.cardHolderName = (mCardholderViewHolde?.getInputValue())?:""
        else
            cardViewPageModel.cardHolderName = ""
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedCardIssuingCountry)  //发卡国家
            cardViewPageModel.cardBankCountry = (mCardIssuingCountryViewHolder?.getInputValue())
        else
            cardViewPageModel.cardBankCountry = ""
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedIssuingBank) //发卡行
            cardViewPageModel.cardBank = (mIssuingBankViewHolder?.getInputValue())
        else
            cardViewPageModel.cardBank = ""
        // When this row is needed but the holder is not a BillAddressViewHolder, the existing
        // billAddress is kept. When the row is not needed, it is replaced with a fresh
        // BillAddressViewModel.
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedBillAddress)
            (mBillAddressViewHolder as? BillAddressViewHolder)?.let { cardViewPageModel.billAddress = it.getBillAddress() }
        else
            cardViewPageModel.billAddress = BillAddressViewModel()

        // If either ID flag is set, idCard comes from the ID type row, and the value of the ID
        // number row is then written into it. When no ID type holder exists, the getter returns
        // null and idCard is left untouched.
        if ((cardInputItemModel != null && cardInputItemModel!!.isNeedIdType) || (cardInputItemModel != null && cardInputItemModel!!.isNeedIdCardNumber))
        {
            val iDCardChildModel = iDCardChildModel
            if (null != iDCardChildModel)
            {
                cardViewPageModel.idCard = (iDCardChildModel) //获取证件类型类
                cardViewPageModel.idCard?.iDCardNo = mIdNoViewHolder?.getInputValue()
            }
        }
        else
        {
            cardViewPageModel.idCard = IDCardChildModel()
        }
        if (cardInputItemModel != null && cardInputItemModel!!.isNeedMobilePhone) //是否需要录入手机号码
        {
            // The phone number is overwritten only when the holder reports a change, so an
            // unedited number keeps the value already in the model.
            if ((mPhoneNoViewHolder as? PhoneNoViewHolder)?.isPhoneNoChanged() == true)
                cardViewPageModel.selectCreditCard.phoneNO = (mPhoneNoViewHolder?.getInputValue())
        }
        else
            cardViewPageModel.selectCreditCard.phoneNO = ""

        if (cardInputItemModel != null && cardInputItemModel!!.isNeedPhoneVerifyCode)
            // A missing SMS holder or a null value gives an empty verifyNo, never null.
            cardViewPageModel.verifyNo = (mSmsCodeViewHolder?.getInputValue()?:"") //短信验证码view 是否需要录入手机验证码
        else
            cardViewPageModel.verifyNo = ""

        return cardViewPageModel
    }

    /**
     * Null unless mIdTypeViewHolder is an IdTypeViewHolder; otherwise it is whatever that holder's
     * getIdCardModel returns.
     */
    val iDCardChildModel: IDCardChildModel?
        get() {
            var iDCardChildModel: IDCardChildModel? = null
            val idTypeViewHolder = (mIdTypeViewHolder as? IdTypeViewHolder)
            idTypeViewHolder?.let {
                iDCardChildModel = it.getIdCardModel()
            }
            return iDCardChildModel
        }

    /**
     * Clears the selected state used for highlighting on each row's edit text; the name row and
     * the ID type row are not touched here.
     */
    override fun resetHighLightView() {
        mCardNoViewHolder?.getEditText()?.isSelected = (false)
        mExpireDateViewHolder?.getEditText()?.isSelected = (false)
        mCvvViewHolder?.getEditText()?.isSelected = (false)
        mCardholderViewHolde?.getEditText()?.isSelected = (false)
        mIdNoViewHolder?.getEditText()?.isSelected = (false)
        mPhoneNoViewHolder?.getEditText()?.isSelected = (false)
        mSmsCodeViewHolder?.getEditText()?.isSelected = (false)
        mCardIssuingCountryViewHolder?.getEditText()?.isSelected = (false)
        mIssuingBankViewHolder?.getEditText()?.isSelected = (false)
        mBillAddressViewHolder?.getEditText()?.isSelected = (false)
    }

    /**
     * Picks the row that was added with the same item-type code as errorType, with 20 also
     * pointing at the card number row. z is passed straight to CardViewHighlighter, and only the
     * SMS row gets true as the last argument. Codes with no branch, such as 0, do nothing.
     */
    override fun hightLightView(payErrorInfo: BillAddressCheckResult, z: Boolean) {
        when (payErrorInfo.errorType) {
            13, 20 -> CardViewHighlighter.highLight(
                mCardNoViewHolder,
                z,
                false
            )

            15 -> CardViewHighlighter.highLight(
                mExpireDateViewHolder,
                z,
                false
            )

            11 -> CardViewHighlighter.highLight(
                mCvvViewHolder,
                z,
                false
            )

            14 -> CardViewHighlighter.highLight(
                mCardholderViewHolde,
                z,
                false
            )

            17 -> CardViewHighlighter.highLight(
                mIdNoViewHolder,
                z,
                false
            )

            16 -> {
                // The ID type row is marked through its content view instead of an edit text, and
                // z is not used for it.
                mIdTypeViewHolder?.getContentView()?.isSelected = true
            }
            19 -> CardViewHighlighter.highLight(
                mPhoneNoViewHolder,
                z,
                false
            )

            18 -> CardViewHighlighter.highLight(
                mSmsCodeViewHolder,
                z,
                true
            )

            21 -> CardViewHighlighter.highLight(
                mCardIssuingCountryViewHolder,
                z,
                false
            )

            22 -> CardViewHighlighter.highLight(
                mIssuingBankViewHolder,
                z,
                false
            )

            23 -> CardViewHighlighter.highLight(
                mBillAddressViewHolder,
                z,
                false
            )
        }
    }

    override fun getItemCount(): Int {
        // Reflects the rows with an edit text from the last updateView; it returns 0 after
        // onDestroy.
        return cursorAutoNextModels.size
    }

    /**
     * Calls onDestroy on the SMS content view when it is a SmsCodeView, then empties the cursor
     * list; the holders stay in their fields.
     */
    fun onDestroy() {
        (mSmsCodeViewHolder?.getContentView() as? SmsCodeView)?.onDestroy()
        cursorAutoNextModels.clear()
    }
}
