/*
 * Drives the half-screen page that confirms an already-bound bank card before fast pay.
 * createCardView builds the agreement view and keeps it. getCardModel turns viewRef's bound-card
 * model into a PayCreditCardModel, reading input requirements from bit flags. onCardBound links
 * the SMS code field to a new BindCardVerifyPresenter and stores it, so agreement checkbox changes
 * can reach it through agreementListener. The card view and viewRef must be set before onCardBound
 * and the model builders run, because those paths dereference them with !!.
 */
package ctrip.android.pay.fastpay.bankcard.presenter

import android.content.Context
import android.text.TextUtils
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.callback.CardInputView
import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.presenter.HalfScreenPresenter
import ctrip.android.pay.business.bankcard.view.HalfScreenMaskDrawable
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.CardInfoModel
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.business.bankcard.viewmodel.CardholderModel
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.PayOrderModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.bankcard.listener.BankCardEventListener
import ctrip.android.pay.fastpay.bankcard.agreement.FastPayAgreementView
import ctrip.android.pay.fastpay.bankcard.viewmodel.BindCardInfoModel
import ctrip.android.pay.fastpay.bankcard.viewmodel.FastPayAgreementModel
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

/**
 * 已绑定银行卡信息确认页 presenter
 */
class FastPayBankCardPresenter(context: Context?, private val payModel: FastPayOrderModel?) : HalfScreenPresenter<BindCardInfoModel>(context, payModel) {

    /**
     * Null until onCardBound runs; agreementListener only notifies it once it has been set.
     */
    private var callback: BindCardVerifyPresenter? = null

    /**
     * Set only by createCardView. While it is null, isSavedCard returns false and
     * showAgreementToast does nothing.
     */
    private var agreementView: FastPayAgreementView? = null

    /**
     * Each read of this property builds a new listener. The listener looks up callback when the
     * event fires, so a listener taken before onCardBound still reaches the verify presenter
     * created later.
     */
    val agreementListener: BankCardEventListener?
        get() {
            val listener: BankCardEventListener = object : BankCardEventListener {
                override fun onAgreementChecked(isChecked: Boolean) {
                    if (null != callback) {
                        callback!!.notifyLoading(isChecked)
                    }
                }
            }
            return listener
        }

    /**
     * The verify presenter gets the SMS holder's own callback and a PayOrderModel derived from
     * payModel. cardView must be non-null here or the !! throws.
     */
    override fun onCardBound() {
        val smsCodeListener = cardView!!.getSmsCodeViewHolder()?.bankCardViewCallback
        val model: PayOrderModel = CardInputValidator.createPayOrderModel(payModel)

        val verifyPresenter = BindCardVerifyPresenter(smsCodeListener, model, viewRef)
        callback = verifyPresenter
        // The SMS holder and the callback field share this one verifyPresenter, so agreement
        // checks notify the same presenter the SMS field uses.
        cardView!!.getSmsCodeViewHolder()?.setArguments(createCardOperator(), verifyPresenter)
        // The bank code of the selected bound card is passed as the CVV view's argument; this
        // needs viewRef to be set.
        cardView!!.mCvvViewHolder?.setArguments(viewRef!!.bindCardInformationModel.bankcode)
        // Stays null when no halfScreenCallback is attached.
        cardView!!.mIdTypeViewHolder?.fromHeight = halfScreenCallback?.getContentHeight()
    }

    override fun createCardOperator(): BankCardVerifier {
        val operator: BankCardVerifier = object : BankCardVerifier {
            // The context must be a CtripBaseActivity, otherwise the cast throws before any
            // validation runs.
            override fun verifyCardInfos(showCopyWriting: Boolean, isOnlyVerfiyPolicy: Boolean): BankCardPageModel? {
                val result = BankCardTextHelper.validateBankCardPage(
                    (context!! as CtripBaseActivity).supportFragmentManager,
                    showCopyWriting,
                    cardView as CardInputView?,
                    cardView?.savePageData(),
                    payModel
                )
                // A valid page is held back when copy-writing is off and the agreement is not
                // ticked. For example, showCopyWriting=false with the box unticked shows the toast
                // and returns null. A null validation result passes through without a toast. With
                // showCopyWriting=true, the result is returned whatever the agreement state.
                if (result != null && !showCopyWriting && !isSavedCard()) {
                    showAgreementToast()
                    return null
                }
                return result
            }

            override fun getCardInfo(): SmsCodeFieldItem? {
                // A missing input model counts as false here, so no SMS field is returned.
                return if (cardView!!.getCardInputItemModel()?.isNeedPhoneVerifyCode == true) {
                    cardView!!.getSmsCodeViewHolder()
                } else null
            }
        }
        return operator
    }

    /**
     * The toast is anchored at the agreement switcher's left and top padding. It is skipped when
     * either the agreement view or its switcher is null.
     */
    private fun showAgreementToast() {
        if (null != agreementView) {
            val agreementView = agreementView!!.switcher
            if (null != agreementView) {
                val content: String = getString(R.string.pay_fast_pay_agreement_remind)
                Views.showToast(
                    agreementView,
                    content,
                    agreementView.paddingLeft,
                    agreementView.paddingTop
                )
            }
        }
    }

    override fun isCardEditable(): Boolean {
        return true
    }

    override fun getCardId(): Long {
        // Returns 0 when there is no view or no bound-card model.
        return if (viewRef?.bindCardInformationModel != null) {
            viewRef!!.bindCardInformationModel.cardNoRefID
        } else 0
    }

    override fun getLogTraceModel(): LogTraceViewModel? {
        return LogTraceHelper.createLogTrace(payModel)
    }

    override fun getCardType(): Int {
        return 0
    }

    override fun isCardEnabled(): Boolean {
        return false
    }

    /**
     * The result follows the agreement checkbox, which verifyCardInfos relies on to decide whether
     * to block.
     */
    override fun isSavedCard(): Boolean {
        return if (agreementView == null) {
            false
        } else agreementView!!.isAgreed()
    }

    /**
     * The storage key and the card hint both come from string resources.
     */
    override fun getStorageKey(): String {
        return getString(R.string.pay_fast_pay_comfire_auth_text)
    }

    override fun getCardHint(): String {
        return getString(R.string.pay_fast_pay_comfire_auth_loading_text)
    }

    /**
     * Only logs the confirm action, using the trace model built from payModel.
     */
    override fun attachView(v: View) {
        PayLogUtil.payLogAction("c_pay_quickpay_payway_confirm", getLogTraceModel())
    }

    /**
     * A null isSavedCard leaves the agreement selection as supplied by payModel; otherwise the
     * selection is overwritten. The view is stored in agreementView before it is returned.
     */
    override fun createCardView(isSavedCard: Boolean?): View? {
        var cardView: View? = null
        if (isCardEditable()) {
            val model: FastPayAgreementModel = createAgreementModel()
            if (null != isSavedCard) {
                val data = model.agreementData
                if (null != data) {
                    data.isSelected = isSavedCard
                }
            }
            agreementView = FastPayAgreementView(context!!, getLogTraceModel(), model)
            cardView = agreementView!!.createView()
        }
        return cardView
    }

    /**
     * payModel must be non-null, or the !! throws.
     */
    private fun createAgreementModel(): FastPayAgreementModel {
        val model = FastPayAgreementModel()
        model.agreementData = payModel!!.agreementData
        // An empty agreementTitle gives an empty title; otherwise it is wrapped in book-title marks,
        // for example "ABC" becomes "《ABC》".
        model.agreementTitle = if (TextUtils.isEmpty(
                payModel.agreementTitle
            )
        ) "" else "《" + payModel.agreementTitle + "》"
        return model
    }

    fun createCardNameModel(): CardNameModel {
        val model = CardNameModel()
        model.cardName = FastPayTextUtils.getCardDescription(viewRef!!.bindCardInformationModel)
        model.bankCardNO = (viewRef!!.bindCardInformationModel.cardNumber)
        return model
    }

    /**
     * Combines the info, input-item and cardholder models with the bound card's ID type list and
     * phone. It uses UPDATE, matching getOperateEnum.
     */
    override fun getCardModel(): PayCreditCardModel {
        val model = PayCreditCardModel()
        model.cardInfoModel = (createCardInfoModel())
        model.cardInputItemModel = (createCardInputItemModel())
        model.cardholderModel = (createCardholderModel())
        model.idCardTypeList = (viewRef!!.bindCardInformationModel.iDCardTypeList)
        model.operateEnum = PayCardOperateEnum.UPDATE
        model.phoneNO = (viewRef!!.bindCardInformationModel.mobilephone)
        return model
    }

    fun createCardInfoModel(): CardInfoModel {
        val model = CardInfoModel()
        model.cardNameModel = (createCardNameModel())
        model.bankcode = (viewRef!!.bindCardInformationModel.bankcode)
        model.phoneRegularExpression = (getPhoneRegex())
        return model
    }

    /**
     * Uses the configured item value when it is non-empty. Otherwise it falls back to a pattern of
     * exactly eleven digits.
     */
    private fun getPhoneRegex(): String {
        val smsRule = payModel!!.getItemValue("31000101-33")
        return if (!TextUtils.isEmpty(smsRule)) smsRule else "\\d{11}"
    }

    fun createCardholderModel(): CardholderModel {
        val model = CardholderModel()
        model.isOverSea = isOverSea()
        return model
    }

    private fun isOverSea(): Boolean {
        // Checks one bit of cardBitmap. For example, 0x401 gives true and 0x3FF gives false.
        return (viewRef!!.bindCardInformationModel.cardBitmap and 0x400) != 0
    }

    fun createCardInputItemModel(): CardInputItemModel {
        val model = CardInputItemModel()
        // Each of the low eight bits turns on one required input. For example, sub=0x21 requires
        // only the CVV and the phone verify code, and sub=0 requires nothing. Higher bits are
        // ignored.
        val sub = viewRef!!.bindCardInformationModel.cardPolicySubBitMap
        model.isNeedCvv = (sub and 1) != 0
        model.isNeedName = (sub and 2) != 0
        model.isNeedIdType = (sub and 4) != 0
        model.isNeedIdCardNumber = (sub and 8) != 0
        model.isNeedMobilePhone = (sub and 0x10) != 0
        model.isNeedPhoneVerifyCode = (sub and 0x20) != 0
        model.isNeedExpireDate = (sub and 0x40) != 0
        model.isNeedBankCardNO = (sub and 0x80) != 0
        return model
    }

    override fun getIdCardChildren(): ArrayList<IDCardChildModel>? {
        // Parses the bound card's ID type list, passing an empty string as the second argument.
        return IDCardUtil.parseIdCardChildList(viewRef!!.bindCardInformationModel.iDCardTypeList, "")
    }

    override fun getOperateEnum(): PayCardOperateEnum? {
        return PayCardOperateEnum.UPDATE
    }

    override fun getCreditCardView(): PayCreditCardView? = cardView

    /**
     * Intentionally empty, so card operations from the view trigger nothing here.
     */
    override fun onCardOperate(operateEnum: PayCardOperateEnum, subFlag: Int) {}

    /**
     * When hidden, the content gets a mask drawable sized by height. When visible, it gets a plain
     * resource color instead.
     */
    override fun setCardViewVisible(visibility: Boolean, contentView: View?, height: Int) {
        if (!visibility) {
            if (contentView != null) {
                contentView.background = HalfScreenMaskDrawable(contentView, height)
            }
        } else {
            contentView?.setBackgroundColor(getColor(ctrip.android.pay.business.R.color.pay_color_b3000000))
        }
    }

}
