/*
 * Packs payment state into Bundles for the order-result and save-card screens, and opens the
 * pay-point description dialog. buildOrderBundle and buildSaveCardBundle both depend on
 * createSaveCardViewModel. That function copies the selected card, order token and config-driven
 * texts from PaymentState into a serializable model. Config items read through getItemValue supply
 * the tips, the card background and the bank icon prefix.
 */
@file:JvmName("PayBundleUtil")

package ctrip.android.pay.view.utils

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.dialog.helper.PayDialogs.showCustomDialog
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.task.impl.savecard.SaveNewCardViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.fragment.dialog.presenter.PayPointDescriptionPresenter
import ctrip.foundation.util.StringUtil
import java.io.Serializable

/**
 * A null state gives an empty Bundle. The order amount comes from AmountTextBuilder's remaining
 * amount, not from the state.
 */
fun buildOrderBundle(state: PaymentState?, shouldSaveCard: Boolean): Bundle =
    state?.let {
        Bundle().apply {
            putLong("discountAmount", it.discountTotal)
            putLong("orderAmount", AmountTextBuilder.getInstance().calculateRemaining())
            putBoolean("shouldSaveCard", shouldSaveCard)
            putBoolean("isUnionPay", it.selectPayType.isCardPayType())
            putString("couponType", it.fncCouponResult?.couponType)
            putString("resultText", it.fncCouponResult?.resultText)
            // The save-card model is attached only when saving is requested, so readers must check
            // shouldSaveCard before reading it.
            if (shouldSaveCard) {
                putSerializable("saveNewCardViewModel", createSaveCardViewModel(it) as Serializable)
            }
        }
    } ?: Bundle()

/**
 * Always sets shouldSaveCard to true. A null state still adds a model, but with its fields left at
 * their defaults.
 */
fun buildSaveCardBundle(state: PaymentState?): Bundle =
    Bundle().apply {
        putSerializable("saveNewCardViewModel", createSaveCardViewModel(state) as Serializable)
        putBoolean("shouldSaveCard", true)
    }

/**
 * With a null state the model is returned with default values. Otherwise every field is filled
 * from the state's selected credit card and order info.
 */
fun createSaveCardViewModel(
    state: PaymentState?
): SaveNewCardViewModel =
    SaveNewCardViewModel().apply {
        state?.let {
            val selectCard = it.orderSubmitPaymentModel.cardViewPageModel.selectCreditCard

            //卡信息
            bankCardName = selectCard.showCardName

            //品牌id
            brandID = selectCard.payWayViewModel.brandID

            //银行卡持卡人信息
            holderName = "${it.creditCardPage.cardHolderName}"

            // Both cardInfoID and sCardInfoID take cardInfoID.
            cardInfoID = it.cardInfoID

            //渠道id
            channelID = selectCard.payWayViewModel.channelID

            //卡号展示（卡+掩码）
            cardNumber = selectCard.getCardNumToShowWithStar(true)

            //订单信息
            payToken = it.orderInfo.payOrderCommModel.payToken
            requestId = it.requestId
            sCardInfoID = it.cardInfoID

            //保卡tip
            val tip1 =
                if (StringUtil.isEmpty(it.getItemValue("31003204-SaveCard-Tip1"))) getString(R.string.pay_save_card_tip1) else it.getItemValue(
                    "31003204-SaveCard-Tip1"
                )
            val tip2 =
                if (StringUtil.isEmpty(it.getItemValue("31003204-SaveCard-Tip2"))) getString(R.string.pay_save_card_tip2) else it.getItemValue(
                    "31003204-SaveCard-Tip2"
                )

            saveCardTips = arrayListOf<String?>().apply {
                add(tip1)
                add(tip2)
            }

            //TraceId
            logTraceViewModel = LogTraceHelper.createLogTrace(it)

            // The checks run red, then green, then blue, and the first config string that contains
            // brandID as a substring decides. Any brand not listed gets the blue background.
            cardViewBackgroundID = when {
                it.getItemValue("31003204-card-red").contains(brandID) -> ctrip.android.pay.fastpay.R.drawable.pay_save_card_red_bg
                it.getItemValue("31003204-card-green").contains(brandID) -> ctrip.android.pay.fastpay.R.drawable.pay_save_card_green_bg
                it.getItemValue("31003204-card-blue").contains(brandID) -> ctrip.android.pay.fastpay.R.drawable.pay_save_card_blue_bg
                else -> ctrip.android.pay.fastpay.R.drawable.pay_save_card_blue_bg
            }

            // The URL is the config prefix, followed by pay_ico_bank_, the card's original bank
            // code and .png.
            bankIconUrl = "${it.getItemValue("31000101-34")}pay_ico_bank_${selectCard.originalBankCode}.png"
        }
    }

/**
 * Title and content travel in the Bundle under the payPoint keys for PayPointDescriptionPresenter
 * to read.
 */
fun showPayPointDialog(
    fragmentManager: FragmentManager,
    title: CharSequence,
    content: CharSequence,
) {
    val bundle = Bundle().apply {
        putCharSequence("payPointTitle", title)
        putCharSequence("payPointContent", content)
    }

    showCustomDialog(
        fragmentManager,
        bundle,
        PayPointDescriptionPresenter::class.java.name,
        false,
    )
}
