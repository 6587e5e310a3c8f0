/*
 * Builds a vertical credit-card entry form whose rows are chosen by the boolean flags of
 * PayCreditCardModel.cardInputItemModel. updateView adds the needed rows top to bottom, creating
 * each EditableInfoBarController holder once and reusing it on later rebuilds. Each added row with
 * an EditText is recorded with an item-type code in cursorModels, which feeds the CursorAutoNext
 * validator. The same codes route hightLightView to a row. savePageData reads the rows back into a
 * fresh BankCardPageModel, and on the first build a supplied BankCardPageModel refills the rows.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.billaddress.CardDataCache
import ctrip.android.pay.business.bankcard.billaddress.CursorAutoNext
import ctrip.android.pay.business.bankcard.callback.CardInputView
import ctrip.android.pay.business.bankcard.ivew.IPayCreditCardView
import ctrip.android.pay.business.bankcard.field.BankNameItem
import ctrip.android.pay.business.bankcard.field.CardHolderItem
import ctrip.android.pay.business.bankcard.field.CardNameItem
import ctrip.android.pay.business.bankcard.field.CardNumberItem
import ctrip.android.pay.business.bankcard.field.CertificateTypeItem
import ctrip.android.pay.business.bankcard.field.CountryItem
import ctrip.android.pay.business.bankcard.field.CvvInputBar
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController
import ctrip.android.pay.business.bankcard.field.ExpireDateInputBar
import ctrip.android.pay.business.bankcard.field.IdCardNumberItem
import ctrip.android.pay.business.bankcard.field.PayBillAddressBar
import ctrip.android.pay.business.bankcard.field.PayPhoneInputView
import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.business.bankcard.listener.TipClickListener
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.constant.PayOptionState
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 信用卡View
 */
class PayCreditCardView : LinearLayout, CardInputView, IPayCreditCardView {
    /**
     * Set by every non-null updateView call; most private builders and savePageData dereference it
     * with !!, so they need a successful updateView first.
     */
    private var cardModel: PayCreditCardModel? = null
    /**
     * True only during the first build when a pageModel was passed in, so saved values refill the
     * rows once; updateView resets it to false at its end, so later rebuilds keep whatever the
     * holders currently show.
     */
    private var pageDataBound = false

    /**
     * Rebuilt at the end of each updateView over the freshly filled cursorModels list, so it
     * always matches the rows of the latest build.
     */
    private var cardInputValidator: CursorAutoNext? = null

    // 卡名称holder
    var mCardNameViewHolder: EditableInfoBarController? = null  //卡信息下的卡名称holder

    // 卡信息holder
    var mCardNoViewHolder: EditableInfoBarController? = null//银行卡号holder
    var mExpireDateViewHolder: EditableInfoBarController? = null//有效期holder
    var mCvvViewHolder: EditableInfoBarController? = null//CVV holder
    var mCardholderViewHolde: EditableInfoBarController? = null//卡持有人holder
    var mIdNoViewHolder: EditableInfoBarController? = null//证件号holder 卡信息下的
    var mIdTypeViewHolder: EditableInfoBarController? = null//证件类型holder 卡信息下的
    var mPhoneNoViewHolder: EditableInfoBarController? = null//手机号holder
    var mSmsCodeViewHolder: EditableInfoBarController? = null//验证码holder

    // 增项信息 卡信息下部分
    var mCardIssuingCountryViewHolder: EditableInfoBarController? = null//卡所属国家holder
    var mIssuingBankViewHolder: EditableInfoBarController? = null//发卡行holder
    var mBillAddressViewHolder: EditableInfoBarController? = null//账单投递地址holder

    /**
     * One entry per added row that exposes an EditText, in layout order; cleared at the start of
     * each updateView and in onDestroy.
     */
    private val cursorModels: MutableList<CursorAutoNextModel> = mutableListOf()
    private var logTraceModel: LogTraceViewModel? = null
    private var dialogEvent: CtripDialogHandleEvent? = null
    private var cardInputConfig: TipClickListener? = null
    /**
     * Source of restored values on the first build; savePageData replaces it with a newly built
     * model each time it runs.
     */
    private var pageModel: BankCardPageModel? = null
    private var cardNameEvent: CtripDialogHandleEvent? = null
    private var pageCallback: TextCallback? = null

    /**
     * Layout-inflation constructor: it stores no model or callbacks and adds no rows, so
     * updateView must be called before the form shows anything.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Stores the collaborators and builds the rows at once; cardInput, cardNameEvent and callback
     * are optional and reach only the rows that take them.
     */
    constructor(
        context: Context,
        model: PayCreditCardModel?,
        logTrace: LogTraceViewModel?,
        event: CtripDialogHandleEvent?,
        cardInput: TipClickListener? = null,
        pageModel: BankCardPageModel?,
        cardNameEvent: CtripDialogHandleEvent? = null,
        callback: TextCallback? = null
    ) : super(context) {
        // With no model or log trace the view stays empty and cardModel stays null, so later calls
        // that use cardModel!! (updateCardName, savePageData) would throw.
        if (model == null || logTrace == null) {
            return
        }
        logTraceModel = logTrace
        dialogEvent = event
        cardInputConfig = cardInput
        this.pageModel = pageModel
        this.cardNameEvent = cardNameEvent
        this.pageCallback = callback
        initView(model)
    }

    private fun initView(model: PayCreditCardModel) {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Restoring is enabled only when a pageModel was supplied to the constructor.
        pageDataBound = pageModel != null
        // isUpdate is false here because the layout is still empty and nothing needs removing.
        updateView(model, false, false)
    }

    /**
     * 更新卡信息(四要素||卡详细信息)
     * @param isUpdate  false|true:更新卡信息时需要从container中移除contentView(四要素||卡详细信息)
     * @param isUpdateCardHolder 是否更新持卡人字段为不可编辑态
     */
    fun updateView(model: PayCreditCardModel?, isUpdate: Boolean = true, isUpdateCardHolder: Boolean? = false) {
        // A null model leaves the current rows, cardModel and validator untouched.
        if (model == null) {
            return
        }
        cardModel = model
        // Cleared so the cursor list is rebuilt from scratch in the new row order instead of
        // accumulating entries from earlier builds.
        this.cursorModels.clear()
        // When rows are already attached this must be true, because re-adding a reused holder view
        // that still has a parent makes Android throw.
        if (isUpdate) {
            this.removeAllViews()
            // The SMS code is emptied on every rebuild so a code typed for the previous card data
            // is not kept.
            mSmsCodeViewHolder?.clearEditorText()
        }
        //从上至下依次填充
        //0.卡名称信息
        addCardNameView()
        //1.卡详细信息下的输入项
        shouldSkipBankCardNo()
        addExpireDateView()
        addCvvView()
        addCardholderView(isUpdateCardHolder)
        //其他可选信息依次检查是否需要添加进contentView中
        addCardIssuingCountryView()//卡所属国家
        addIssuingBankView()//发卡行
        addBillAddressView()//账单寄送地址
        addIdViews()
        addPhoneView()
        addSmsCodeView()
        // Must run after all rows are added, since the validator takes the cursor list as it
        // stands now.
        setupInputValidator(dialogEvent)
        pageDataBound = false
    }

    /**
     * 是否要添加银行卡卡号
     */
    private fun shouldSkipBankCardNo(): Boolean {
        // Returns false when the card number row is added and true when it is not needed;
        // updateView does not use the result.
        if (cardModel!!.cardInputItemModel.isNeedBankCardNO) {
            if (mCardNoViewHolder == null) {
                mCardNoViewHolder = CardNumberItem(context, logTraceModel)//银行卡号holder
            }
            // 13 is the item-type code for the card number; hightLightView maps 13 and 20 back to
            // this row.
            addHolderView(mCardNoViewHolder, 13, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            // Restores the card number from the saved card name model only during the first build.
            if (pageDataBound) mCardNoViewHolder!!.setEditorText(pageModel?.cardInfoModel?.cardNameModel?.bankCardNO)
            return false
        }
        return true
    }

    //0.卡名称信息
    private fun addCardNameView() {
        // The card name row is always added, unlike the flag-driven rows, and is registered with
        // item type 0, which hightLightView does not handle.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (mCardNameViewHolder == null) {
            val model = cardModel!!.cardInfoModel.cardNameModel
            mCardNameViewHolder = CardNameItem(context, model,
                logTraceModel, cardNameEvent)//卡信息下的卡名称holder
        }
        addHolderView(mCardNameViewHolder, 0, params)
    }

    /**
     * 更新优惠部分
     */
    fun updateCardName(discount: PDiscountInformationModel?) {
        // Needs a prior successful updateView, since cardModel is dereferenced with !!.
        cardModel!!.cardInfoModel.cardNameModel.discount = discount
        //更新
        val view = getCardNameViewHolder()
        // Rebinds the existing card name row with the model that now carries the new discount;
        // nothing happens if that row was never created.
        view?.bindCardName(cardModel!!.cardInfoModel.cardNameModel)
    }

    private fun addExpireDateView() {
        if (cardModel!!.cardInputItemModel.isNeedExpireDate) {
            if (mExpireDateViewHolder == null) {
                mExpireDateViewHolder = ExpireDateInputBar(context, logTraceModel, cardInputConfig)//有效期holder
            }
            // Item type 15 ties this row to the expiry branch of hightLightView.
            addHolderView(mExpireDateViewHolder, 15,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The restored value is showExpireDate, the same string savePageData writes to both
            // expireDate and showExpireDate.
            if (pageDataBound) mExpireDateViewHolder!!.setEditorText(pageModel?.showExpireDate)
        }
    }

    private fun addCvvView() {
        if (cardModel!!.cardInputItemModel.isNeedCvv) {
            if (mCvvViewHolder == null) {
                mCvvViewHolder = CvvInputBar(context, logTraceModel, cardInputConfig)//CVV holder
            }
            // The bank code is passed again on every build, so a reused CVV row follows the
            // current card's bank.
            mCvvViewHolder!!.setArguments(cardModel!!.cardInfoModel.bankcode)
            // Item type 11 is the CVV code used by hightLightView.
            addHolderView(mCvvViewHolder, 11,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (pageDataBound) mCvvViewHolder!!.setEditorText(pageModel?.cvv)
        }
    }

    private fun addCardholderView(isUpdateCardHolder: Boolean?) {
        if (cardModel!!.cardInputItemModel.isNeedName) {
            // A new holder gets the flag through its constructor; a reused one has the flag set
            // and its modify state refreshed, so the editable state follows each rebuild.
            if (mCardholderViewHolde == null) {
                val cardholderModel = cardModel!!.cardholderModel
                mCardholderViewHolde = CardHolderItem(context, logTraceModel, cardholderModel, isUpdateCardHolder)//卡持有人holder
            } else {
                (mCardholderViewHolde as CardHolderItem).updateCardHolder = isUpdateCardHolder
                (mCardholderViewHolde as CardHolderItem).refreshModifyState()
            }
            // Item type 14 is the card holder code.
            addHolderView(mCardholderViewHolde, 14,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (pageDataBound) mCardholderViewHolde!!.setEditorText(pageModel?.cardHolder)
        }
    }

    private fun addCardIssuingCountryView() {
        if (cardModel!!.cardInputItemModel.isNeedCardIssuingCountry) {
            if (mCardIssuingCountryViewHolder == null) {
                mCardIssuingCountryViewHolder = CountryItem(context, logTraceModel)//卡所属国家holder
            }
            // Item type 21 is the issuing country code.
            addHolderView(mCardIssuingCountryViewHolder, 21,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (pageDataBound) mCardIssuingCountryViewHolder!!.setEditorText(pageModel?.cardBankCountry)
        }
    }

    private fun addIssuingBankView() {
        if (cardModel!!.cardInputItemModel.isNeedIssuingBank) {
            if (mIssuingBankViewHolder == null) {
                mIssuingBankViewHolder = BankNameItem(context, logTraceModel)//发卡行holder
            }
            // Item type 22 is the issuing bank code.
            addHolderView(mIssuingBankViewHolder, 22,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (pageDataBound) mIssuingBankViewHolder!!.setEditorText(pageModel?.cardBank)
        }
    }

    private fun addBillAddressView() {
        if (cardModel!!.cardInputItemModel.isNeedBillAddress) {
            if (mBillAddressViewHolder == null) {
                mBillAddressViewHolder = PayBillAddressBar(context, logTraceModel)//账单寄送地址holder
            }
            // Item type 23 is the bill address code.
            addHolderView(mBillAddressViewHolder, 23,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Both the shown text and the whole address view model are restored, so savePageData
            // can later read addressViewModel back.
            if (pageDataBound) {
                val billAddressVM = pageModel?.billAddress
                if (billAddressVM != null) {
                    mBillAddressViewHolder!!.setEditorText(billAddressVM.billAddress)
                    (mBillAddressViewHolder as? PayBillAddressBar)?.let { billView ->
                        billView.addressViewModel = billAddressVM
                    }

                }
            }
        }
    }


    /**
     * The ID number holder is created before the ID type holder because CertificateTypeItem
     * receives it as a constructor argument, yet it is added to the layout after the type row, so
     * type appears above number.
     */
    private fun addIdViews() {
        if (cardModel!!.cardInputItemModel.isNeedIdCardNumber) {
            if (mIdNoViewHolder == null) {
                mIdNoViewHolder = IdCardNumberItem(context, logTraceModel)//证件号holder 卡信息下的
                // createView is called at once so the number holder has its view before the type
                // row is built.
                mIdNoViewHolder?.createView()
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedIdType) {
            if (mIdTypeViewHolder == null) {
                // If the ID number row is not needed, the cast yields null and the type row gets
                // no number holder.
                mIdTypeViewHolder = CertificateTypeItem(context, logTraceModel,
                    mIdNoViewHolder as? IdCardNumberItem, this)//证件类型holder 卡信息下的
            }
            // The certificate type list is passed again on every build, so a reused row follows
            // the current model.
            mIdTypeViewHolder!!.setArguments(cardModel!!.idCardTypeList)
            // Item type 16 is the ID type code; hightLightView marks this row's view as selected
            // instead of its EditText.
            addHolderView(mIdTypeViewHolder, 16, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            // On the first build the saved selection is bound to the type row and its number is
            // typed into the number row below.
            if (pageDataBound) {
                pageModel?.idCardChildModel?.let {
                    (mIdTypeViewHolder as? CertificateTypeItem)?.bindIdCard(it)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedIdCardNumber) {
            addHolderView(mIdNoViewHolder, 17,
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (pageDataBound) {
                pageModel?.idCardChildModel?.let {
                    mIdNoViewHolder?.setEditorText(it.iDCardNo.orEmpty())
                }
            }
        }
    }

    private fun addPhoneView() {
        if (cardModel!!.cardInputItemModel.isNeedMobilePhone) {
            if (mPhoneNoViewHolder == null) {
                // operateEnum and phoneNO are read only when the holder is first created; later
                // rebuilds keep the first values.
                val operateEnum = cardModel!!.operateEnum
                mPhoneNoViewHolder = PayPhoneInputView(context,
                    operateEnum, logTraceModel, cardModel!!.phoneNO, pageCallback)//手机号码holder
                // The holder gets this view as its infoHolder, so it can call back into the form.
                mPhoneNoViewHolder!!.infoHolder = this
            }
            addHolderView(mPhoneNoViewHolder, 19, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            // Only a non-blank saved phone number overwrites the row, so an empty saved value
            // keeps the number the holder was created with.
            if (pageDataBound) {
                pageModel?.phoneNO?.let {
                    if (it.isNotBlank()) {
                        (mPhoneNoViewHolder as? PayPhoneInputView)?.setEditorText(it)
                    }
                }
            }
        }
    }

    private fun addSmsCodeView() {
        if (cardModel!!.cardInputItemModel.isNeedPhoneVerifyCode) {
            if (mSmsCodeViewHolder == null) {
                // When this callback runs, the card number field is marked selected.
                val event = object : CtripDialogHandleEvent {
                    override fun callBack() {
                        mCardNoViewHolder?.getEditText()?.isSelected = true
                    }
                }
                // referenceID is read only when the holder is first created.
                val refId = cardModel?.cardInfoModel?.referenceID ?: ""
                mSmsCodeViewHolder = SmsCodeFieldItem(context, logTraceModel, event, refId)//验证码holder
                mSmsCodeViewHolder!!.infoHolder = this@PayCreditCardView
            }
            // Item type 18 is the SMS code; it is the only code whose hightLightView call passes
            // true as the last argument.
            addHolderView(mSmsCodeViewHolder, 18, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }


    /**
     * Reuses the holder's existing view or asks it to create one; a null holder or a holder that
     * yields no view adds nothing and registers no cursor entry.
     */
    private fun addHolderView(holder: EditableInfoBarController?,
                              itemType: Int, params: LayoutParams) {
        var view: View? = holder?.getView()
        if (view == null) {
            view = holder?.createView()
            if (view == null) {
                return
            }
        }
        addView(view, params)
        // Registering after addView keeps cursorModels in the same order as the rows on screen.
        bindCursorItem(holder, itemType)
    }

    private fun bindCursorItem(holder: EditableInfoBarController?,
                               itemType: Int) {
        // Rows without an EditText are left out of the cursor list, so getItemCount counts only
        // editable rows.
        holder?.getEditText()?.let { editText ->
            val model = CursorAutoNextModel()
            model.editText = editText
            // The max length comes from the holder, so the cursor list knows each field's maximum
            // length.
            model.length = holder.getEditMaxLength()
            model.itemType = itemType
            cursorModels.add(model)
        }
    }


    private fun setupInputValidator(event: CtripDialogHandleEvent?) {
        // A new validator is built on each update; the old one is dropped.
        cardInputValidator = CursorAutoNext(cursorModels)
        cardInputValidator?.setCallback(event)
    }

    /**
     * 当前卡所在的验证码，如果不含验证码则返回空
     */
    fun getSmsCodeViewHolder(): SmsCodeFieldItem? {
        // Null both when the SMS row was never needed and when the holder is of another type.
        return mSmsCodeViewHolder as? SmsCodeFieldItem
    }

    /**
     * 使用外部键盘时，设置键盘是否可用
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
     * savePageData always assigns a new pageModel before returning, so the !! below cannot fail
     * once it has run.
     */
    fun storageCardData(): BankCardPageModel {
        savePageData()
        return pageModel!!
    }

    override fun savePageData(): BankCardPageModel? {
        // A new model is built on every save, so values from rows that are no longer needed do not
        // carry over.
        val pageModel = BankCardPageModel()
        this.pageModel = pageModel
        pageModel.cardInfoModel = cardModel!!.cardInfoModel
        // Each needed row copies its text into the page model; if the row is enabled and the text
        // is non-blank, the card data cache is switched off.
        if (cardModel!!.cardInputItemModel.isNeedBankCardNO) {
            val bankCardNO = mCardNoViewHolder?.getEditorText().orEmpty()
            pageModel.cardInfoModel?.cardNameModel?.bankCardNO = bankCardNO
            // Only editable rows count; a disabled card number row, filled from the existing card,
            // leaves the cache setting as it is.
            if (mCardNoViewHolder?.isEditorDisabled() == false) {
                if (bankCardNO.isNotBlank()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }

        }
        if (cardModel!!.cardInputItemModel.isNeedExpireDate) {
            val expireDate = mExpireDateViewHolder?.getEditorText()
            pageModel.expireDate = expireDate
            pageModel.showExpireDate = expireDate
            if (mExpireDateViewHolder?.isEditorDisabled() == false) {
                if (expireDate.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedCvv) {
            val cvv = mCvvViewHolder?.getEditorText()
            pageModel.cvv = cvv
            if (mCvvViewHolder?.isEditorDisabled() == false) {
                if (cvv.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedName) {
            val cardHolder = mCardholderViewHolde?.getEditorText().orEmpty()
            pageModel.cardHolder = cardHolder
            if (mCardholderViewHolde?.isEditorDisabled() == false) {
                if (cardHolder.isNotBlank()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedCardIssuingCountry) {
            val cardBankCountry = mCardIssuingCountryViewHolder?.getEditorText()
            pageModel.cardBankCountry = cardBankCountry
            if (mCardIssuingCountryViewHolder?.isEditorDisabled() == false) {
                if (cardBankCountry.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedIssuingBank) {
            val cardBank = mIssuingBankViewHolder?.getEditorText()
            pageModel.cardBank = cardBank
            if (mIssuingBankViewHolder?.isEditorDisabled() == false) {
                if (cardBank.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedBillAddress) {
            val billAddressBar = mBillAddressViewHolder as? PayBillAddressBar
            if (billAddressBar != null) {
                pageModel.billAddress = billAddressBar.addressViewModel
            }
            if (mBillAddressViewHolder?.isEditorDisabled() == false) {
                if (pageModel.billAddress == null) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        // ID data is saved when either ID flag is set; with no certificate type selected,
        // idCardChildModel stays null and the typed ID number is not stored.
        if (cardModel!!.cardInputItemModel.isNeedIdType
            || cardModel!!.cardInputItemModel.isNeedIdCardNumber
        ) {
            val type = getIDCardChildModel()
            if (type != null) {
                val idNo = mIdNoViewHolder?.getEditorText()
                pageModel.idCardChildModel = type
                // The typed number is written onto the selected type model returned by the type
                // row.
                pageModel.idCardChildModel?.iDCardNo = idNo
            }
            if (mIdNoViewHolder?.isEditorDisabled() == false) {
                if (pageModel.idCardChildModel?.iDCardNo.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        if (cardModel!!.cardInputItemModel.isNeedMobilePhone) {
            // An enabled phone field gives the typed number; otherwise the number from cardModel
            // is used, so a locked phone row still yields a value.
            if ((mPhoneNoViewHolder as? PayPhoneInputView)?.isEditTextEnabled() == true) {
                pageModel.phoneNO = mPhoneNoViewHolder?.getEditorText()
            } else {
                pageModel.phoneNO = cardModel!!.phoneNO
            }
            if (mPhoneNoViewHolder?.isEditorDisabled() == false) {
                if (pageModel.phoneNO.isNullOrBlank().not()) {
                    CardDataCache.setCacheEnabled(false)
                }
            }
        }
        // The verify code is saved but never restored on rebuild; updateView empties it.
        if (cardModel!!.cardInputItemModel.isNeedPhoneVerifyCode) {
            pageModel.verifyCode = mSmsCodeViewHolder?.getEditorText().orEmpty()
        }
        return this.pageModel
    }

    /**
     * Returns the certificate type chosen in the ID type row, or null when that row is absent or
     * of another type.
     */
    fun getIDCardChildModel(): IDCardChildModel? {
        return (mIdTypeViewHolder as? CertificateTypeItem)?.getSelectedCard()
    }

    /**
     * Clears the selection mark on the EditText of each row that exists.
     */
    override fun resetHighLightView() {
        mCardNoViewHolder?.getEditText()?.isSelected = false
        mExpireDateViewHolder?.getEditText()?.isSelected = false
        mCvvViewHolder?.getEditText()?.isSelected = false
        mCardholderViewHolde?.getEditText()?.isSelected = false
        mIdNoViewHolder?.getEditText()?.isSelected = false
        mPhoneNoViewHolder?.getEditText()?.isSelected = false
        mSmsCodeViewHolder?.getEditText()?.isSelected = false
        mCardIssuingCountryViewHolder?.getEditText()?.isSelected = false
        mIssuingBankViewHolder?.getEditText()?.isSelected = false
        mBillAddressViewHolder?.getEditText()?.isSelected = false
    }

    /**
     * The codes match the item types registered in addHolderView, for example 15 goes to the
     * expiry row, and 20 shares the card number branch with 13; codes with no branch do nothing.
     */
    override fun hightLightView(payErrorInfo: PayOptionState, showKeyboard: Boolean) {
        when (payErrorInfo.type) {
            13, 20 -> BankCardTextHelper.resetCvvView(mCardNoViewHolder, showKeyboard, false)
            15 -> BankCardTextHelper.resetCvvView(mExpireDateViewHolder, showKeyboard, false)
            11 -> BankCardTextHelper.resetCvvView(mCvvViewHolder, showKeyboard, false)
            14 -> BankCardTextHelper.resetCvvView(mCardholderViewHolde, showKeyboard, false)
            // The ID type row is flagged by selecting its whole view, not an EditText.
            16 -> {
                mIdTypeViewHolder?.getView()?.isSelected = true
            }
            17 -> BankCardTextHelper.resetCvvView(mIdNoViewHolder, showKeyboard, false)
            19 -> BankCardTextHelper.resetCvvView(mPhoneNoViewHolder, showKeyboard, false)
            18 -> BankCardTextHelper.resetCvvView(mSmsCodeViewHolder, showKeyboard, true)
            21 -> BankCardTextHelper.resetCvvView(mCardIssuingCountryViewHolder, showKeyboard, false)
            22 -> BankCardTextHelper.resetCvvView(mIssuingBankViewHolder, showKeyboard, false)
            23 -> BankCardTextHelper.resetCvvView(mBillAddressViewHolder, showKeyboard, false)
        }
    }

    /**
     * Counts editable rows registered in the latest build, not all child views.
     */
    override fun getItemCount(): Int {
        return cursorModels.size
    }

    fun onDestroy() {
        // Only a holder whose view is an SmsCodeView gets its onDestroy call.
        val smsCodeView = mSmsCodeViewHolder?.getView() as? SmsCodeView
        smsCodeView?.onDestroy()
        // After this, getItemCount returns 0 until the next updateView.
        cursorModels.clear()
    }


    /**
     * Does nothing before the first updateView, while no validator exists.
     */
    fun submitIfFilled() {
        cardInputValidator?.submitIfFilled()
    }


    /**
     * Null when the view was built without a model.
     */
    override fun getCardInputItemModel() = cardModel?.cardInputItemModel


    /**
     * Null when the card name holder was never created or is not a CardNameItem.
     */
    fun getCardNameViewHolder() = mCardNameViewHolder as? CardNameItem


}
