/*
 * Shows the fast-pay error and choice dialogs on an activity through PayUtil. Each dialog has a
 * fixed button-label pair from string resources and the shared tag MiniPayErrorDialog.
 */
package ctrip.android.pay.view.sdk.fastpay;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.fragment.dialog.ExcuteCallback;
import ctrip.android.pay.R;
import ctrip.android.pay.view.PayUtil;

public class FastPayErrorDialogs {
    /**
     * Two-button dialog with the caller's title. The forget-password label comes before the
     * try-again label, in the same order as firstCallback and secondCallback.
     */
    public static void showForgetPasswordDialog(FragmentActivity activity, String title, ExcuteCallback firstCallback, ExcuteCallback secondCallback) {
        PayUtil.showActivityExcuteDialog(activity,
                "",
                title,
                activity.getString(R.string.pay_forget_password),
                activity.getString(R.string.pay_try_again),
                "MiniPayErrorDialog",
                false,
                false,
                firstCallback,
                secondCallback);
    }

    /**
     * One-button dialog whose only button uses the confirm label.
     */
    public static void showConfirmDialog(FragmentActivity activity, String title, ExcuteCallback callback) {
        PayUtil.showActivityMessageDialog(activity, title, activity.getString(R.string.confirm), "MiniPayErrorDialog", callback);
    }

    /**
     * Change-card label first and continue second. Unlike the other two-button dialogs, the second
     * boolean passed to PayUtil is true rather than false.
     */
    public static void showChangeCardDialog(FragmentActivity activity, String title, ExcuteCallback firstCallback, ExcuteCallback secondCallback) {
        PayUtil.showActivityExcuteDialog(activity,
                "",
                title,
                activity.getString(R.string.pay_change_card),
                activity.getString(R.string.pay_continue),
                "MiniPayErrorDialog",
                false,
                true,
                firstCallback,
                secondCallback);
    }

    /**
     * Takes no title: the text is the fixed not-set-password string, with set-password and
     * continue labels.
     */
    public static void showNotSetPasswordDialog(FragmentActivity activity, ExcuteCallback firstCallback, ExcuteCallback secondCallback) {
        PayUtil.showActivityExcuteDialog(activity,
                "",
                activity.getString(R.string.fast_pay_not_setting_password),
                activity.getString(R.string.pay_set_password),
                activity.getString(R.string.pay_continue),
                "MiniPayErrorDialog",
                false,
                false,
                firstCallback,
                secondCallback);
    }

    /**
     * Go-bind-card and continue labels, with the caller's title.
     */
    public static void showGoBindCardDialog(FragmentActivity activity, String title, ExcuteCallback firstCallback, ExcuteCallback secondCallback) {
        PayUtil.showActivityExcuteDialog(activity,
                "",
                title,
                activity.getString(R.string.pay_go_bind_card),
                activity.getString(R.string.pay_continue),
                "MiniPayErrorDialog",
                false,
                false,
                firstCallback,
                secondCallback);
    }

    /**
     * Passes exactly the same arguments as showConfirmDialog, so the two give the same dialog.
     */
    public static void showMessageDialog(FragmentActivity activity, String title, ExcuteCallback callback) {
        PayUtil.showActivityMessageDialog(activity, title, activity.getString(R.string.confirm), "MiniPayErrorDialog", callback);
    }
}
