/*
 * Intercepts leaving the quick-pay screen. handle first hides the half-screen fragments. It then
 * either queries the order's payment status once (when the static quickPayQueryEnabled is set and
 * no query has run yet) or shows a leave/continue alert. Outcomes reach ResultCallback2 as codes:
 * 0 when the query returns result 24, -2 when the user leaves, and -1 when the user continues or
 * the query fails. After the user confirms leaving, later handle calls return false so the exit
 * can go ahead.
 */
package ctrip.android.pay.fastpay.function.quickpay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.bankcard.FastPayRequests;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.foundation.server.service.QuickPaymentQueryResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 退出确认：必要时先查询订单支付结果，再弹出离开提示
 */

public class ExitConfirmHandler extends BaseQuickPayHandler {

    /**
     * This is static and shared by every instance, and each constructor resets it to false, so
     * enable it after constructing the handler.
     */
    public static boolean quickPayQueryEnabled = false;

    /**
     * Set after a successful query so that later dispatches go straight to the alert; it stays
     * false when the query fails, so the next dispatch queries again.
     */
    public static boolean quickPayQueried = false;

    private FragmentActivity activity;

    private FastPayOrderModel payInfo;

    private ResultCallback2 resultListener;

    /**
     * Only the leave button sets this to true; once true, handle stops intercepting.
     */
    private boolean exitConfirmed = false;

    public ExitConfirmHandler(){
        quickPayQueryEnabled = false;
        quickPayQueried = false;
    }

    @Override
    public boolean handle(Activity activity, FastPayOrderModel payInfo) {
        this.activity = (FragmentActivity) activity;
        this.payInfo = payInfo;
        // Returning false lets the caller carry on exiting; returning true means this handler has
        // taken over and will report back through resultListener.
        if (exitConfirmed) {
            return false;
        } else {
            start();
            return true;
        }
    }

    private void start() {
        dispatch();
    }

    private void dispatch() {
        PayHalfScreenFragmentKt.hideHalfScreenFragments(activity.getSupportFragmentManager());
        if (quickPayQueryEnabled && !quickPayQueried) {
            queryQuickPay();
        } else {
            showExitAlert();
        }
    }

    private void queryQuickPay() {
        // Uses the order's requestId and pay token; payInfo.orderInfo.payOrderCommModel must
        // be non-null.
        FastPayRequests.INSTANCE.queryQuickPayment(activity.getSupportFragmentManager(), payInfo.orderId, new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean bean) {
                onQueryResponse((QuickPaymentQueryResponse) bean);
            }

            public void onQueryResponse(@NotNull QuickPaymentQueryResponse response) {
                quickPayQueried = true;
                // When the result is 24, the server message is saved on payInfo and 0 is reported
                // instead of showing the alert; resultListener must be set before this point.
                if (response.result == 24) {
                    payInfo.lastErrorMessage = response.resultMessage;
                    resultListener.onResult(0);
                }
                else
                    showExitAlert();
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                CommonUtil.showToast("网络不给力");
                // A network failure reports -1 (stay) and leaves quickPayQueried false.
                exitConfirmed = false;
                if (resultListener != null)
                    resultListener.onResult(-1);
            }
        }, payInfo.orderInfo.payOrderCommModel.getPayToken());
    }

    private void showExitAlert() {
        String curCardInfoLabel = PayResourcesUtilKt.getString(R.string.pay_fast_pay_exit_alert);
        // The first handler marks the exit as confirmed and reports -2; the second clears the mark
        // and reports -1, so the next back press runs the flow again.
        AlertUtils.showExcute(activity, curCardInfoLabel, "离开", "继续",
                new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        exitConfirmed = true;
                        if (resultListener != null)
                            resultListener.onResult(-2);
                    }
                },
                new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        exitConfirmed = false;
                        if (resultListener != null)
                            resultListener.onResult(-1);
                    }
                },
                false, curCardInfoLabel);
    }

    /**
     * Set this before handle runs; the alert and failure paths skip a null listener.
     */
    public void setResultListener(ResultCallback2 listener) {
        this.resultListener = listener;
    }

    public interface ResultCallback2{
        void onResult(int ret);
    }

}
