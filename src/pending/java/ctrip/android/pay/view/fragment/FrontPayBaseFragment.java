/*
 * Base for the front pay pages. It sets up data and a presenter in onCreate, wraps the subclass
 * content in a PayView in onCreateView, and starts payments. Subclasses supply initData,
 * initPresenter, initContentView and initView, which are called in that order, with
 * initAnimationData running just before initView. goToPay builds a PayPresenter around a lazily
 * created PayManager. For third-party pay types it also prepares a query request, which onResume
 * sends when the shared flags show that a third-party payment started and has not returned. goBack
 * reports cancellation through the globally registered pay callback and finishes the activity.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.listener.AnimationEndListener;
import ctrip.android.pay.foundation.listener.LoadingProgressListener;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.presenter.PayPresenter;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.sender.request.PayQueryRequest;
import ctrip.android.pay.view.commonview.PayView;
import ctrip.android.pay.view.PayViewConstants;
import ctrip.android.pay.view.contract.PayViewInterface;
import ctrip.android.pay.view.listener.PayCallback;
import ctrip.android.pay.view.listener.PayBackListener;
import ctrip.android.pay.view.listener.PayFlowListener;
import ctrip.android.pay.view.listener.PayViewProvider;
import ctrip.android.pay.view.listener.PayResultListener2;
import ctrip.android.pay.view.CurrencyUtil;
import ctrip.android.pay.view.sdk.base.PayManager;
import ctrip.android.pay.view.utils.PayTypeUtil;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

public abstract class FrontPayBaseFragment extends CtripServiceFragment
        implements IOnKeyBackEvent, PayViewInterface, PayCallback, PayBackListener {

    /**
     * Assigned in onCreateView, so it is still null in initData, initPresenter and
     * initContentView; it can be used from initAnimationData onward.
     */
    public PayView mPayView;
    protected int mTitleSvgIcon = 0;
    protected PayManager mManager;
    private boolean isThirdPayQuery = false;
    /**
     * Set only by goToPay when the pay type uses third-party pay; it stays null otherwise, and
     * onResume checks for that.
     */
    protected PayQueryRequest mQueryRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initContentView runs here as a constructor argument, before mPayView is assigned, so
        // content creation must not use mPayView. Animation data and view setup follow once the
        // view exists.
        mPayView = new PayView(getContext(),
                mTitleSvgIcon,
                "",
                initContentView(),
                initTopHeight(),
                false);
        initAnimationData();
        initView();
        return mPayView;
    }

    /**
     * 初始化动画参数
     */
    protected void initAnimationData() {
    }

    public abstract View initContentView();

    public int initTopHeight() {
        return PayViewConstants.defaultTopHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the query only when this is not marked as a third-party query, a third-party
        // payment was started and has not returned, and a request exists. Both shared flags are
        // then cleared so the query fires once.
        if (!isThirdPayQuery && CurrencyUtil.isThirdPayStarted && !CurrencyUtil.isThirdPayReturned && mQueryRequest != null) {
            mQueryRequest.request();
            CurrencyUtil.isThirdPayStarted = false;
            CurrencyUtil.isThirdPayReturned = false;
        }
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Always reports the back key as consumed, which leaves back navigation to the page.
        return true;
    }

    @Override
    public void goToPay(final PayInfoModel payInfo, PayFlowListener flowListener,
                        LoadingProgressListener loadingProgressListener, PayCallback payCallback,
                        CtripDialogHandleEvent thirdPayListener, PayViewProvider payViewProvider) {
        // The pay type model is recomputed on every call, before the third-party check below reads
        // it.
        payInfo.payTypeModel = CurrencyUtil.getPayTypeModel(payInfo);

        initManager();

        if (payInfo.payTypeModel.isUseThirdPay) {
            initQueryRequest(payInfo, loadingProgressListener);
        }

        PayPresenter presenter = new PayPresenter(payInfo, getContext(),
                flowListener, loadingProgressListener,
                thirdPayListener, mManager, mPayView.getViewTopPosition());
        // When thirdPayModel.payType is 4, the sub type is also set to 4 and a pay callback is
        // attached, defaulting to this fragment.
        if (payInfo.thirdPayModel != null && payInfo.thirdPayModel.payType == 4) {
            payInfo.thirdPayModel.thirdSubPayType = 4;
            presenter.setPayCallback(payCallback == null ? this : payCallback);
        }
        // Falls back to this page's PayView when no view provider is given.
        presenter.setPayViewProvider(payViewProvider == null ? mPayView : payViewProvider);
        presenter.startPay();
        // Registered after startPay; the listener only records the result code on payInfo and
        // returns false.
        mManager.setPayResultListener(new PayResultListener2() {

            @Override
            public boolean onPayResult(int resultCode) {
                payInfo.payResultCode = resultCode;
                return false;
            }
        });
    }

    private void initQueryRequest(PayInfoModel payInfo, LoadingProgressListener loadingProgressListener) {
        isThirdPayQuery = PayTypeUtil.isThirdPay(payInfo.selectPayType);
        mQueryRequest = new PayQueryRequest(payInfo, mManager, loadingProgressListener, getContext());
    }

    private void initManager() {
        // Created once per fragment and reused for later payments. The context is cast to
        // CtripPayBaseActivity2, so the host activity must be of that type.
        if (mManager == null) {
            ICtripPayCallBack callBack = (ICtripPayCallBack) GlobalDataController
                    .getPayController(ICtripPayCallBack.class.getName());
            mManager = new PayManager((CtripPayBaseActivity2) getContext(), callBack);
        }
    }

    @Override
    public void goBack() {
        ICtripPayCallBack iCtripPayCallBack = (ICtripPayCallBack) GlobalDataController.getPayController(ICtripPayCallBack.class.getName());
        // Cancellation is reported only when a callback is registered, but the activity is
        // finished in either case.
        if (iCtripPayCallBack != null)
            iCtripPayCallBack.ctripPayCancel(getActivity(), 0);
        ((CtripBaseActivity) getActivity()).finishCurrentActivity();
    }


    @Override
    public void dissmissPayView(AnimationEndListener listener) {
        mPayView.setAnimation(1008, listener);
    }

    @Override
    public void showPayView() {
        mPayView.setAnimation(1004, false);
    }

}
