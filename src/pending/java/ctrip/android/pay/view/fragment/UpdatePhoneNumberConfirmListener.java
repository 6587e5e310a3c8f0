/*
 * Confirms a new phone number for the selected card. It reads the input from the update view and
 * shows a toast and stops if the input is empty or fails validation. Validation uses the cached
 * phoneNumberRegex, or an 11-digit fallback when that is empty. On a valid number it removes the
 * "update_phone_number" fragment, and when a card is selected it stores the number on the card
 * model. It then calls updateCardPhoneNumber and refreshSelectedCard in that order.
 */
package ctrip.android.pay.view.fragment;

import android.text.TextUtils;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.util.PhoneNumberValidator;
import ctrip.android.pay.view.PayUpdatePhoneNumberView;
import ctrip.foundation.util.StringUtil;

class UpdatePhoneNumberConfirmListener implements View.OnClickListener {
    final PayUpdatePhoneNumberView phoneNumberView;
    final PayTypeFragment fragment;

    UpdatePhoneNumberConfirmListener(PayTypeFragment payTypeFragment, PayUpdatePhoneNumberView payUpdatePhoneNumberView) {
        this.fragment = payTypeFragment;
        this.phoneNumberView = payUpdatePhoneNumberView;
    }

    @Override
    public void onClick(View view) {
        String inputPhoneNumber = this.phoneNumberView.getInputPhoneNumber();
        // Null or empty input shows the missing-number toast and returns, with no change to the
        // cache.
        if (StringUtil.emptyOrNull(inputPhoneNumber)) {
            CommonUtil.showToast(this.fragment.getString(R.string.pay_no_phone_no_other));
        } else {
            // Without a configured pattern, fall back to an 11-digit number
            if (TextUtils.isEmpty(this.fragment.mCacheBean.phoneNumberRegex)) {
                // Length is checked before the fallback is stored, so a 10-digit entry is rejected
                // here and the regex stays empty for the next attempt.
                if (inputPhoneNumber.length() != 11) {
                    CommonUtil.showToast(this.fragment.getString(R.string.pay_incorrect_phone_no_other));
                    return;
                }
                // The fallback is cached in the bean, so later confirms skip this length check and
                // go straight to matchesPattern.
                this.fragment.mCacheBean.phoneNumberRegex = "\\d{11}";
            }
            if (!PhoneNumberValidator.matchesPattern(inputPhoneNumber, this.fragment.mCacheBean.phoneNumberRegex)) {
                CommonUtil.showToast(this.fragment.getString(R.string.pay_incorrect_phone_no_other));
            } else {
                // The fragment is removed before any card update, so it closes on a valid number
                // even when selectCardModel is null.
                CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "update_phone_number");
                if (this.fragment.mCacheBean.cardInfo.selectCardModel != null) {
                    this.fragment.mCacheBean.cardInfo.selectCardModel.PhoneNONew = inputPhoneNumber;
                    // phoneNO is copied from PhoneNONew so both fields hold the same entered
                    // number.
                    this.fragment.mCacheBean.cardInfo.selectCardModel.phoneNO = this.fragment.mCacheBean.cardInfo.selectCardModel.PhoneNONew;
                    // The card id and new number are passed to updateCardPhoneNumber first; then
                    // the same, already-updated model goes to refreshSelectedCard.
                    PayTypeFragment.updateCardPhoneNumber(this.fragment, this.fragment.mCacheBean.cardInfo.selectCardModel.cardInfoId, this.fragment.mCacheBean.cardInfo.selectCardModel.phoneNO);
                    PayTypeFragment.refreshSelectedCard(this.fragment, this.fragment.mCacheBean.cardInfo.selectCardModel);
                }
            }
        }
    }
}
