/*
 * Click handler for cancelling the phone-number update: it hides the soft keyboard from the update
 * view's inner edit text, then removes the fragment tagged "update_phone_number" without saving
 * the entered number.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.view.PayUpdatePhoneNumberView;
import ctrip.foundation.imm.CtripInputMethodManager;

class UpdatePhoneNumberCancelListener implements View.OnClickListener {
    final PayUpdatePhoneNumberView phoneNumberView;
    final PayTypeFragment fragment;

    UpdatePhoneNumberCancelListener(PayTypeFragment payTypeFragment, PayUpdatePhoneNumberView payUpdatePhoneNumberView) {
        this.fragment = payTypeFragment;
        this.phoneNumberView = payUpdatePhoneNumberView;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before removal, while the edit text still exists; both
        // getmUpdateEditText() and its getmEditText() must return non-null or this throws.
        CtripInputMethodManager.hideSoftInput(this.phoneNumberView.getmUpdateEditText().getmEditText());
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "update_phone_number");
    }
}
