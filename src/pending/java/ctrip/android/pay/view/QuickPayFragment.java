/*
 * Hosts the quick-pay content views handed to showDialog and centres them vertically in the
 * window. cacheBean is read from the fragment's view data in onCreate, and its needPassword flag
 * picks the centring rule. With a password, the password view is centred in the space above the
 * soft keyboard; without one, the home view is centred on the whole screen. Heights arrive later
 * from a global-layout listener (screen and keyboard) and from pre-draw listeners (content
 * height), and each of them calls updateLayoutPadding, which applies a top padding only once every
 * height it needs is known. Back key, resume and destroy are forwarded to the QuickPayPresenter
 * built in onCreateView.
 */
package ctrip.android.pay.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;

import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.android.pay.view.fragment.BackKeyConsumer;
import ctrip.android.pay.view.sdk.quickpay.CtripQuickPayActivity;
import ctrip.android.pay.view.sdk.quickpay.PayActivityNavigator;
import ctrip.android.pay.view.sdk.quickpay.PayDialogView;
import ctrip.android.pay.view.sdk.quickpay.PayPasswordView;
import ctrip.android.pay.view.sdk.quickpay.QuickPayHomeView;
import ctrip.android.pay.view.sdk.quickpay.QuickPayListener;
import ctrip.android.pay.view.sdk.quickpay.QuickPayPresenter;
import ctrip.base.component.CtripServiceFragment;
import ctrip.foundation.util.LogUtil;

public class QuickPayFragment extends CtripServiceFragment implements BackKeyConsumer, QuickPayListener {

    public static String FRAGMENT_TAG = "QuickPayFragment";

    private final String logTag = getClass().getSimpleName(); // 日志 tag

    private FrameLayout rootView = null;

    private RelativeLayout homeContainer = null;

    private PayOrderResult cacheBean = null;

    private QuickPayPresenter quickPayPresenter = null;

    private PayPasswordView passwordView = null;

    /**
     * Pixel sizes filled in by the listeners, where 0 means not measured yet; screenHeight is
     * refreshed on every global layout, while the others are set once and then reused.
     */
    private int keyboardHeight = 0;
    private int screenHeight = 0;
    private int passwordHeight = 0;
    private int homeHeight = 0;
    private int statusBarHeight = 0;

    /**
     * Set only by onHideCurrentDialog, so restoreRootVisibility reshows the root only when this
     * fragment hid it itself.
     */
    private boolean hiddenByDialog = false; // 因 dialog 而引起的 root view 隐藏标记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must supply a non-null PayOrderResult as view data before creation, because the
        // trace call below reads its fields straight away.
        cacheBean = (PayOrderResult) mViewData;
        PayViewUtils.logTrace("pay_quickpay", cacheBean.orderInfoModel.orderID + "",
                cacheBean.requestID, cacheBean.busType + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_pay_home_layout, null);

        rootView = (FrameLayout) view.findViewById(R.id.quick_pay_home_fl_root);

        homeContainer = (RelativeLayout) view.findViewById(R.id.quick_pay_home_rl);

        // The presenter gets this fragment as its listener, so it can call back into the listener
        // methods below.
        quickPayPresenter = new QuickPayPresenter(getActivity(), cacheBean, this);

        // The listener is added only while the keyboard height is unknown and is never removed;
        // after the first keyboard reading it only refreshes screenHeight.
        if (keyboardHeight <= 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(view));
        }

        if (statusBarHeight <= 0) {
            statusBarHeight = PayViewUtils.getStatusBarHeight(getContext());
        }

        return view;
    }

    /**
     * Replaces whatever the container holds with dialogView, and does nothing more if dialogView
     * is null. PayDialogView instances are centred by layout rules with zero padding and are shown
     * at once. Every other view is only centred horizontally and then pushed down by the top
     * padding from updateLayoutPadding.
     */
    @Override
    public void showDialog(View dialogView) {

        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.quick_pay_bg));

        homeContainer.removeAllViews();

        View quickPayContent = dialogView;
        if (quickPayContent != null) {
            if (cacheBean.needPassword) {

                if (quickPayContent instanceof QuickPayHomeView) {
                    // Only the first child of the bottom layout is checked. passwordView is kept
                    // so that a later non-home view can hide its keyboard.
                    View bottomChild = ((QuickPayHomeView) quickPayContent).getBottomLayout().getChildAt(0);

                    if (bottomChild instanceof PayPasswordView) {
                        passwordView = (PayPasswordView) bottomChild;

                        ((PayPasswordView) bottomChild).clearPassword();

                        ((PayPasswordView) bottomChild).showSoftInput();
                    }

                    // On the first showing, the container stays hidden until the pre-draw listener
                    // has measured the view and updateLayoutPadding reveals it; later showings
                    // reuse the stored height.
                    if (passwordHeight <= 0) {
                        dialogView.getViewTreeObserver().addOnPreDrawListener(new PasswordViewPreDrawListener(dialogView));
                        homeContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // 其他弹窗隐藏键盘

                    if (passwordView != null) {

                        passwordView.hideSoftInput();
                    }
                }

            } else {

                if (quickPayContent instanceof QuickPayHomeView) {

                    if (homeHeight <= 0) {
                        dialogView.getViewTreeObserver().addOnPreDrawListener(new HomeViewPreDrawListener(dialogView));
                        homeContainer.setVisibility(View.INVISIBLE);
                    }
                }

            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (quickPayContent instanceof PayDialogView) {

                homeContainer.setPadding(0, 0, 0, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                homeContainer.setVisibility(View.VISIBLE);
            } else {
                // The vertical position comes from the container's top padding, computed from
                // whatever heights are already known and recomputed as the listeners report more.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // 计算居中后的 top

                updateLayoutPadding();
            }

            homeContainer.addView(quickPayContent, params);
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View anchorView = null;

        public KeyboardLayoutListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            anchorView.getWindowVisibleDisplayFrame(r);

            screenHeight = anchorView.getRootView().getHeight();
            // The root height minus the visible frame height also includes the status bar strip.
            // Example: root 1920, frame top 72 and bottom 1100 gives 1920 - 1028 = 892, and with a
            // status bar of 72 the keyboard height is 820. With no keyboard open, the difference
            // is about the status bar height, so the check stores nothing.
            int keyboardHeightTemp = screenHeight - (r.bottom - r.top);
            if (keyboardHeight == 0 && keyboardHeightTemp > statusBarHeight) {
                keyboardHeight = keyboardHeightTemp - statusBarHeight;

                LogUtil.d(logTag, "s:" + screenHeight + ", k:" + keyboardHeight);

                // 计算居中后的 top

                updateLayoutPadding();
            }
        }
    }

    private class PasswordViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private View anchorView = null;

        public PasswordViewPreDrawListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public boolean onPreDraw() {

            // The measured height can be 0 before the first measure pass, so the listener stays
            // attached until it reads a positive value. It returns true so the frame is still
            // drawn.
            passwordHeight = anchorView.getMeasuredHeight();

            if (passwordHeight > 0) {
                anchorView.getViewTreeObserver().removeOnPreDrawListener(this);

                updateLayoutPadding();
            }

            return true;
        }
    }

    private class HomeViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private View anchorView = null;

        public HomeViewPreDrawListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public boolean onPreDraw() {
            homeHeight = anchorView.getMeasuredHeight();

            if (homeHeight > 0) {
                anchorView.getViewTreeObserver().removeOnPreDrawListener(this);

                updateLayoutPadding();
            }

            return true;
        }
    }

    /**
     * Password case example: (1920 - 820 keyboard - 600 password - 72 status bar) / 2 = 214. Home
     * case example: (1920 - 800 - 72) / 2 = 524. If a required height is still 0, the padding
     * stays 0 and the visibility is left as it is. A negative result is clamped to 0, and the
     * container is shown anyway.
     */
    private void updateLayoutPadding() {

        LogUtil.d(logTag, "updateLayoutPadding s:" + screenHeight + ", k:" + keyboardHeight + ", b:" + statusBarHeight);

        int paddingTop = 0;

        if (cacheBean.needPassword) {

            if (passwordHeight > 0 && screenHeight > 0 && keyboardHeight > 0) {
                paddingTop = (screenHeight - keyboardHeight - passwordHeight - statusBarHeight) / 2;

                homeContainer.setVisibility(View.VISIBLE);
            }

        } else {

            if (homeHeight > 0 && screenHeight > 0) {
                paddingTop = (screenHeight - homeHeight - statusBarHeight) / 2;

                homeContainer.setVisibility(View.VISIBLE);
            }
        }

        if (paddingTop < 0) {
            paddingTop = 0;

            homeContainer.setVisibility(View.VISIBLE);
        }

        LogUtil.d(logTag, "paddingTop:" + paddingTop);

        homeContainer.setPadding(0, paddingTop, 0, 0);

    }

    @Override
    public String getTagName() {
        return FRAGMENT_TAG;
    }

    @Override
    public boolean consumeKeyBackEvent() {

        // Returns false before onCreateView has created the presenter; after that, the presenter
        // decides using the container.
        if (quickPayPresenter != null) {
            return quickPayPresenter.handleBackKey(homeContainer);
        }

        return false;
    }

    @Override
    public void startOrdinaryPayActivity() {
        ((CtripQuickPayActivity) getActivity()).goToOrdinaryPay();
    }

    @Override
    public void onHideCurrentDialog() {
        // Hides the whole root rather than just the container, and records that this fragment did
        // it so that resume or onShowBeforeHideDialog can undo it.
        rootView.setVisibility(View.INVISIBLE);

        hiddenByDialog = true;
    }

    public void onShowBeforeHideDialog() {
        restoreRootVisibility();
    }

    private void restoreRootVisibility() {
        if (hiddenByDialog && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);

            hiddenByDialog = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the listener on PayActivityNavigator and lets the presenter release its own
        // state.
        homeContainer.removeAllViews();

        PayActivityNavigator.setListener(null);

        if (quickPayPresenter != null) {
            quickPayPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes a hide caused by a dialog before the presenter resumes.
        restoreRootVisibility();

        if (quickPayPresenter != null) {
            quickPayPresenter.onResume();
        }
    }
}
