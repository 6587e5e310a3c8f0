/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripCustomerFragmentCallBack).
 * Gives the view of a CUSTOMER dialog, by the dialog's tag.
 */
package ctrip.base.component.dialog;

import android.view.View;

public interface CtripCustomerFragmentCallBack {
    View getCustomerView(String tag);
}
