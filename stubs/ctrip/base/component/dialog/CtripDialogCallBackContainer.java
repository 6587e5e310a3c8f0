/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripDialogCallBackContainer).
 * Callbacks and the custom view handed to one dialog directly (they win over the fragment's or activity's).
 */
package ctrip.base.component.dialog;

import android.view.View;

public class CtripDialogCallBackContainer {
    public CtripDialogHandleEvent positiveClickCallBack;
    public CtripDialogHandleEvent negativeClickCallBack;
    public CtripDialogHandleEvent singleClickCallBack;
    public CtripDialogHandleEvent onCancelCallBack;
    public CtripDialogHandleEvent dismissCallBack;
    public CtripDialogHandleEvent onStopCallBack;
    public View customView;
}
