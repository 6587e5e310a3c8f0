/*
 * Validates the phone number typed into a PayUpdatePhoneNumberView. If it passes, the listener
 * removes the "update_phone_number" fragment, stores the number on the pending card model, checks
 * the card and retries the confirm-pay step. Invalid or empty input only shows a toast and leaves
 * the view open.
 */
package ctrip.android.pay.view;

import android.text.TextUtils;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.util.StringUtil;

class PayTypeFragment$45 implements View.OnClickListener {
    final PayTypeFragment payTypeFragment;
    final PayUpdatePhoneNumberView phoneNumberView;

    PayTypeFragment$45(final PayTypeFragment this$0, PayUpdatePhoneNumberView val$phoneNumberView) {
        this.payTypeFragment = this$0;
        this.phoneNumberView = val$phoneNumberView;
    }

    public void onClick(View v) {
        String phoneNumber = this.phoneNumberView.getInputPhoneNumber();
        if (StringUtil.emptyOrNull(phoneNumber)) {
            CommonUtil.showToast(payTypeFragment.getString(R.string.pay_no_phone_no_other));
            return;
        }
        // With no cached pattern, only input of exactly 11 characters gets past this step. For
        // example, a 10-character entry shows the incorrect-number toast and stops. "\\d{11}" is
        // then cached on mCacheBean, so later clicks use it.
        if (TextUtils.isEmpty(payTypeFragment.mCacheBean.phoneNumberRegex)) {
            if (phoneNumber.length() != 11) {
                CommonUtil.showToast(payTypeFragment.getString(R.string.pay_incorrect_phone_no_other));
                return;
            }
            payTypeFragment.mCacheBean.phoneNumberRegex = "\\d{11}";
        }
        // The pattern decides the final answer, so an 11-character entry can still fail here and
        // show the same toast.
        if (PayViewUtils.matchPattern(phoneNumber, payTypeFragment.mCacheBean.phoneNumberRegex)) {
            CtripFragmentExchangeController.removeFragment(payTypeFragment.getFragmentManager(), "update_phone_number");
            // With no card model waiting for an update, the fragment closes but payment is not
            // resumed.
            if(payTypeFragment.updatePhoneCardModel != null)
            {
                payTypeFragment.updatePhoneCardModel.PhoneNONew = phoneNumber;
                payTypeFragment.updatePhoneCardModel.phoneNO = payTypeFragment.updatePhoneCardModel.PhoneNONew;
                // The card id and the new number go to checkCardInfo before payment is retried
                // with the same card model.
                payTypeFragment.checkCardInfo(payTypeFragment.updatePhoneCardModel.cardInfoId, payTypeFragment.updatePhoneCardModel.phoneNO);
                payTypeFragment.onConfirmPayClick(payTypeFragment.updatePhoneCardModel);
            }
        } else {
            CommonUtil.showToast(payTypeFragment.getString(R.string.pay_incorrect_phone_no_other));
        }

    }
}
