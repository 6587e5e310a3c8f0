/*
 * Shows a payment error page whose single bottom button chooses the next step from the error code.
 * The factory sets the message, code, retry callback, starting height and back-animation flag, but
 * initData replaces the code and message when extra data is present. A PayErrorPresenter renders
 * the content. The button leaves the pay flow for code -1, clears all pay fragments and notifies
 * an optional callback for 6, retries for 4 and 8, and otherwise animates back to the previous
 * page.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.pay.presenter.PayErrorPresenter;
import ctrip.android.pay.view.listener.PayRetryCallback;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayFragmentHelper;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class FrontPayErrorFragment extends FrontAnimationFragment implements View.OnClickListener {

    private PayErrorPresenter presenter = null;
    private int errorCode;
    private String errorMessage = "";
    private PayRetryCallback retryCallback;
    private CtripDialogHandleEvent fiveFailedCallback = null;
    private boolean allowBackAnimation = false;

    public static FrontPayErrorFragment newInstance(
            String errorMsg, int errorCode, PayRetryCallback callback, int fromHeight, boolean backAnimation) {
        FrontPayErrorFragment fragment = new FrontPayErrorFragment();
        fragment.errorMessage = errorMsg;
        fragment.errorCode = errorCode;
        fragment.retryCallback = callback;
        // Read by the base class's initHeights, which keeps this value as the lift start instead
        // of the default top height.
        fragment.mFromHeight = fromHeight;
        fragment.allowBackAnimation = backAnimation;
        return fragment;
    }

    public void setFiveFailedCallBack(CtripDialogHandleEvent callBack) {
        fiveFailedCallback = callBack;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mExtraData != null) {
            // With extra data, the code comes from its error_code entry and the message is always
            // the fixed no-pay tip, replacing whatever the factory set.
            errorCode = mExtraData.getInt("error_code");
            errorMessage = getContext().getResources().getString(R.string.pay_front_no_pay_tips);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new PayErrorPresenter(getContext(), errorMessage, errorCode);
    }

    @Override
    public void initView() {
        mPayView.setBottomButton(
                R.drawable.pay_front_submit_error_selector,
                getResources().getString(R.string.pay_submit_fail_determine)
        );
        // Hides the title bar, leaving the bottom button as this page's only action.
        mPayView.setTitleViewVisibility(View.GONE);
        mPayView.setBottomClickListener(this);
        // Only code -1 gets this extra setAnimation call when the view is built.
        if (errorCode == -1) {
            mPayView.setAnimation(1004, true);
        }
    }

    @Override
    public View initContentView() {
        return presenter != null ? presenter.createContentView() : null;
    }

    @Override
    public void onClick(View view) {
        switch (errorCode) {
            case -1:
                goBack();
                break;
            case 6:
                removeAllFragments();
                if (fiveFailedCallback != null) {
                    fiveFailedCallback.callBack();
                }
                break;
            case 4:
            case 8:
                if (retryCallback != null) retryCallback.retry();
                break;
            default:
                // allowBackAnimation becomes the second flag of doAnimationBack, which passes it
                // on to OrdinaryPayFragmentHelper.
                doAnimationBack(true, allowBackAnimation);
                break;
        }
    }

    private void removeAllFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Commits only when a transaction exists and the helper reports success;
            // commitAllowingStateLoss lets the commit run even after the activity state has been
            // saved.
            if (transaction != null && OrdinaryPayFragmentHelper.removeFragments(
                    OrdinaryPayFragmentHelper.getFragmentList(getFragmentManager()), transaction)) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

}
