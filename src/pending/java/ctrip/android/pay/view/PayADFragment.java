/*
 * Runs a payment step that shows either an ad dialog or a real-name authentication dialog, then
 * passes control to the pay result handler. The newInstance factory that takes a callback creates
 * the ad form, and the one that takes authType and selectPayType creates the auth form. onCreate
 * restores these through loadArguments, which also builds the ad view. onCreateView either shows
 * the ad, or builds an auth dialog, records currentUserInfoSaveFlag in the payment state in
 * mCacheBean and starts an AuthFlowController. onActivityCreated fetches payResultHandler and
 * moves on at once when nothing was shown. callBu and the ad callback lead through showAdDialog to
 * notifyPayResult, which picks the result argument from currentUserInfoSaveFlag.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.pay.business.auth.controller.AuthFlowController;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.business.h5.H5WechatUrlProvider;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.PayUiUtilKt;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.fragment.PayBaseFragment;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayActivityHelper;
import ctrip.android.pay.view.sdk.base.PayResultHandler;
import ctrip.android.pay.view.utils.ArgumentUtil;
import ctrip.android.pay.view.utils.PayTypeUtil;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

import java.io.Serializable;

public class PayADFragment extends PayBaseFragment implements AuthFlowController.AuthFlowListener{
    public static final String TAG = "PayADFragment";
    /**
     * Bundle keys that the two newInstance factories write and loadArguments reads back.
     */
    public static final String ARG_CALLBACK = "callback";
    public static final String ARG_AUTH_TYPE = "authType";
    public static final String ARG_SELECTED_PAY_TYPE = "selectPayType";
    public static final String ARG_IS_AUTH = "isAuth";

    private View adView = null;//广告view
    private AuthFlowController authController;//三方认证控制器
    private boolean isAuth = false;//是否三方认证
    private PayAuthDialog authDialog = null;//三方认证View
    private PayResultHandler payResultHandler = null;
    private CtripTitleView titleView = null;
    /**
     * Stays -1 unless the auth factory set it. onCreateView builds a dialog only for 1, 2, 3, 6
     * and 7.
     */
    private int authType = -1;
    private Callback callback;
    /**
     * Only the value 4 is checked, and only in the authType 2 case.
     */
    private int selectPayType = -1;


    /**
     * Serializable so the factory can store it in the arguments Bundle with putSerializable.
     */
    public interface Callback extends CtripDialogHandleEvent, Serializable {
    }

    /**
     * Ad form: isAuth is false and no authType is stored, so authType stays -1. The payment state
     * travels as the view data of a page exchange model.
     */
    public static PayADFragment newInstance(PaymentState mCacheBean, Callback callback) {
        CtripPageExchangeModel pageExchangeModel = new CtripPageExchangeModel();
        pageExchangeModel.setViewData(mCacheBean);
        Bundle args = new Bundle();
        args.putParcelable("CtripBaseExchangeModel", pageExchangeModel);
        args.putBoolean(ARG_IS_AUTH, false);
        args.putSerializable(ARG_CALLBACK, callback);
        PayADFragment fragment = new PayADFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Auth form: no callback is stored, so loadArguments reads a null callback.
     */
    public static PayADFragment newInstance(PaymentState mCacheBean, int authType, int selectPayType) {
        CtripPageExchangeModel pageExchangeModel = new CtripPageExchangeModel();
        pageExchangeModel.setViewData(mCacheBean);
        Bundle args = new Bundle();
        args.putParcelable("CtripBaseExchangeModel", pageExchangeModel);
        args.putInt(ARG_AUTH_TYPE, authType);
        args.putInt(ARG_SELECTED_PAY_TYPE, selectPayType);
        args.putBoolean(ARG_IS_AUTH, true);
        PayADFragment fragment = new PayADFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // Picks the page code and logs it based on currentUserInfoSaveFlag. The values 1, 2, 4, 3
        // and 5 each map to their own code, and any other value logs nothing. This runs before
        // onCreateView sets the flag for the current authType, so it reflects the value already in
        // the payment state.
        if (isAuth && mCacheBean != null) {//三方认证的ubt数据
            if (mCacheBean.currentUserInfoSaveFlag == 1) {
                PageCode = "pay_realname_bankcard";
                PayUbtLogUtilKt.payLogCode("pay_realname_bankcard", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            } else if (mCacheBean.currentUserInfoSaveFlag == 2) {
                PageCode = "pay_realname_alipay";
                PayUbtLogUtilKt.payLogCode("pay_realname_alipay", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            } else if (mCacheBean.currentUserInfoSaveFlag == 4) {
                PageCode = "pay_realname_traveler";
                PayUbtLogUtilKt.payLogCode("pay_realname_traveler", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            } else if (mCacheBean.currentUserInfoSaveFlag == 3) {
                PageCode = "pay_realname_wechat";
                PayUbtLogUtilKt.payLogCode("pay_realname_wechat", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            } else if (mCacheBean.currentUserInfoSaveFlag == 5) {
                PageCode = "pay_realname_wechat_mini_program";
                PayUbtLogUtilKt.payLogCode("pay_realname_wechat_mini_program", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.pay_ad_fragment_layout, null);
        titleView = (CtripTitleView) contentView.findViewById(R.id.pay_ad_fragmet_title);
        if (mCacheBean != null) {
            // Ad branch: shows the adView built in loadArguments as a dialog tagged tag_ad_dialog
            // and tells the handler it was shown. onActivityCreated then skips its own call.
            if (isAuth == false && mCacheBean.adHandler != null) {
                titleView.setTitleText(getResources().getString(R.string.pay_ad_fragment_title));
                PayUiUtilKt.showCustomDialog(null, (CtripBaseActivity) getActivity(), adView, "tag_ad_dialog", false, false);
                mCacheBean.adHandler.onAdShown();

            } else {
                // Example: authType 2 with an empty traveler list and selectPayType 1 builds no
                // dialog and leaves the flag unchanged, so onActivityCreated moves on to the ad
                // step at once. With selectPayType 4 and AliPay auth supported, the same case
                // builds the AliPay view with flag 2.
                switch (authType) {
                    case 1:
                        authDialog = new PayAuthDialog(getContext());
                        authDialog.initBankCardAuthView(getActivity(), mCacheBean.bankCardAuthInfo);
                        mCacheBean.currentUserInfoSaveFlag = 1;
                        break;
                    case 2:
                        if (mCacheBean.authTravelerList != null && mCacheBean.authTravelerList.size() > 0) {
                            authDialog = new PayAuthDialog(getContext());
                            authDialog.initTravelPeopleAuthView(getActivity(), mCacheBean.authTravelerList);
                            mCacheBean.currentUserInfoSaveFlag = 4;
                        } else {
                            if (selectPayType == 4 &&
                                    PayTypeFragment.isSupportAliPayAuth(mCacheBean)) {
                                authDialog = new PayAuthDialog(getContext());
                                authDialog.initAliPayAuthView(2);
                                mCacheBean.currentUserInfoSaveFlag = 2;
                            }
                        }
                        break;

                    case 3:
                        authDialog = new PayAuthDialog(getContext());
                        authDialog.initAliPayAuthView(2);
                        mCacheBean.currentUserInfoSaveFlag = 2;
                        break;
                    case 6:
                        authDialog = new PayAuthDialog(getContext());
                        authDialog.initThirdPayAuthView(2, 6);
                        mCacheBean.currentUserInfoSaveFlag = 3;
                        break;
                    case 7:
                        authDialog = new PayAuthDialog(getContext());
                        authDialog.initThirdPayAuthView(2, 7);
                        mCacheBean.currentUserInfoSaveFlag = 5;
                        break;
                    default:
                        break;
                }

                // The auth request copies ids, token and codes from the payment state. A WeChat
                // URL is set only for authType 6, from the H5 provider, and for authType 7, from
                // wechatMiniProgramUrl. This fragment is the listener, so the controller reports
                // back through callBu.
                if (authDialog != null) {
                    AuthViewModel requestInfoModel = new AuthViewModel();
                    requestInfoModel.setBusType(mCacheBean.businessType);
                    requestInfoModel.setRequestID(mCacheBean.orderInfo.payOrderCommModel.getRequestId());
                    requestInfoModel.setOrderID(mCacheBean.orderInfo.payOrderCommModel.getOrderId());
                    requestInfoModel.setCardInfoID(mCacheBean.cardInfoID);
                    requestInfoModel.setAliPayUID(mCacheBean.aliPayUID);
                    requestInfoModel.setAuthCode(mCacheBean.authCode);
                    requestInfoModel.setPayToken(mCacheBean.orderInfo.payOrderCommModel.getPayToken());
                    if (6 == authType) {
                        requestInfoModel.setWechatURL(H5WechatUrlProvider.getWechatAuthUrl());
                    } else if (7 == authType) {
                        requestInfoModel.setWechatURL(mCacheBean.wechatMiniProgramUrl);
                    }
                    requestInfoModel.setCurrentUserInfoSaveFlag(mCacheBean.currentUserInfoSaveFlag);
                    authController = new AuthFlowController(2, (CtripBaseActivity) getActivity(),
                            authDialog, requestInfoModel, this);
                    authController.start();
                }
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CtripBaseActivity activity = (CtripBaseActivity) getActivity();
        // payResultHandler is found only through a CtripPayBaseActivity that has a helper.
        // Otherwise it stays null and notifyPayResult does nothing.
        if (activity instanceof CtripPayBaseActivity) {
            CtripPayBaseActivity payActivity = (CtripPayBaseActivity) activity;
            PayActivityHelper helper = payActivity.getPayActivityHelper();
            if (helper != null) {
                payResultHandler = helper.getPayResultHandler();
            }
        }
        // No auth dialog and no ad page was shown, so continue the flow here.
        if (mCacheBean != null && authDialog == null && (isAuth || mCacheBean.adHandler == null)) {
            // Runs for the ad form when there is no ad handler, and for the auth form when no
            // dialog was built. When a dialog was built, callBu continues the flow later.
            showAdDialog();
        }
    }

    @Override
    public void callBu() {
        showAdDialog();
    }

    private void loadArguments() {
        Bundle me = getArguments();
        if (me != null) {
            // Missing keys fall back to -1 and false, which match the field defaults.
            authType = me.getInt(ARG_AUTH_TYPE, -1);
            selectPayType = me.getInt(ARG_SELECTED_PAY_TYPE, -1);
            isAuth = me.getBoolean(ARG_IS_AUTH);
            ArgumentUtil.setClassLoader(me, Callback.class);
            callback = (Callback) me.getSerializable(ARG_CALLBACK);
        }
        if (mCacheBean != null && mCacheBean.adHandler != null) {
            // The ad view is built here, before onCreateView shows it. For the auth form the
            // callback passed in is null.
            adView = mCacheBean.adHandler.createAdView(callback);
        }
    }

    /**
     * Falls back to notifyPayResult when the handler, the callback or the created view is missing.
     * Otherwise it shows the new ad, logs pay_ad (with empty ids when there is no payment state),
     * retitles the page and reports the ad as shown.
     */
    private void showAdView(PayAdResultHandler handler, CtripDialogHandleEvent callback) {
        if (handler == null || callback == null) {
            notifyPayResult();
            return;
        }
        View adView = handler.createAdView(callback);
        if (adView == null){
            notifyPayResult();
            return;
        }
        this.adView = adView;
        this.isAuth = false;
        if (mCacheBean == null) {
            PayUbtLogUtilKt.payLogCode("pay_ad", "", "", "");
        } else {
            PayUbtLogUtilKt.payLogCode("pay_ad", "" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
        }

        if (titleView != null)
            titleView.setTitleText(getResources().getString(R.string.pay_ad_fragment_title));
        PayUiUtilKt.showCustomDialog(null, (CtripBaseActivity) getActivity(), adView, "tag_ad_dialog", false, false);

        if (mCacheBean != null && mCacheBean.adHandler != null) {
            mCacheBean.adHandler.onAdShown();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad handler and drops the view and dialog references when the fragment is
        // destroyed.
        if (mCacheBean != null && mCacheBean.adHandler != null) {
            mCacheBean.adHandler.release();
        }
        adView = null;
        if (authDialog != null) {
            authDialog = null;
            payResultHandler = null;
        }
    }

    /**
     * The ad's callBack leads to notifyPayResult, so the pay flow continues once the ad hands
     * back. Without an ad handler the flow continues at once.
     */
    private void showAdDialog() {
        if (mCacheBean != null && mCacheBean.adHandler != null) {
            mCacheBean.adHandler.setLogInfo("" + mCacheBean.orderInfo.orderID, mCacheBean.orderId, "" + mCacheBean.businessType);
            showAdView(mCacheBean.adHandler, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    notifyPayResult();

                }
            });
        } else {
            notifyPayResult();
        }
    }

    // 调支付流程
    private void notifyPayResult() {
        // Does nothing until onActivityCreated has found a result handler.
        if (mCacheBean == null || payResultHandler == null) {
            return;
        }

        // Flag 1 passes selectedPayType, and flag 2 passes 0. Flag 4 passes 0 when the selected
        // pay info is a third-party type, and selectedPayType otherwise. Any other flag, such as
        // 3, 5 or an unset value, passes 0. Example: traveler auth with a pay type that is not
        // third-party passes selectedPayType.
        if (mCacheBean.currentUserInfoSaveFlag == 1) {
            payResultHandler.handleResult(mCacheBean.selectedPayType);
        } else if (mCacheBean.currentUserInfoSaveFlag == 2) {
            payResultHandler.handleResult(0);

        } else if (mCacheBean.currentUserInfoSaveFlag == 4) {
            if (PayTypeUtil.isThirdPayType(new PayInfoModel(mCacheBean.selectedPayInfo, null))) {
                payResultHandler.handleResult(0);
            } else {
                payResultHandler.handleResult(mCacheBean.selectedPayType);
            }
        } else {
            payResultHandler.handleResult(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the auth flow each time the fragment resumes; nothing happens when no dialog was
        // built.
        if (authController != null) {
            authController.resume();
        }
    }
}
