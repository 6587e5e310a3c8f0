/*
 * Shows the repeat-submit dialog. When it is confirmed, it either ends the third-party flow with
 * success or resubmits the order through the activity's third-party worker. That follow-up runs
 * only when the fragment's activity is a CtripPayBaseActivity whose transaction has a worker.
 * returnToPayHome closes such an activity with result code 0.
 */
package ctrip.android.pay.view.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayThirdPartyWorker;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

/**
 * 订单重复提交处理
 */
public class RepeatSubmitUtil {

    /**
     * Returns true only when the dialog was shown. A null state, fragment or activity gives false.
     */
    public static boolean handleRepeatSubmit(PaymentState state, Fragment fragment) {
        if (state != null && fragment != null && fragment.getActivity() != null) {
            // selectedPayIndex 为 0 时弹框提示，文案取自 cardExpireDate
            if (state.selectedPayIndex == 0) {
                showSubmitSuccess(fragment, state.cardExpireDate );
                return true;
            }
        }
        return false;
    }

    public static void showSubmitSuccess(Fragment fragment, String message) {
        // Passes returnToPayHome as true and no state, so confirming leads to
        // handleThirdPaySuccess whenever a worker exists.
        showSubmitSuccessDialog(fragment, message, true, null);
    }

    public static void showSubmitSuccessDialog(final Fragment fragment, String message,
                                              final boolean returnToPayHome,
                                              final PaymentState state) {
        AlertUtils.showErrorInfo(fragment, message, PayResourcesUtilKt.getString(R.string.third_pay_repeat_submit_ok),
                "DIALOG_PAY_SUBMIT_SUCCESS", new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        // The activity is fetched again when the button is pressed, and each
                        // missing link simply ends the callback. With returnToPayHome false and a
                        // null state, confirming does nothing.
                        if (fragment != null) {
                            FragmentActivity activity = fragment.getActivity();
                            if (activity != null) {
                                if (activity instanceof CtripPayBaseActivity) {
                                    PayThirdPartyWorker worker = ((CtripPayBaseActivity) activity)
                                            .getPayTransaction().getThirdPayWorker();
                                    if (worker != null) {
                                        if (returnToPayHome) {
                                            worker.handleThirdPaySuccess();
                                        } else if (state != null) {
                                            worker.submitOrder(state.submitPaymentModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    public static void returnToPayHome(Fragment fragment) {
        if (fragment != null) {
            // The type check is against CtripPayBaseActivity, and the cast on the next line is
            // to CtripPayBaseActivity.
            if (fragment.getActivity() instanceof CtripPayBaseActivity) {
                CtripPayBaseActivity activity = (CtripPayBaseActivity) fragment.getActivity();
                if (activity != null) {
                    activity.finishWithResultCode(0);
                }
            }
        }
    }
}
