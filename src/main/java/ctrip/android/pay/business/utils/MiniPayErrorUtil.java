/*
 * Shows the quick-pay error dialogs through AlertUtils: wrong password, password lock, failed
 * deduction, unset password, unusable card and frozen account. Each method resolves its button
 * labels from the activity's string resources and forwards the caller's events, so the activity
 * must still be alive when it is called.
 */
package ctrip.android.pay.business.utils;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class MiniPayErrorUtil {
    /**
     * Tag passed with every dialog here except the unset-password one, which uses the other
     * showExcute overload.
     */
    public static final String TAG = "MiniPayErrorDialog";

    /**
     * 展示快捷支付密码输错的弹窗
     * @param fragmentActivity
     * @param rightText
     * @param leftEvnet
     * @param rightEvent
     */
    public static void showPasswordErrorDialog(FragmentActivity fragmentActivity, String rightText,
                                               CtripDialogHandleEvent leftEvnet,
                                               CtripDialogHandleEvent rightEvent) {
        // Passes an empty string ahead of rightText, then the forget-password and re-input labels;
        // leftEvnet and rightEvent follow in the same order as the two labels.
        AlertUtils.showExcute(
                fragmentActivity,
                "",
                rightText,
                fragmentActivity.getString(R.string.pay_forget_password),
                fragmentActivity.getString(R.string.pay_reinput),
                TAG,
                false,
                false,
                leftEvnet,
                rightEvent);
    }

    /**
     * 展示快捷支付密码输错锁定的弹窗
     * @param fragmentActivity
     * @param rightText
     * @param rightEvent
     */
    public static void showPasswordLockDialog(FragmentActivity fragmentActivity,
                                              String rightText,
                                              CtripDialogHandleEvent rightEvent) {
        // Single-action dialog: only rightEvent is passed, with the confirm_fast_pay label;
        // showAccountFrozenDialog makes the identical call.
        AlertUtils.showErrorInfo(
                fragmentActivity,
                rightText,
                fragmentActivity.getString(R.string.confirm_fast_pay),
                TAG,
                rightEvent);
    }

    /**
     * 展示扣款失败的弹窗
     * @param fragmentActivity
     * @param rightText
     * @param leftEvent
     * @param rightEvent
     */
    public static void showDeductFailedDialog(FragmentActivity fragmentActivity, String rightText,
                                              CtripDialogHandleEvent leftEvent,
                                              CtripDialogHandleEvent rightEvent){
        // Same argument layout as showPasswordErrorDialog, with change-card and cancel labels; the
        // only other difference is that the second boolean is true here instead of false.
        AlertUtils.showExcute(
                fragmentActivity,
                "",
                rightText,
                fragmentActivity.getString(R.string.pay_change_card),
                fragmentActivity.getString(R.string.cancel),
                TAG,
                false,
                true,
                leftEvent,
                rightEvent);
    }

    /**
     * 展示未设置支付密码的弹窗
     * @param fragmentActivity
     * @param leftEvent
     * @param rightEvent
     */
    public static void showNotSettingPwdDialog(FragmentActivity fragmentActivity,
                                               CtripDialogHandleEvent leftEvent,
                                               CtripDialogHandleEvent rightEvent){
        // Uses a different showExcute overload: the message comes from a string resource instead
        // of a caller argument, the events come before a single boolean, and an empty string takes
        // the place of TAG.
        AlertUtils.showExcute(
                fragmentActivity,
                fragmentActivity.getString(R.string.fast_pay_not_setting_password),
                fragmentActivity.getString(R.string.pay_go_to_set),
                fragmentActivity.getString(R.string.cancel),
                leftEvent,
                rightEvent,
                false,
                "");
    }

    /**
     * 显示快捷支付银行卡不可用对话框
     * @param leftEvent
     * @param rightEvent
     */
    public static void showCardUnusableDialog(FragmentActivity fragmentActivity,
                                              String rightText,
                                              CtripDialogHandleEvent leftEvent,
                                              CtripDialogHandleEvent rightEvent){
        // Matches showPasswordErrorDialog's argument layout, both booleans false, with
        // go-bind-card and cancel labels.
        AlertUtils.showExcute(
                fragmentActivity,
                "",
                rightText,
                fragmentActivity.getString(R.string.pay_go_bind_card),
                fragmentActivity.getString(R.string.cancel),
                TAG,
                false,
                false,
                leftEvent,
                rightEvent);
    }

    /**
     * 展示快捷支付账户被冻结的弹窗
     * @param fragmentActivity
     * @param rightText
     * @param rightEvent
     */
    public static void showAccountFrozenDialog(FragmentActivity fragmentActivity,
                                               String rightText,
                                               CtripDialogHandleEvent rightEvent) {
        // Same call as showPasswordLockDialog; only the message text passed by the caller tells
        // the two dialogs apart.
        AlertUtils.showErrorInfo(
                fragmentActivity,
                rightText,
                fragmentActivity.getString(R.string.confirm_fast_pay),
                TAG,
                rightEvent);
    }

}
