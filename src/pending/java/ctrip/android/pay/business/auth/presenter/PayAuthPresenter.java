/*
 * Runs the real-name authentication dialog for a payment order. It shows the dialog and takes the
 * user's choices through OnAuthListener, then sends each choice to a PayBusinessSOTPClient
 * request. On the Alipay path, the auth-info request feeds PayAliPayAuthPresenter, which stores
 * the returned user id and auth code in viewModel and then fetches show-user info; that result
 * picks either the process view or an error dialog, and confirming later saves the user info. On
 * the WeChat paths, the code opens a URL; after a mini-program jump, handleOnResume queries the
 * account status and stores the outcome in authResult. viewModel holds the order identifiers and
 * the intermediate results shared by every step, and mAuthPayType (1 or 2) picks the branch in
 * each step.
 */
package ctrip.android.pay.business.auth.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.auth.listener.OnAliAuthResult;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.business.common.view.CustomPromptDialog;
import ctrip.android.pay.business.dialog.util.PayCustomDialogUtil;
import ctrip.android.pay.business.h5.PayJumpUtil;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoRequest;
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoResponse;
import ctrip.android.pay.foundation.server.service.CommonSaveUserInfoRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceResponse;
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceResponse;
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayKVStorageUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtil;
import ctrip.android.pay.foundation.util.PayUiUtil;
import ctrip.android.pay.foundation.util.RequestUtils;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PayAuthPresenter {

    private static final String PAY_SESSION = "PAY_";
    /**
     * Session names are built by concatenation, so this one becomes
     * "PAY_SESSION_GET_ALI_AUTH_INFO".
     */
    private static final String SESSION_GET_ALI_AUTH_INFO = PAY_SESSION + "SESSION_GET_ALI_AUTH_INFO";
    private static final String SESSION_GET_SHOW_USER_INFO = PAY_SESSION + "SESSION_GET_SHOW_USER_INFO";
    private static final String SESSION_SAVE_USER_INFO = PAY_SESSION + "SESSION_SAVE_USER_INFO";

    private FragmentActivity mPayActivity = null;
    private OnPayCompleteAuthResult mGeneralAuthResult = null;
    private PayAuthDialog mPayAuthDialog = null;
    private CtripDialogHandleEvent mToListen = null;

    /**
     * Only the values 1 and 2 are handled; any other value makes createSaveRequest return a
     * request with only default fields, and getShowUserInfoSuccess then does nothing.
     */
    private int mAuthPayType = 0;
    /**
     * mOrderID, mRequestID and mBusType are copied once by setLogCode and used only as log fields;
     * the request builders read viewModel directly, so later changes in viewModel reach requests
     * but not logs.
     */
    private long mOrderID = 0;
    private String mRequestID = "";
    private int mBusType = 0;

    /**
     * One response object per presenter, passed into every auth-info request; the success handler
     * in sendGetAliInfoStr reads aliAuthInfo from this object rather than from bizResponse.
     */
    private CommonGetAliInfoResponse aliAuthInfoResponse = new CommonGetAliInfoResponse();

    /**
     * Set only after a successful mini-program jump and cleared in handleOnResume, so each jump
     * leads to at most one status query.
     */
    private boolean mJumped2WeChatMiniProgram = false;
    /**
     * Starts as FAILURE and is written only by RealNameAuthResultCallback; the UNKNOWN value makes
     * the next mini-program tap query again instead of jumping.
     */
    private int authResult = AUTH_RESULT_FAILURE;
    private final AuthViewModel viewModel;

    public static final int AUTH_RESULT_SUCCESS = 0;
    public static final int AUTH_RESULT_FAILURE = 1;
    public static final int AUTH_RESULT_UNKNOWN = 2;

    public PayAuthPresenter(int authPayType, FragmentActivity activity, PayAuthDialog dialog, AuthViewModel viewModel,
            OnPayCompleteAuthResult authResult) {
        mAuthPayType = authPayType;
        mPayActivity = activity;
        mPayAuthDialog = dialog;
        mGeneralAuthResult = authResult;
        // viewModel must be assigned before setLogCode runs, because setLogCode reads it; calling
        // it earlier would dereference a null field.
        this.viewModel = viewModel;
        setLogCode();
    }

    private void setLogCode() {
        mOrderID = viewModel.getOrderID();
        mRequestID = viewModel.getRequestID();
        mBusType = viewModel.getBusType();
    }

    /**
     * The timestamp is written on a background thread so the storage write stays off the caller's
     * thread. The listener is attached before the dialog is shown so every click reaches
     * OnAuthListener. The dialog is shown under TAG_AUTH_DIALOG, the tag that callBackToBu and
     * cancelAuth use to remove it.
     */
    public void showAuthDialog() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // remember when the auth dialog was last shown
                PayKVStorageUtil.INSTANCE
                        .setLong("ctrip_payment_setting", "CTRIP_PAY_AUTH_CURRENT_TIME", System.currentTimeMillis());
            }
        });
        mPayAuthDialog.setAuthClickListener(new OnAuthListener());
        PayUiUtil
                .INSTANCE
                .showCustomDialog(null, mPayActivity, mPayAuthDialog, TAG_AUTH_DIALOG, false, false,
                        null, null, false, null);
    }

    /**
     * The host should call this from its resume callback; it only queries when a mini-program jump
     * is pending, and it clears the flag first so repeated resumes do not send more queries.
     */
    public void handleOnResume() {
        if (mJumped2WeChatMiniProgram) {
            mJumped2WeChatMiniProgram = false;
            queryAuthResult();
        }
    }

    /**
     * The request carries the order, request and business identifiers from viewModel plus the
     * fixed opBitMap and platform values; the response is handled by RealNameAuthResultCallback,
     * which updates authResult.
     */
    private void queryAuthResult() {
        GetAccountInfoRequest request = new GetAccountInfoRequest();
        request.opBitMap = 8;
        request.orderID = viewModel.getOrderID();
        request.requestID = viewModel.getRequestID();
        request.serviceVersion = RequestUtils.getServiceVersion();
        request.platform = 2;
        request.businessEType = viewModel.getBusType();
        PayBusinessSOTPClient.fetchRealNameInfo(request, new RealNameAuthResultCallback(), mPayActivity.getSupportFragmentManager());
    }

    /**
     * Runs right after a successful jump. With no listener set, it logs the same trace key as the
     * failed-open path, with the URL appended to "jumpUrl".
     */
    private void listenerOnResume(){
        if(mToListen!=null){
            mToListen.callBack();
        }else{
            PayLogUtil.logDevTrace("o_pay_real_name_wechat_mini_program_open_failure", mOrderID, mRequestID, "", "jumpUrl"+viewModel.getWechatURL());
        }
    }

    public void setToListen(CtripDialogHandleEvent mToListen) {
        this.mToListen = mToListen;
    }

    /**
     * First step of the Alipay path. The server returns an auth string, PayAliPayAuthPresenter
     * runs the Alipay auth with it, and a result code of 0 stores the user id and auth code and
     * moves on to sendGetShowUserInfo.
     */
    private void sendGetAliInfoStr() {
        PayBusinessSOTPClient.INSTANCE.requestAlipayRealNameInfo(createAliInfoRequest(), aliAuthInfoResponse,
                mPayActivity.getSupportFragmentManager(),
                new PaySOTPCallback<GetAliInfoStrServiceResponse>() {
                    @Override
                    public void onSucceed(@NotNull GetAliInfoStrServiceResponse bizResponse) {
                        String str = aliAuthInfoResponse.aliAuthInfo;
                        // An empty auth string ends the flow here with no toast.
                        if (!TextUtils.isEmpty(str)) {
                            new PayAliPayAuthPresenter(mPayActivity, str, new OnAliAuthResult() {
                                @Override
                                public void result(JSONObject result) {
                                    // A null Alipay result is dropped silently, so the dialog
                                    // stays as it was.
                                    if (result == null) {
                                        return;
                                    }
                                    if (result.optInt("resultCode") == 0) {
                                        // The user id and auth code are saved in viewModel because
                                        // createSaveRequest later copies both into the save
                                        // request for either pay type.
                                        viewModel.setAliPayUID(PayResourcesUtil.INSTANCE
                                                .getStringFromJson(result, "user_id"));
                                        viewModel.setAuthCode(PayResourcesUtil.INSTANCE
                                                .getStringFromJson(result, "auth_code"));
                                        sendGetShowUserInfo();
                                    } else {
                                        CommonUtil
                                                .showToast(mPayActivity.getResources().getString(R.string.pay_auth_ali_fail));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        CommonUtil.showToast(mPayActivity.getResources().getString(R.string.pay_auth_ali_fail));
                    }
                });
    }

    private CommonGetAliInfoRequest createAliInfoRequest() {
        CommonGetAliInfoRequest request = new CommonGetAliInfoRequest();
        request.requestID = viewModel.getRequestID();
        request.orderID = viewModel.getOrderID();
        request.payToken = viewModel.getPayToken();
        return request;
    }

    /**
     * A result of 0 switches the dialog to its success view with the entered info. Any non-zero
     * result and any transport failure show the same no-network toast and leave the dialog open.
     */
    private void sendSaveUserInfo(final AccountInfo infoModel) {
        PaySOTPCallback<SaveUserInfoServiceResponse> handler = new PaySOTPCallback<SaveUserInfoServiceResponse>() {
            @Override
            public void onSucceed(@NotNull SaveUserInfoServiceResponse bizResponse) {
                if (bizResponse.result != 0) {
                    CommonUtil.showToast(mPayActivity.getResources().getString(R.string.pay_auth_no_network));
                } else {
                    mPayAuthDialog.authSuccessResultView(infoModel);
                }
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                CommonUtil.showToast(mPayActivity.getResources().getString(R.string.pay_auth_no_network));
            }
        };
        CommonSaveUserInfoRequest request = createSaveRequest(infoModel);
        PayBusinessSOTPClient.INSTANCE
                .saveUserInfo(request, handler, mPayActivity.getSupportFragmentManager(),
                        null);
    }

    /**
     * For type 1, category is fixed at 2, cardInfoID is empty, and name and ID fields are never
     * set, even when info is given. For type 2, category comes from the save flag, and the name,
     * ID type and ID number are copied only when info is non-null. For example, idCardType 1 is
     * sent as the string "1".
     */
    private CommonSaveUserInfoRequest createSaveRequest(AccountInfo info) {
        CommonSaveUserInfoRequest request = new CommonSaveUserInfoRequest();
        if (1 == mAuthPayType) {
            request.requestID = viewModel.getRequestID();
            request.orderID = viewModel.getOrderID();
            request.payToken = viewModel.getPayToken();
            request.category = 2;
            request.cardInfoID = "";
            request.aliPayUID = viewModel.getAliPayUID();
            request.authCode = viewModel.getAuthCode();
        } else if (2 == mAuthPayType) {
            request.requestID = viewModel.getRequestID();
            request.payToken = viewModel.getPayToken();
            request.orderID = viewModel.getOrderID();
            request.category = viewModel.getCurrentUserInfoSaveFlag();
            request.cardInfoID = viewModel.getCardInfoID();
            request.aliPayUID = viewModel.getAliPayUID();
            request.authCode = viewModel.getAuthCode();
            if (info != null) {
                request.userName = info.name;
                request.idType = String.valueOf(info.idCardType);
                request.idNumber = info.idCardNumber;
            }
        }
        return request;
    }

    /**
     * Logs the non-zero-response trace and shows a generic failure toast; the dialog view is left
     * unchanged.
     */
    private void getShowUserInfoFailed() {
        PayUbtLogUtil.INSTANCE
                .payLogTrace("o_pay_get_payShowUserInfo_main_nozero_response", "" + mOrderID, "" + mRequestID,
                        "" + mBusType, "", "", "");
        CommonUtil.showToast(ResoucesUtils.getString(R.string.pay_auth_ali_get_Info_fail));
    }

    /**
     * For type 1, error code 2 alone shows the failure dialog. For type 2, the save flag must also
     * be 2: flag 1 with error code 2 still goes to the process view. The process view shows the
     * userName from the show-user-info model in viewModel.
     */
    private void getShowUserInfoSuccess() {
        PayUbtLogUtil.INSTANCE
                .payLogTrace("o_pay_get_payShowUserInfo_main_zero_response", "" + mOrderID, "" + mRequestID,
                        "" + mBusType, "", "", "");

        if (1 == mAuthPayType) {
            // error code 2 means the Alipay account could not be used for authentication
            if (viewModel.getErrorCode() == 2) {
                showAliAuthFailedDialog();
            } else {
                mPayAuthDialog.changeToAliAuthProcessView(viewModel.getPayGetShowUserInfo().userName);
            }
        } else if (2 == mAuthPayType) {
            if (viewModel
                    .getCurrentUserInfoSaveFlag() == 2
                    && viewModel.getErrorCode() == 2) {
                showAliAuthFailedDialog();
            } else {
                mPayAuthDialog.changeToAliAuthProcessView(viewModel.getPayGetShowUserInfo().userName);
            }
        }
    }

    /**
     * viewModel is passed whole, so the request reads the Alipay user id and auth code stored by
     * the previous step.
     */
    private void sendGetShowUserInfo() {
        PayBusinessSOTPClient.INSTANCE
                .getPayShowUserInfo(viewModel, mPayActivity.getSupportFragmentManager(),
                        new PaySOTPCallback<ShowUserInfoServiceResponse>() {
                            @Override
                            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                                getShowUserInfoFailed();
                            }

                            @Override
                            public void onSucceed(@NotNull ShowUserInfoServiceResponse bizResponse) {
                                // Results 0 and 2 are both treated as success; for example, result
                                // 1 goes to getShowUserInfoFailed.
                                if (bizResponse.result == 0 || bizResponse.result == 2) {
                                    getShowUserInfoSuccess();
                                } else {
                                    getShowUserInfoFailed();
                                }
                            }
                        });
    }

    /**
     * Shows the error message from viewModel with a single button. Tapping it reports
     * successCallBack to the caller, the same signal used when the flow ends normally, and logs
     * the click.
     */
    private void showAliAuthFailedDialog() {

        CustomPromptDialog dialog = new CustomPromptDialog(mPayActivity);
        dialog.addViewForAliPay(viewModel.getErrorAuthMessage(),
                mPayActivity.getResources().getString(R.string.pay_auth_yes_i_know));
        dialog.setBottomSingleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGeneralAuthResult != null) {
                    mGeneralAuthResult.successCallBack();
                }
                PayUbtLogUtil.INSTANCE
                        .payLogAction("c_pay_alipay_error_single_button", "" + mOrderID, mRequestID, "" + mBusType);
            }
        });
        PayUiUtil.INSTANCE.showCustomDialog(null, mPayActivity, dialog, "PAY_GET_ALI_PAY_ERROR", false, false);
        PayUbtLogUtil.INSTANCE
                .payLogTrace("o_pay_show_get_Auto_alipay_error_dialog", "" + mOrderID, "" + mRequestID,
                        "" + mBusType, "", "", "");
    }

    /**
     * Maps each dialog action to logging and to the matching request or navigation step; all state
     * it touches belongs to the enclosing presenter.
     */
    private class OnAuthListener implements PayAuthDialog.OnAuthClickListener {
        @Override
        public void confirmAuth(AccountInfo infoModel) {
            if (1 == mAuthPayType) {
                PayUbtLogUtil.INSTANCE
                        .payLogAction("pay_c_realname_confirm", "" + mOrderID, mRequestID, "" + mBusType);
            } else if (2 == mAuthPayType) {
                if (viewModel.getCurrentUserInfoSaveFlag() == 1) {
                    PayUbtLogUtil.INSTANCE.payLogAction("pay_c_realname", "" + mOrderID, mRequestID, "" + mBusType);
                } else if (viewModel
                        .getCurrentUserInfoSaveFlag() == 2) {
                    PayUbtLogUtil.INSTANCE
                            .payLogAction("pay_c_realname_confirm", "" + mOrderID, mRequestID, "" + mBusType);
                } else if (viewModel.getCurrentUserInfoSaveFlag() == 4) {
                    PayUbtLogUtil.INSTANCE
                            .payLogAction("pay_c_realname_traveler", "" + mOrderID, mRequestID, "" + mBusType);
                    // traveler info needs a separate confirmation dialog before saving
                    Bundle metaData = new Bundle();
                    // The save request is built here, before confirmation, and passed to the
                    // confirm dialog as serializable metadata under its model key, so that dialog
                    // works from the values as they are now.
                    metaData.putSerializable(PayAuthConfirmPresenter.Companion.getMODEL_KEY(),
                            createSaveRequest(infoModel));
                    ResultCallback<Parcel, Void> callback = new ResultCallback<Parcel, Void>() {
                        @Override
                        @Nullable
                        public Void onResult(@Nullable Result<Parcel> it) {
                            // Only a non-null result with code 0 shows the success view; any other
                            // outcome leaves the auth dialog unchanged.
                            if (it != null && it.code == 0) {
                                mPayAuthDialog.authSuccessResultView(infoModel);
                            }
                            return null;
                        }
                    };
                    PayCustomDialogUtil.INSTANCE
                            .addCustomDialog(mPayActivity.getSupportFragmentManager(), metaData,
                                    PayAuthConfirmPresenter.class.getName(), false, callback);
                    return;
                }
            }
            // Flag 1, flag 2, any other flag value, and type 1 all reach this direct save.
            sendSaveUserInfo(infoModel);
        }

        @Override
        public void getAliAuthInfo() {
            // Logs the same key as confirmAuth uses for type 2 with save flag 1.
            PayUbtLogUtil.INSTANCE.payLogAction("pay_c_realname", "" + mOrderID, mRequestID, "" + mBusType);
            sendGetAliInfoStr();
        }

        @Override
        public void callBackToBu() {
            // The dialog is removed before the caller is notified, so the caller never sees it
            // still attached.
            CtripFragmentExchangeController
                    .removeFragment(mPayActivity.getSupportFragmentManager(), TAG_AUTH_DIALOG);
            if (mGeneralAuthResult != null) {
                mGeneralAuthResult.successCallBack();
            }
        }

        @Override
        public void cancelAuth(int from) {
            // The from value only picks the log key: 2 and 3 share "skip", and unknown values log
            // nothing. Every value still closes the dialog and notifies the caller.
            switch (from) {
                case 1:
                    PayUbtLogUtil.INSTANCE
                            .payLogAction("pay_c_realname_traveler_cancel", "" + mOrderID, mRequestID, "" + mBusType);
                    break;
                case 2:
                case 3:
                    PayUbtLogUtil.INSTANCE
                            .payLogAction("pay_c_realname_skip", "" + mOrderID, mRequestID, "" + mBusType);
                    break;
                case 100:
                    PayUbtLogUtil.INSTANCE.payLogAction("pay_c_realname_cancel", "" + mOrderID, mRequestID, "" + mBusType);
                    break;
                default:
                    break;
            }

            CtripFragmentExchangeController
                    .removeFragment(mPayActivity.getSupportFragmentManager(), TAG_AUTH_DIALOG);
            if (mGeneralAuthResult != null) {
                mGeneralAuthResult.successCallBack();
            }
        }

        @Override
        public void goWeChatAuth() {
            PayUbtLogUtil.INSTANCE.payLogAction("pay_c_realname_wechat", "" + mOrderID, mRequestID, "" + mBusType);

            // The handler callback is static, so each call replaces the previous one; only the
            // most recent presenter's dialog gets the success view when the message arrives.
            WeChatAuthHandler.setCallBack(new OnPayCompleteAuthResult() {
                @Override
                public void successCallBack() {
                    mPayAuthDialog.authSuccessResultView(null);
                }
            });
            // The result comes back through mWeChatHandler rather than through a return value
            // here.
            CTRouter.openUri(mPayActivity, viewModel.getWechatURL(), null);
        }

        @Override
        public void go2WeChatMiniProgram() {
            PayUbtLogUtil.INSTANCE.payLogAction("pay_c_realname_wechat_mini_program", "" + mOrderID, mRequestID, "" + mBusType);

            // the previous query gave no clear answer, ask the server again instead of jumping
            if(authResult == AUTH_RESULT_UNKNOWN){
                queryAuthResult();
                return;
            }

            // The flag is set only when openUrl reports success, so a failed open never triggers a
            // status query on resume.
            if (PayJumpUtil.openUrl(mPayActivity, viewModel.getWechatURL(), "")) {
                listenerOnResume();
                mJumped2WeChatMiniProgram = true;
            } else {
                // A failed open logs the URL and shows a toast; authResult is not changed.
                PayLogUtil.logDevTrace("o_pay_real_name_wechat_mini_program_open_failure", mOrderID, mRequestID, "", "jumpUrl"+viewModel.getWechatURL());
                CommonUtil.showToast(PayResourcesUtil.INSTANCE.getString(R.string.pay_auth_jump_wechat_mini_program_failure));
            }
        }
    }


    /**
     * Called when the auth flow is finished or dismissed.
     */
    public interface OnPayCompleteAuthResult {
        void successCallBack();
    }

    public static final int WECHAT_MESSAGE = 1;
    public static final String TAG = "PayAliAuthUtil";
    public static final String TAG_AUTH_DIALOG = "tag_auth_dialog";
    /**
     * One handler shared by all presenters; it forwards to whatever callback goWeChatAuth last
     * registered.
     */
    public static WeChatAuthHandler mWeChatHandler = new WeChatAuthHandler();

    /**
     * Receives the WeChat auth result message.
     */
    public static class WeChatAuthHandler extends Handler {
        /**
         * Static, so the registered callback outlives the presenter that set it until it is
         * replaced.
         */
        static OnPayCompleteAuthResult mAuthResult = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what equal to WECHAT_MESSAGE and obj equal to Integer 1 trigger the callback;
            // for example, obj Integer 0 or the String "1" is ignored.
            if (msg.what == WECHAT_MESSAGE && msg.obj instanceof Integer && (Integer) msg.obj == 1) {
                if (mAuthResult != null) {
                    mAuthResult.successCallBack();
                }
            }
        }

        public static void setCallBack(OnPayCompleteAuthResult result) {
            mAuthResult = result;
        }
    }

    /**
     * Turns the account-info query result into authResult. It separates a definite answer (SUCCESS
     * or FAILURE) from a missing one (UNKNOWN).
     */
    class RealNameAuthResultCallback implements PaySOTPCallback<GetAccountInfoResponse> {

        @Override
        public void onSucceed(@NotNull GetAccountInfoResponse bizResponse) {
            // Bit 4 of statusBitMap decides the outcome: 6 (binary 110) & 4 = 4 means authorized,
            // while 3 & 4 = 0 means not authorized.
            if (bizResponse.result == 0 && bizResponse.accountInfoModel != null) {
                boolean isAuthorized = (bizResponse.accountInfoModel.statusBitMap & 4) == 4;
                if (isAuthorized) {
                    authResult = AUTH_RESULT_SUCCESS;
                    mPayAuthDialog.authSuccessResultView(null);
                } else {
                    authResult = AUTH_RESULT_FAILURE;
                    CommonUtil.showToast(PayResourcesUtil.INSTANCE.getString(R.string.pay_auth_real_name_failure));
                }
            } else {
                // A non-zero result or a missing account model counts as UNKNOWN, not FAILURE, so
                // the next mini-program tap queries again.
                onFailureInternal(bizResponse.resultMessage);
            }
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // A null error still goes to onFailureInternal, which then falls back to the default
            // message.
            if (error != null) {
                onFailureInternal(error.errorInfo);
            } else {
                onFailureInternal(null);
            }
        }

        /**
         * Every failure path sets UNKNOWN. The server or error text is shown when it is non-empty;
         * otherwise the default query-failure string is shown.
         */
        private void onFailureInternal(String message) {
            authResult = AUTH_RESULT_UNKNOWN;
            CommonUtil.showToast(StringUtil.emptyOrNull(message) ? PayResourcesUtil.INSTANCE.getString(R.string.pay_auth_query_failure) : message);
        }

    }

}
