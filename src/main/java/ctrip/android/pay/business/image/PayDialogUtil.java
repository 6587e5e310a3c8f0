/*
 * Shows payment error and prompt dialogs through AlertUtils, each tagged with one shared TAG and
 * worded from string resources. The two-button variants pass an empty title, the message, the
 * first and second button labels, and dialogEvent1 and dialogEvent2 in that order. The one-button
 * variants pass only a confirm label and one handler.
 */
package ctrip.android.pay.business.image;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class PayDialogUtil {
    /**
     * Shared tag passed to every dialog shown here.
     */
    private static final String TAG = "MiniPayErrorDialog";


    /**
     * Buttons are forget-password and re-enter, bound to dialogEvent1 and dialogEvent2 in that
     * order.
     */
    public static void showForgetPasswordDialog(FragmentActivity activity, String paymentMessage,
                                                CtripDialogHandleEvent dialogEvent1, CtripDialogHandleEvent dialogEvent2) {
        AlertUtils.showExcute(activity, "",
                paymentMessage,
                activity.getString(R.string.pay_forget_password),
                activity.getString(R.string.pay_reinput), TAG, false, false, dialogEvent1, dialogEvent2);
    }

    public static void showErrorDialog(FragmentActivity activity,
                                       String paymentMessage, CtripDialogHandleEvent dialogEvent1) {
        AlertUtils.showErrorInfo(activity, paymentMessage,
                activity.getString(R.string.confirm_fast_pay), TAG, dialogEvent1);
    }

    /**
     * Same layout as the other two-button dialogs, except that the second boolean flag passed to
     * showExcute is true.
     */
    public static void showChangeCardDialog(FragmentActivity activity,
                                            String paymentMessage, CtripDialogHandleEvent dialogEvent1, CtripDialogHandleEvent dialogEvent2) {
        AlertUtils.showExcute(activity, "",
                paymentMessage,
                activity.getString(R.string.pay_change_card),
                activity.getString(R.string.cancel), TAG, false, true, dialogEvent1, dialogEvent2);
    }

    /**
     * The message comes from a string resource, so no caller text is needed.
     */
    public static void showSetPasswordDialog(FragmentActivity activity,
                                             CtripDialogHandleEvent dialogEvent1, CtripDialogHandleEvent dialogEvent2) {
        AlertUtils.showExcute(activity, "",
                activity.getString(R.string.fast_pay_not_setting_password),
                activity.getString(R.string.pay_go_to_set),
                activity.getString(R.string.cancel), TAG, false, false, dialogEvent1, dialogEvent2);
    }

    public static void showBindCardDialog(FragmentActivity activity,
                                          String paymentMessage, CtripDialogHandleEvent dialogEvent1,
                                          CtripDialogHandleEvent dialogEvent2) {
        AlertUtils.showExcute(activity, "",
                paymentMessage,
                activity.getString(R.string.pay_go_bind_card),
                activity.getString(R.string.cancel), TAG, false, false, dialogEvent1, dialogEvent2);
    }

    /**
     * Passes the same arguments as showErrorDialog.
     */
    public static void showFastPayErrorDialog(FragmentActivity activity, String paymentMessage,
                                              CtripDialogHandleEvent dialogEvent1) {
        AlertUtils.showErrorInfo(activity, paymentMessage,
                activity.getString(R.string.confirm_fast_pay), TAG, dialogEvent1);
    }
}
