/*
 * Drives the real-name verification flow around a PayAuthDialog. It shows the dialog and reacts to
 * the user's choice of Alipay, WeChat H5, WeChat mini program or traveller confirmation. The flow
 * ends by switching the dialog to its success view or by calling FlowCallback.onFlowFinished.
 * Order identifiers are copied from the AuthViewModel at construction, and the same model carries
 * the Alipay UID, auth code, save flag and error data between network steps. The Alipay path
 * chains an auth-string request, AlipayAuthHelper and a user-info fetch, while flowType 1 or 2
 * changes logging, the save request and when the error dialog appears.
 */
package ctrip.android.pay.business.auth.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.auth.callback.JsonCallback;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.business.common.view.CustomPromptDialog;
import ctrip.android.pay.business.dialog.helper.PayDialogs;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoRequest;
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoResponse;
import ctrip.android.pay.foundation.server.service.CommonSaveUserInfoRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse;
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceResponse;
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceResponse;
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.PayUiUtilKt;
import ctrip.android.pay.foundation.util.RequestUtils;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 实名认证用到的主要流程由这里控制
 */

public class RealNameAuthController {

    /**
     * A message posted here with what 1 and an Integer obj of 1 runs the FlowCallback last set
     * through setListener, which onWechatAuth uses to show the success view.
     */
    public static CallbackHandler callbackHandler = new CallbackHandler();

    //基础成员
    private CtripBaseActivity activity = null;
    /**
     * Called when the flow ends: on dialog cancel, on onAuthSuccess and from the Alipay error
     * dialog button. It may be null, and every call site checks.
     */
    private FlowCallback listener = null;

    //认证的界面
    private PayAuthDialog authDialog = null;

    /**
     * Supplied through setHandleEvent and invoked right after the mini program opens.
     */
    private CtripDialogHandleEvent handleEvent = null;

    //认证流程类型
    private int flowType = 0;

    private long orderId = 0L;

    private String requestId = "";

    private int busType = 0;

    private CommonGetAliInfoResponse aliInfoResponse = new CommonGetAliInfoResponse();

    /**
     * Set after a successful mini program jump so the next onResume queries the account again.
     */
    private boolean pendingMiniProgramCheck = false;
    /**
     * 0 means the last query found real-name status, 1 means not yet (also the start value), 2
     * means the last query failed. With 2, the mini program button queries again instead of
     * jumping.
     */
    private int realNameStatus = 1;

    private final AuthViewModel authViewModel;

    //认证流程结束时的回调
    public static interface FlowCallback
    {
        public void onFlowFinished();
    }

    /**
     *
     * @param type 流程类型
     */
    public RealNameAuthController(
            int type,
            CtripBaseActivity ctx,
            PayAuthDialog authDialog,
            AuthViewModel authViewModel,
            FlowCallback listener)
    {
        this.flowType = type;
        this.activity = ctx;
        this.authDialog = authDialog;
        this.listener = listener;
        this.authViewModel = authViewModel;

        // The identifiers are read once here and reused by every log call; later changes to the
        // model do not reach these fields.
        loadOrderInfo();
    }

    private void loadOrderInfo()
    {
        orderId = authViewModel.getOrderID();
        requestId = authViewModel.getRequestID();
        busType = authViewModel.getBusType();
    }

    /**
     * 记录认证开始时间并显示认证框
     */
    public void startAuth()
    {
        // The start timestamp is written off the main thread with apply into the
        // ctrip_payment_setting preferences; the dialog is shown without waiting for it.
        ThreadUtils.runOnBackgroundThread(new Runnable()
        {
            @Override
            public void run()
            {
                SharedPreferences spf = CtripPayInit.INSTANCE.getApplication().getSharedPreferences("ctrip_payment_setting", 0);
                SharedPreferences.Editor editor = spf.edit();
                editor.putLong("CTRIP_PAY_AUTH_CURRENT_TIME", System.currentTimeMillis()).apply();
            }
        });


        // The tag tag_auth_dialog is the one onCancel and onAuthSuccess use to remove this dialog.
        authDialog.setAuthClickListener(new AuthDialogListener());
        PayUiUtilKt.showCustomDialog(null, activity, authDialog,
                "tag_auth_dialog", false, false, null, null, false, null);
    }

    public void onResume()
    {
        // Clearing the flag first means each mini program jump triggers one query, however many
        // resumes follow.
        if(pendingMiniProgramCheck)
        {
            pendingMiniProgramCheck = false;
            queryRealName();
        }
    }

    private void queryRealName()
    {
        GetAccountInfoRequest request = new GetAccountInfoRequest();
        // Values are read straight from the model, not from the cached orderId, requestId and
        // busType fields.
        request.opBitMap = 8;
        request.orderID = authViewModel.getOrderID();
        request.requestID = authViewModel.getRequestID();
        request.serviceVersion = RequestUtils.getServiceVersion();
        request.platform = 2;
        request.businessEType = authViewModel.getBusType();
        PayBusinessSOTPClient.INSTANCE.fetchRealNameInfo(request, new RealNameCallback(), activity.getSupportFragmentManager());
    }

    /**
     * Every outcome updates realNameStatus, which onWechatMiniProgramAuth reads on the next click.
     */
    class RealNameCallback implements PaySOTPCallback {

        @Override
        public void onSucceed(@NotNull CtripBusinessBean response) {
            onRealNameResult((GetAccountInfoResponse) response);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // A null error still reaches showQueryError, which then falls back to the generic
            // failure text.
            if (error != null) {
                showQueryError(error.errorInfo);
            } else {
                showQueryError(null);
            }
        }

        private void showQueryError(String message)
        {
            // Marks the query as failed so the next mini program click calls queryRealName instead
            // of opening the URL.
            realNameStatus = 2;
            CommonUtil.showToast(StringUtil.emptyOrNull(message)
                    ? PayResourcesUtilKt.getString(R.string.pay_auth_query_failure)
                    : message);
        }

        public void onRealNameResult(@NotNull GetAccountInfoResponse response) {
            // A nonzero result or a missing account model counts as a query failure, using the
            // server message when it is not empty.
            if (response.result != 0 || response.accountInfoModel == null) {
                showQueryError(response.resultMessage);
            } else {
                // Only the bit with value 4 decides: statusBitMap 6 gives 6 & 4 == 4, real-named;
                // 3 gives 3 & 4 == 0, not real-named.
                boolean realname = (response.accountInfoModel.statusBitMap & 4) == 4;
                if (realname) {
                    realNameStatus = 0;
                    authDialog.authSuccessResultView(null);
                } else {
                    realNameStatus = 1;
                    CommonUtil.showToast(PayResourcesUtilKt.getString(R.string.pay_auth_real_name_failure));
                }
            }
        }
    }

    private class AuthDialogListener implements PayAuthDialog.AuthListener
    {

        @Override
        public void onCancel(int dialogType)
        {
            // Each dialog type maps to one log event, with types 2 and 3 sharing the skip event.
            // Any other type logs nothing but still closes the dialog and ends the flow.
            switch (dialogType) {
                case 2:
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_skip", orderId + "", requestId, busType + "");
                    break;
                case 1:
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_traveler_cancel", orderId + "", requestId, busType + "");
                    break;
                case 3:
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_skip", orderId + "", requestId, busType + "");
                    break;
                case 100:
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_cancel", orderId + "", requestId, busType + "");
                    break;
            }
            CtripFragmentExchangeController.removeFragment(activity.getSupportFragmentManager(), "tag_auth_dialog");
            if (listener != null)
                listener.onFlowFinished();
        }

        @Override
        public void onAuthSuccess() {
            CtripFragmentExchangeController.removeFragment(activity.getSupportFragmentManager(), "tag_auth_dialog");
            if (listener != null) {
                listener.onFlowFinished();
            }
        }

        @Override
        public void onTravelPersonConfirm(AccountInfo accountInfo) {
            // flowType 1 logs the confirm and saves. In flowType 2, save flags 1 and 2 log and
            // save here, while flag 4 hands a prebuilt save request to AuthConfirmDialog and
            // returns. Any other flow type or flag saves without a log.
            if (1 == flowType)
                PayUbtLogUtilKt.payLogAction("pay_c_realname_confirm", orderId + "", requestId, busType + "");
            else if (2 == flowType) {
                if (authViewModel.getCurrentUserInfoSaveFlag() == 1) {
                    PayUbtLogUtilKt.payLogAction("pay_c_realname", orderId + "", requestId, busType + "");
                } else if (authViewModel.getCurrentUserInfoSaveFlag() == 2) {
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_confirm", orderId + "", requestId, busType + "");
                } else if (authViewModel.getCurrentUserInfoSaveFlag() == 4) {
                    PayUbtLogUtilKt.payLogAction("pay_c_realname_traveler", orderId + "", requestId, busType + "");
                    Bundle params = new Bundle();
                    params.putSerializable(AuthConfirmDialog.Companion.getKey(), buildSaveRequest(accountInfo));
                    // The success view is shown only when the confirm dialog reports code 0; a
                    // null or nonzero result leaves the auth dialog unchanged.
                    ResultCallback resultCallback = new ResultCallback() {
                        @Override
                        @Nullable
                        public Object onResult(@Nullable Result result) {
                            return handleResult(result);
                        }

                        @Nullable
                        public Void handleResult(@Nullable Result<Parcel> result) {
                            if (result != null && result.code == 0) {
                                authDialog.authSuccessResultView(accountInfo);
                            }
                            return null;
                        }
                    };
                    PayDialogs.showCustomDialog(activity.getSupportFragmentManager(), params, AuthConfirmDialog.class.getName(), false, resultCallback);
                    return;
                }
            }
            saveRealNameInfo(accountInfo);
        }

        @Override
        public void onAliAuth() {
            PayUbtLogUtilKt.payLogAction("pay_c_realname", orderId + "", requestId, busType + "");
            // Starts the chain: auth-string request, then AlipayAuthHelper, then
            // fetchShowUserInfo.
            requestAlipayRealName();
        }

        @Override
        public void onWechatAuth() {
            PayUbtLogUtilKt.payLogAction("pay_c_realname_wechat", orderId + "", requestId, busType + "");
            // Registered before the H5 container opens, so a later CallbackHandler message can
            // switch the dialog to its success view.
            CallbackHandler.setListener(new FlowCallback(){
                @Override
                public void onFlowFinished() {
                    authDialog.authSuccessResultView(null);
                }
            });
            CtripH5Manager.goToH5Container(activity, authViewModel.getWechatURL(),  null);
        }

        @Override
        public void onWechatMiniProgramAuth() {
            PayUbtLogUtilKt.payLogAction("pay_c_realname_wechat_mini_program", orderId + "", requestId, busType + "");
            if(realNameStatus == 2) {
                queryRealName();
            }
            else
            {
                // The openUrl result decides the path: true notifies handleEvent and arms the
                // onResume check, false logs the URL and shows a toast.
                boolean jumpResult = CtripH5Manager.openUrl(activity, authViewModel.getWechatURL(), null);
                if (jumpResult) {
                    notifyHandleEvent();
                    pendingMiniProgramCheck = true;
                } else {
                    PayLogUtil.logDevTrace("o_pay_real_name_wechat_mini_program_open_failure", orderId, requestId, "", "jumpUrl" + authViewModel.getWechatURL());
                    CommonUtil.showToast(PayResourcesUtilKt.getString(R.string.pay_auth_jump_wechat_mini_program_failure));
                }
            }
        }

    }

    private void notifyHandleEvent()
    {
        // Without a handleEvent only a trace with the WeChat URL is logged; the jump itself has
        // already happened.
        if(handleEvent != null)
        {
            handleEvent.callBack();
        }
        else
        {
            PayLogUtil.logDevTrace("o_pay_real_name_wechat_mini_program_open_failure", orderId, requestId, "", "jumpUrl" + authViewModel.getWechatURL());
        }
    }

    public void setHandleEvent(CtripDialogHandleEvent event)
    {
        handleEvent = event;
    }

    private void requestAlipayRealName()
    {
        PaySOTPCallback aliInfoCallback = new PaySOTPCallback()
        {
            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                CommonUtil.showToast(activity.getResources().getString(R.string.pay_auth_ali_fail));
            }

            @Override
            public void onSucceed(@NotNull CtripBusinessBean response) {
                onAliInfoResult((GetAliInfoStrServiceResponse)response);
            }

            public void onAliInfoResult(@NotNull GetAliInfoStrServiceResponse response)
            {
                // The auth string is read from the aliInfoResponse field, the object passed to
                // requestAlipayRealNameInfo, not from the response argument. An empty string ends
                // the flow with no message.
                String authInfo = aliInfoResponse.aliAuthInfo;
                if(!TextUtils.isEmpty(authInfo))
                {
                    new AlipayAuthHelper(activity, authInfo, new JsonCallback()
                    {
                        @Override
                        public void onJsonResult(JSONObject result) {
                            // A null result does nothing; only a nonzero resultCode shows the
                            // failure toast.
                            if(result != null)
                            {
                                // optInt returns 0 when the key is absent; AlipayAuthHelper always
                                // puts resultCode, 0 or 1.
                                int resultCode = result.optInt("resultCode");
                                if(0 == resultCode)
                                {
                                    String aliPayUid = PayResourcesUtilKt.getStringFromJson(result, "user_id");
                                    // UID and auth code go onto the model because buildSaveRequest
                                    // reads them later and the whole model is passed to
                                    // getPayShowUserInfo.
                                    authViewModel.setAliPayUID(aliPayUid);

                                    String authCode = PayResourcesUtilKt.getStringFromJson(result, "auth_code");
                                    authViewModel.setAuthCode(authCode);

                                    fetchShowUserInfo();
                                }
                                else
                                {
                                    CommonUtil.showToast(activity.getResources().getString(R.string.pay_auth_ali_fail));
                                }
                            }
                        }
                    });
                }
            }
        };

        PayBusinessSOTPClient client = PayBusinessSOTPClient.INSTANCE;
        CommonGetAliInfoRequest request = buildAliInfoRequest();
        client.requestAlipayRealNameInfo(request, aliInfoResponse, activity.getSupportFragmentManager(), aliInfoCallback);
    }

    private CommonGetAliInfoRequest buildAliInfoRequest()
    {
        CommonGetAliInfoRequest request = new CommonGetAliInfoRequest();
        request.requestID = authViewModel.getRequestID();
        request.orderID = authViewModel.getOrderID();
        request.payToken = authViewModel.getPayToken();

        return request;
    }

    private void saveRealNameInfo(final AccountInfo accountInfo)
    {
        PaySOTPCallback saveCallback = new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean response) {
                onSaveResult((SaveUserInfoServiceResponse)response);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                CommonUtil.showToast(activity.getResources().getString(R.string.pay_auth_no_network));
            }

            public void onSaveResult(@NotNull SaveUserInfoServiceResponse response)
            {
                // Only result 0 shows the success view; any other result shows the same no-network
                // text as a transport failure.
                if(0 == response.result)
                {
                    authDialog.authSuccessResultView(accountInfo);
                }
                else
                {
                    CommonUtil.showToast(activity.getResources().getString(R.string.pay_auth_no_network));
                }
            }
        };

        PayBusinessSOTPClient.INSTANCE.saveUserInfo(buildSaveRequest(accountInfo), saveCallback, activity.getSupportFragmentManager(), null);
    }

    private CommonSaveUserInfoRequest buildSaveRequest(AccountInfo accountInfo)
    {
        CommonSaveUserInfoRequest request = new CommonSaveUserInfoRequest();

        // flowType 1 sends category 2 with an empty card id and no personal fields. flowType 2
        // uses the model's save flag as category and, when accountInfo is non-null, adds name, the
        // id type as text and the id number. Any other flowType returns the request with only its
        // defaults.
        if(1 == flowType)
        {
            request.requestID = authViewModel.getRequestID();
            request.orderID = authViewModel.getOrderID();
            request.payToken = authViewModel.getPayToken();
            request.category = 2;
            request.cardInfoID = "";
            request.aliPayUID = authViewModel.getAliPayUID();
            request.authCode = authViewModel.getAuthCode();
        }
        else if(2 == flowType)
        {
            request.requestID = authViewModel.getRequestID();
            request.payToken = authViewModel.getPayToken();
            request.orderID = authViewModel.getOrderID();
            request.category = authViewModel.getCurrentUserInfoSaveFlag();
            request.cardInfoID = authViewModel.getCardInfoID();
            request.aliPayUID = authViewModel.getAliPayUID();
            request.authCode = authViewModel.getAuthCode();
            if(accountInfo != null) {
                request.userName = accountInfo.name;
                request.idType = String.valueOf(accountInfo.idCardType);
                request.idNumber = accountInfo.idCardNumber;
            }
        }

        return request;
    }

    private void onShowUserInfoFailed() {
        PayUbtLogUtilKt.payLogTrace("o_pay_get_payShowUserInfo_main_nozero_response", orderId + "",
                requestId + "", busType + "", "", "", "");
        CommonUtil.showToast(ResoucesUtils.getString(R.string.pay_auth_ali_get_Info_fail));
    }

    private void onShowUserInfoSuccess(){
        PayUbtLogUtilKt.payLogTrace("o_pay_get_payShowUserInfo_main_zero_response", orderId + "", requestId + "", busType + "", "", "", "");
        // Error code 2 on the model shows the Alipay error dialog: in flowType 1 always, in
        // flowType 2 only when the save flag is also 2. Otherwise the dialog moves to the Alipay
        // process view with the fetched user name, and other flow types only log.
        if (1 == flowType) {
            if (authViewModel.getErrorCode() == 2) {
                showAliPayErrorDialog();
            } else {
                authDialog.changeToAliAuthProcessView(authViewModel.getPayGetShowUserInfo().userName);
            }
        } else if (2 == flowType) {
            if (authViewModel.getCurrentUserInfoSaveFlag() == 2
                    && authViewModel.getErrorCode() == 2) {
                showAliPayErrorDialog();
            } else {
                authDialog.changeToAliAuthProcessView(authViewModel.getPayGetShowUserInfo().userName);
            }
        }
    }

    private void fetchShowUserInfo()
    {
        PayBusinessSOTPClient.INSTANCE.getPayShowUserInfo(authViewModel, activity.getSupportFragmentManager(), new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean response) {
                onShowUserInfoResult((ShowUserInfoServiceResponse)response);
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                onShowUserInfoFailed();
            }

            public void onShowUserInfoResult(@NotNull ShowUserInfoServiceResponse response) {
                // Both result 0 and result 2 take the success path; any other value logs the
                // nonzero trace and shows a toast, as a transport failure does.
                boolean success = response.result == 0;
                boolean noError = response.result == 2;
                if(!(success || noError)){
                    onShowUserInfoFailed();
                }
                else{
                    onShowUserInfoSuccess();
                }

            }
        });
    }


    private void showAliPayErrorDialog()
    {
        CustomPromptDialog promptDialog = new CustomPromptDialog(activity);
        promptDialog.addViewForAliPay(authViewModel.getErrorAuthMessage(), activity.getResources().getString(R.string.pay_auth_yes_i_know));
        promptDialog.setBottomSingleButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ends the whole flow from the error dialog's only button; the tag_auth_dialog
                // fragment is not removed here.
                if(listener != null)
                {
                    listener.onFlowFinished();
                }

                PayUbtLogUtilKt.payLogAction("c_pay_alipay_error_single_button", orderId + "", requestId, busType + "");
            }
        });
        PayUiUtilKt.showCustomDialog(null, activity, promptDialog, "PAY_GET_ALI_PAY_ERROR", false,false);
        PayUbtLogUtilKt.payLogTrace("o_pay_show_get_Auto_alipay_error_dialog", orderId + "", requestId + "", busType + "", "", "", "");
    }

    /**
     * listener is static, so the latest setListener call is the one that fires, and it is not
     * cleared after firing.
     */
    public static class CallbackHandler extends Handler {
        static FlowCallback listener = null;

        public static void setListener(FlowCallback value)
        {
            listener = value;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1:{
                    // obj must be a boxed Integer equal to 1; any other obj, or a missing
                    // listener, is ignored.
                    if(msg.obj instanceof Integer && (int)msg.obj == 1 && listener != null)
                    {
                        listener.onFlowFinished();
                    }
                    break;
                }
                default:break;
            }
        }
    }
}
