/*
 * Cancel action of the update-phone dialog: hides the keyboard of the dialog's edit text and
 * closes the dialog, leaving the selected card and its number unchanged.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.foundation.imm.CtripInputMethodManager;

class PayTypeFragment$67 implements View.OnClickListener {
    final PayTypeFragment this$0;
    final PayUpdatePhoneNumberView val$phoneNumberView;
    
    PayTypeFragment$67(final PayTypeFragment this$0, final PayUpdatePhoneNumberView val$phoneNumberView) {
        this.this$0 = this$0;
        this.val$phoneNumberView = val$phoneNumberView;
    }
    
    public void onClick(final View view) {
        // The keyboard is hidden from the dialog's edit text first, then the dialog is removed.
        CtripInputMethodManager.hideSoftInput(this.val$phoneNumberView.getmUpdateEditText().getmEditText());
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "update_phone_number");
    }
}
