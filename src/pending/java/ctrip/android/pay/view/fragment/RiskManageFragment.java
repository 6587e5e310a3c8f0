/*
 * Risk-control verification dialog shown in the sliding pay view. newInstance supplies the submit
 * request, subtype info, result callback and starting height. initData creates the rotating
 * loading actor, and initPresenter builds the RiskManagePresenter whose view becomes the content.
 * initView wires the title, the submit button, the close icon and presenter.init, then registers a
 * soft-keyboard observer that resizes the view; onDetach unregisters it. Cancelling through the
 * close icon or the back key is reported via resultCallback.onCancel.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import ctrip.android.pay.R;

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.RiskResultCallback;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.presenter.RiskManagePresenter;
import ctrip.android.pay.view.anim.RotateActor;
import ctrip.android.pay.view.anim.ViewActor;
import ctrip.android.pay.view.commonview.SoftKeyboardObserver;
import ctrip.android.pay.view.PayViewConstants;
import ctrip.android.pay.view.listener.SoftKeyboardCallback;
import ctrip.foundation.imm.CtripInputMethodManager;

/**
 * 风控管理弹窗
 */

public class RiskManageFragment extends FrontAnimationFragment {
    public static final String TAG = RiskManageFragment.class.getName();
    private RiskManagePresenter presenter;
    private RiskSubmitRequestInfo submitRequestInfo;
    private RiskSubtypeInfo subtypeInfo;
    private RiskResultCallback resultCallback; //回调
    private ViewActor loadingActor;     //加载loading
    private SoftKeyboardObserver keyboardObserver;
    /**
     * Last keyboard state seen, so repeated callbacks with an unchanged state are ignored.
     */
    private boolean softKeyboardShown;

    public RiskResultCallback getResultCallback() {
        return resultCallback;
    }


    @Override
    public View initContentView() {
        return presenter.getContentView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here, attached to the bottom button in initView, and driven by startLoading and
        // stopLoading.
        loadingActor = new RotateActor();
    }

    @Override
    public void initPresenter() {
        presenter = new RiskManagePresenter(this, submitRequestInfo, subtypeInfo);
    }

    @Override
    public void initView() {
        mPayView.setTopTitle(getString(R.string.pay_front_risk_manage_title));
        mPayView.setBottomButton(R.drawable.pay_front_submit_selector, getString(R.string.pay_front_risk_manage_confirm));

        mPayView.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

        mPayView.setBottomViewActor(loadingActor);
        mPayView.setTopTitleIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touches are blocked and the keyboard hidden at once; after a 400 ms delay the
                // fragment animates back and reports onCancel if a callback is set.
                mPayView.setIsInterceptTouchEvent(true);
                CtripInputMethodManager.hideSoftInput(RiskManageFragment.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doAnimationBack(false);
                        if(resultCallback != null){
                            resultCallback.onCancel();
                        }
                    }
                }, 400);
            }
        });

        presenter.init();

        keyboardObserver = new SoftKeyboardObserver(getActivity(), mPayView,
                new SoftKeyboardCallback() {
                    @Override
                    public void onSoftKeyboardChanged(boolean shown, int keyboardLen) {
                        // Showing resizes the view around the presenter's keyboard anchor; hiding
                        // resets it to the default height. The presenter is notified only after
                        // the resize.
                        if(softKeyboardShown != shown){
                            softKeyboardShown = shown;
                            if(shown){
                                adjustSizeWithSoftKeyboard(keyboardLen);
                            }else{
                                resetSize();
                            }
                            presenter.onSoftKeyboardChanged(shown);
                        }
                    }
                });
        keyboardObserver.register();
    }


    /**
     * get instance
     *
     * @param submitRequestInfo 风控提交请求请求信息
     * @param subtypeInfo       后端返回的风控管理相关字段，子类型的相关信息
     * @param resultCallback    返回结果
     */
    public static RiskManageFragment newInstance(RiskSubmitRequestInfo submitRequestInfo, RiskSubtypeInfo subtypeInfo, RiskResultCallback resultCallback, int fromHeight) {
        RiskManageFragment fragment = new RiskManageFragment();
        fragment.submitRequestInfo = submitRequestInfo;
        fragment.subtypeInfo = subtypeInfo;
        fragment.resultCallback = resultCallback;
        fragment.mFromHeight = fromHeight;
        return fragment;
    }

    public void startLoading() {
        // Runs only while the fragment is added; stopLoading has no such check.
        if (isAdded()) {
            loadingActor.start();
            mPayView.setIsInterceptTouchEvent(true);
        }
    }

    public void stopLoading() {
        loadingActor.end();
        mPayView.setIsInterceptTouchEvent(false);
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Reports cancel on the back key but returns false, so the back event is not consumed
        // here.
        if(resultCallback != null){
            resultCallback.onCancel();
        }
        return false;
    }

    public void adjustSizeWithSoftKeyboard(int keyboardLen){
        if(mPayView != null){
            mPayView.adjustSizeWithSoftKeyboard(keyboardLen,presenter.getKeyboardAnchor());
            // Keeps the bottom button visible while the keyboard is open.
            mPayView.showBottomView(true);
        }
    }

    public void resetSize(){
        if(mPayView != null){
            mPayView.updateHeight(PayViewConstants.defaultHeight,true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // keyboardObserver is created in initView, so this relies on initView having run before
        // detach.
        keyboardObserver.unregister();
    }

}
