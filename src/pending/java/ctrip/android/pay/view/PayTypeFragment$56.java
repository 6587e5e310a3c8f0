/*
 * Confirm action of the update-phone dialog: checks the typed number, closes the dialog and
 * applies the number to the selected card.
 */
package ctrip.android.pay.view;

import android.text.TextUtils;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.util.StringUtil;

class PayTypeFragment$56 implements View.OnClickListener {
    final PayTypeFragment this$0;
    final PayUpdatePhoneNumberView val$phoneNumberView;
    
    PayTypeFragment$56(final PayTypeFragment this$0, final PayUpdatePhoneNumberView val$phoneNumberView) {
        this.this$0 = this$0;
        this.val$phoneNumberView = val$phoneNumberView;
    }
    
    public void onClick(final View view) {
        final String inputPhoneNumber = this.val$phoneNumberView.getInputPhoneNumber();
        if (StringUtil.emptyOrNull(inputPhoneNumber)) {
            CommonUtil.showToast(this.this$0.getString(R.string.pay_no_phone_no_other));
            return;
        }
        // When no regex is in the shared state, the number must be exactly 11 characters, and
        // "\\d{11}" is stored there for later checks; "12345678901" passes, while a 10-digit
        // number is rejected.
        if (TextUtils.isEmpty(this.this$0.mCacheBean.phoneRegex)) {
            if (inputPhoneNumber.length() != 11) {
                CommonUtil.showToast(this.this$0.getString(R.string.pay_incorrect_phone_no_other));
                return;
            }
            this.this$0.mCacheBean.phoneRegex = "\\d{11}";
        }
        // When a regex came with the state, only this pattern decides, with no separate length
        // check.
        if (!PayViewUtils.matchesPattern(inputPhoneNumber, this.this$0.mCacheBean.phoneRegex)) {
            CommonUtil.showToast(this.this$0.getString(R.string.pay_incorrect_phone_no_other));
            return;
        }
        // The dialog closes before the card is updated; when no card is selected, the valid number
        // is simply dropped.
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "update_phone_number");
        if (this.this$0.selectedCardModel != null) {
            this.this$0.selectedCardModel.PhoneNONew = inputPhoneNumber;
            // Both phone fields get the new number, then the card id and number go to access$5000
            // and the card to access$5300.
            this.this$0.selectedCardModel.phoneNO = this.this$0.selectedCardModel.PhoneNONew;
            PayTypeFragment.access$5000(this.this$0, this.this$0.selectedCardModel.cardInfoId, this.this$0.selectedCardModel.phoneNO);
            PayTypeFragment.access$5300(this.this$0, this.this$0.selectedCardModel);
        }
    }
}
