/*
 * Runs the fast-pay dialog sequence. It keeps the callbacks, cache bean, pay mode and flow
 * controller it is given, builds each dialog from them, and uses AnimationHelper to slide the old
 * dialog out before showing the next. Each removal finds its dialog by the same tag the show step
 * used. cacheBean is shared with every dialog it builds, so a card set in
 * showFastPayDialogWithPayInfo reaches the rebuilt fast-pay dialog.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentManager;

import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.sender.model.BindPaymentInfo;
import ctrip.android.pay.view.PayFlowHelper;
import ctrip.android.pay.view.sdk.base.PayFlowController;

/**
 * Swaps the fast-pay and change-card dialogs, each new one shown only after the old one has slid
 * out.
 */
public class FastPayDialogController {
    private FastPayDialog.PayCallback listener;
    private FastPayDialog.CancelCallback callback;
    private FastPayCacheBean cacheBean;
    /**
     * Stays 0 until setPayMode is called. It is read each time a FastPayDialog is built, so set it
     * before showing one.
     */
    private int payMode;
    private PayFlowController presenter;

    public FastPayDialogController(FastPayDialog.PayCallback listener, FastPayDialog.CancelCallback callback,
                                   FastPayCacheBean cacheBean, PayFlowController presenter) {
        this.listener = listener;
        this.callback = callback;
        this.cacheBean = cacheBean;
        this.presenter = presenter;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void showFastPayDialog(FragmentManager manager) {
        // Type 1004 loads the bottom-in resource animation and sets its duration to 300 ms.
        AnimationHelper.showDialog(manager,
                FastPayDialog.newInstance(this, payMode, cacheBean, listener, callback),
                "FastPayDialog",
                new AnimationInfo(1004, true));
    }

    /**
     * The fast-pay dialog slides left, then the change-card dialog enters from the right.
     */
    public void showChangeCardDialog(final Context context, final FragmentManager manager, FastPayDialog.PayCallback callback) {
        // Runs only when the exit animation ends. If the fast-pay dialog has no view, no animation
        // starts and the change-card dialog is never shown.
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onFinished() {
                FastPayChangeCardDialog fragment = FastPayChangeCardDialog.newInstance(FastPayDialogController.this, cacheBean);
                fragment.setIsFromFastPay(true);
                // Entry type 1002 slides in from the right screen edge to minus the left padding.
                // A 10 ms step then moves it to 0.
                AnimationHelper.showDialog(manager,
                        fragment,
                        "FastPayChangeCardDialog",
                        new AnimationInfo(1002, true));
            }
        };

        // Type 1005 slides the old dialog left by the full screen width over 300 ms.
        AnimationInfo info = new AnimationInfo(1005, false);
        AnimationHelper.removeFragmentAnimated(context, manager, info, "FastPayDialog", listener);
    }

    public void showFastPayDialogWithPayInfo(Context context, final FragmentManager manager, BindPaymentInfo payInfo) {
        // Set before the dialog is rebuilt so the new FastPayDialog shows the chosen card.
        cacheBean.selectedPayInfo = payInfo;

        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onFinished() {
                // Type 1001 mirrors 1002: it enters from the left edge, stops at the right
                // padding, then moves to 0.
                AnimationHelper.showDialog(manager,
                        FastPayDialog.newInstance(FastPayDialogController.this, payMode, cacheBean, FastPayDialogController.this.listener, callback),
                        "FastPayDialog",
                        new AnimationInfo(1001, true));
            }
        };

        // Type 1006 slides the change-card dialog right by the full screen width.
        AnimationInfo info = new AnimationInfo(1006, false);
        AnimationHelper.removeFragmentAnimated(context, manager, info, "FastPayChangeCardDialog", listener);
    }

    /**
     * Works like showFastPayDialogWithPayInfo, but it leaves cacheBean.selectedPayInfo unchanged.
     */
    public void showFastPayDialogAnimated(Context context, final FragmentManager manager) {
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onFinished() {
                AnimationHelper.showDialog(manager,
                        FastPayDialog.newInstance(FastPayDialogController.this, payMode, cacheBean, FastPayDialogController.this.listener, callback),
                        "FastPayDialog",
                        new AnimationInfo(1001, true));
            }
        };

        AnimationInfo info = new AnimationInfo(1006, false);
        AnimationHelper.removeFragmentAnimated(context, manager, info, "FastPayChangeCardDialog", listener);
    }

    /**
     * The step is set to 1005 before event 2116 is sent, so that step handles it; isClosing needs
     * the presenter to be a FastPayTypeSelector.
     */
    public void closeChangeCardDialog(Activity activity, FragmentManager manager) {
        presenter.setCurrentStep(1005);
        presenter.getCurrentStep().handleEvent(2116);
        ((FastPayTypeSelector) presenter).isClosing = true;

        // This path passes busType as a string to leavePay. finishPay uses the one-argument form.
        PayFlowHelper.leavePay(activity, String.valueOf(cacheBean.busType));
        // The dialog is removed at once, with no exit animation.
        CtripFragmentExchangeController.removeFragment(manager, "FastPayChangeCardDialog");
    }

    /**
     * Sends event 2114 to the current step and marks the selector as closing before leaving pay.
     */
    public void finishPay(Activity activity) {
        presenter.getCurrentStep().handleEvent(2114);
        ((FastPayTypeSelector) presenter).isClosing = true;

        PayFlowHelper.leavePay(activity);
    }

    /**
     * The caller is notified of the cancel before the activity closes.
     */
    public void confirmAndFinish(Activity activity, FastPayCacheBean cacheBean, FastPayDialog.CancelCallback callback) {
        // The callback and cacheBean used here are the parameters, not the fields.
        callback.onCancelPay(cacheBean);
        activity.finish();
    }
}
