/*
 * Forwards every click to PayTypeFragment.handleViewClick, ignoring which view was clicked.
 */
package ctrip.android.pay.view;

import android.view.View;

class PayTypeFragment$78 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$78(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        this.this$0.handleViewClick();
    }
}
