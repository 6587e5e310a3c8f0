/*
 * Runs an Alipay SDK authorization on a background thread and delivers the result on the main
 * thread, either to an H5 hybrid listener or to a native callback. Each constructor stores its
 * caller and auth string, then starts the request at once, so building the presenter triggers the
 * SDK call. The background task posts the raw SDK result to a main-looper Handler. That Handler
 * parses it into a PayAuthResult and picks the delivery path from the isFromHyBrid flag set by the
 * constructor.
 */
package ctrip.android.pay.business.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import ctrip.android.pay.business.auth.listener.OnAliAuthResult;
import ctrip.android.pay.business.auth.model.PayAuthResult;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PayAliPayAuthPresenter {

    public static final String TAG = "PAY_ALI_PAY_AUTH_PRESENTER";
    /**
     * Message code; handleMessage ignores any other what value.
     */
    private static final int SDK_AUTH_FLAG = 1;
    private Context mContext = null;
    private H5BusinessJob.BusinessResultListener mListener = null;
    /**
     * Auth string passed to AuthTask.auth, taken from the JSON key "infoStr" or given directly by
     * the native caller.
     */
    private String mAuthInfo = "";
    private AuthHandler mAuthHandler = null;
    private OnAliAuthResult mBlockResult = null;

    /**
     * Chooses the delivery path in handleMessage: true goes through mListener, false through
     * mBlockResult.
     */
    private boolean isFromHyBrid = false;

    public PayAliPayAuthPresenter(Context context, JSONObject data, H5BusinessJob.BusinessResultListener listener) {
        mContext = context;
        mListener = listener;
        isFromHyBrid = true;
        // init must run before goAliPayAuth because the background task reads mAuthInfo and
        // mAuthHandler.
        init(data);
        goAliPayAuth();
    }

    public PayAliPayAuthPresenter(Context context, String data, OnAliAuthResult block) {
        mContext = context;
        mBlockResult = block;
        isFromHyBrid = false;
        init(data);
        goAliPayAuth();
    }

    private void init(JSONObject data) {
        mAuthInfo = PayResourcesUtil.INSTANCE.getStringFromJson(data, "infoStr");
        mAuthHandler = new AuthHandler(PayAliPayAuthPresenter.this);
    }

    private void init(String data) {
        mAuthInfo = data;
        mAuthHandler = new AuthHandler(PayAliPayAuthPresenter.this);
    }

    private void goAliPayAuth() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {

                // With no context given, falls back to the current foreground activity.
                if (mContext == null) {
                    Activity activity = FoundationContextHolder.getCurrentActivity();
                    if (activity != null) {
                        mContext = activity;
                    }
                }

                if (mContext != null) {
                    // The cast requires mContext to be an Activity, including a context passed to
                    // the constructor.
                    AuthTask task = new AuthTask((Activity) mContext);
                    // task.auth blocks until the SDK returns, which is why it runs off the main
                    // thread.
                    String res = task.auth(mAuthInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = res;
                    // Hands the raw result string to the main thread for parsing and delivery.
                    mAuthHandler.sendMessage(msg);
                } else {
                    // With no context at all, no auth runs and neither callback ever fires.
                    PayLogUtil.payLogDevTrace(
                        "o_pay_alipay_auth_context_null");
                }
            }
        });
    }

    private static class AuthHandler extends Handler {

        private WeakReference<PayAliPayAuthPresenter> weakReference = null;
        public AuthHandler(PayAliPayAuthPresenter reference) {
            // Binding to the main looper makes both callbacks run on the UI thread, whichever
            // thread sends.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<PayAliPayAuthPresenter>(reference);
        }

        @Override
        public void handleMessage(Message msg) {

            // The presenter is held weakly, so once it has been collected the result is dropped.
            PayAliPayAuthPresenter refClass = weakReference.get();
            if (refClass == null) {
                return;
            }

            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    PayAuthResult authResult = new PayAuthResult((String) msg.obj);

                    if (refClass.isFromHyBrid) { //h5调用
                        JSONObject callDic = authResult.getResultJson(0);
                        refClass.resultCallBack(callDic);
                        // Clears any remaining messages for this handler after the H5 result is
                        // delivered.
                        refClass.mAuthHandler.removeCallbacksAndMessages(null);
                    } else { //block
                        if (refClass.mBlockResult != null) {
                            String resultStatus = authResult.getResultStatus();
                            String resultCode = authResult.getResultCode();
                            String aliUID = authResult.getAliUID();
                            String authCode = authResult.getAuthCode();
                            try{
                                JSONObject callDic = new JSONObject();
                                // Success only when both values match, e.g. status "9000" with
                                // code "1005" still yields resultCode 1.
                                if ("9000".equals(resultStatus) && "200".equals(resultCode)) {
                                    callDic.put("resultCode", 0);
                                } else {
                                    callDic.put("resultCode", 1);
                                }
                                callDic.put("user_id", aliUID);
                                callDic.put("auth_code", authCode);
                                refClass.mBlockResult.result(callDic);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * Delivers nothing when no listener is set, as with the native constructor.
     */
    public void resultCallBack(JSONObject callDic) {
        if (mListener != null) {
            H5Helper.callBackToH5(callDic, mListener);
        }
    }
}
