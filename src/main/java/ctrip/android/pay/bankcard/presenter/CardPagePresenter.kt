/*
 * Validates the bank card entry page and copies the accepted card into the shared PaymentState.
 * verifyCardInfos first records the enable flag. It then asks getPageModel whether this is a new
 * card or a chosen one. buildPageModel writes that isNewCard choice into the cache and has the
 * card view save its page data. BankCardTextHelper validates the saved model, and only a card that
 * passes is filled back into creditCardPage. getCardInfo hands out the SMS code holder only when
 * the card input model asks for a phone verification code.
 */
package ctrip.android.pay.bankcard.presenter

import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.listener.CardInputProvider
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.sender.cache.PaymentState

/**
 * 信用卡基本信息 presenter
 */
class CardPagePresenter(fragment: Fragment?, private var paymentCache: PaymentState?, private var cardPageHost: CardInputProvider?) : WeakRefPresenter<Fragment>(fragment), BankCardVerifier {



    /**
     * Overwritten at the start of every verifyCardInfos call, so the default true only matters
     * before the first call.
     */
    private var cardInputEnabled: Boolean = true

    /**
     * 验证输入的银行卡信息是否满足要求
     */
    override fun verifyCardInfos(checkIsLocalCard: Boolean, isCreditCardEnable: Boolean): BankCardPageModel? {

        // Stored before the page model is built so the validation call below sees the flag for
        // this call.
        cardInputEnabled = isCreditCardEnable
        val pageModel = getPageModel()
        pageModel?.apply {

            // Needs the fragment to still be attached: the non-null assertion on getAttached()
            // throws otherwise.
            val card = BankCardTextHelper.validateBankCardPage(getAttached()!!.fragmentManager, checkIsLocalCard,
                    cardPageHost?.getCreditCardView(),
                    pageModel, paymentCache, cardInputEnabled)
            // Runs only when validation returned a card; it needs both paymentCache and
            // cardPageHost to be non-null.
            card?.let {
                paymentCache!!.creditCardPage.saveAsUsedCard = cardPageHost!!.isCardEnabled()
                BankCardHelper.fillCardInfo(paymentCache!!.creditCardPage, card, cardPageHost?.getCreditCardView()?.getCardInputItemModel())
            }
            // Returns null when validation rejects the page; reaching the final null means no page
            // model could be built.
            return card
        }

        return null
    }

    override fun getCardInfo(): SmsCodeFieldItem? {
        var cardInfo: SmsCodeFieldItem? = null
        cardPageHost?.getCreditCardView()?.let {
            // Comparing with true treats a missing input item model the same as no code being
            // required.
            if (it.getCardInputItemModel()?.isNeedPhoneVerifyCode == true) {
                cardInfo = it.getSmsCodeViewHolder()
            }
        }
        return cardInfo
    }


    /**
     * 根据是否是新卡添加还是选卡，获取相应的BankCardPageModel
     */
    private fun getPageModel(): BankCardPageModel? {

        var pageModel: BankCardPageModel? = null
        // Without a cache no model is built, so verifyCardInfos returns null without validating
        // anything.
        if (paymentCache != null) {
            val operateEnum = cardPageHost?.getOperateEnum()
            val verifyModel = paymentCache?.creditCardPage?.selectCreditCard?.verifyModel
            pageModel =
                    if (BankCardHelper.isAddingNewCard(operateEnum, verifyModel)) {
                        buildPageModel(true)
                    } else { // 使用 -> 选定
                        buildPageModel(false)
                    }
        }
        return pageModel
    }


   /**
    * 根据是否是新卡设置和获取信息
    * @param isAddNewCard 是否是新添加的卡
    */
   private fun buildPageModel(isAddNewCard: Boolean): BankCardPageModel? {
       // The isNewCard flag is written to the cache before savePageData runs, so the saved page
       // data reflects this choice.
       paymentCache?.creditCardPage?.isNewCard = isAddNewCard
       if (paymentCache?.payInfo?.selectCardModel != null) {
           paymentCache?.payInfo?.selectCardModel?.isNewCard = isAddNewCard
       }
       // Null when creditCardPage is missing, and also when the host or its card view is absent.
       return if (paymentCache?.creditCardPage == null) {
           null
       } else cardPageHost?.getCreditCardView()?.savePageData()
   }
}
