/*
 * Runs an Alipay SDK authorization for a given auth string and delivers the outcome either to an
 * H5 page or to a JsonCallback. Each constructor stores its inputs, builds an AuthResultHandler
 * and calls startAuth at once, so creating the object is what starts the flow. The blocking
 * AuthTask.auth call runs on a background thread. Its raw result string is posted to a handler on
 * the main looper, which parses it with PayAuthResult and picks the delivery path from h5Mode.
 */
package ctrip.android.pay.business.auth.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import ctrip.android.pay.business.auth.callback.JsonCallback;
import ctrip.android.pay.business.auth.model.PayAuthResult;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 调用支付宝认证的辅助类
 */

public class AlipayAuthHelper {

    /**
     * When null, startAuth fills it with the current activity. It must be an Activity, because
     * startAuth casts it for AuthTask.
     */
    private Context context = null;

    private H5BusinessJob.BusinessResultListener resultListener = null;

    private String authInfo = "";

    private AuthResultHandler handler = null;

    private ctrip.android.pay.business.auth.callback.JsonCallback authCallback = null;

    /**
     * Chooses the path in handleMessage: true sends the parsed JSON to resultListener, false
     * builds a reduced JSON for authCallback.
     */
    private boolean h5Mode = false;

    //非H5的初始化
    public AlipayAuthHelper(Context context, String authInfoStr, JsonCallback authCallback)
    {
        this.context = context;
        this.authCallback = authCallback;
        this.h5Mode = false;
        setAuthInfo(authInfoStr);
        startAuth();
    }

    //H5初始化
    public AlipayAuthHelper(Context context, JSONObject j, H5BusinessJob.BusinessResultListener resultListener)
    {
        this.context = context;
        this.resultListener = resultListener;
        this.h5Mode = true;
        // readInfoStr must run before startAuth because it creates the handler that the background
        // task posts to.
        readInfoStr(j);
        startAuth();
    }

    private void readInfoStr(JSONObject j)
    {
        // The auth string comes from the infoStr key of the H5 parameters.
        authInfo = PayResourcesUtilKt.getStringFromJson(j, "infoStr");
        handler = new AuthResultHandler(this);
    }


    private void setAuthInfo(String authInfo)
    {
        this.authInfo = authInfo;
        handler = new AuthResultHandler(this);
    }

    private void startAuth()
    {
        ThreadUtils.runOnBackgroundThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Resolved inside the background task, so a helper built with a null context uses
                // whatever activity is current when the task runs. If there is none, nothing is
                // posted and neither listener is ever called.
                if(context == null)
                {
                    context = FoundationContextHolder.getCurrentActivity();
                }
                if(context != null)
                {
                    AuthTask authTask = new AuthTask((Activity)context);
                    // Blocks this background thread until the SDK returns a result string.
                    String authResult = authTask.auth(authInfo, true);
                    Message msg = new Message();
                    msg.what = AuthResultHandler.SDK_AUTH_FLAG;
                    msg.obj = authResult;
                    // Posting to the handler moves result handling onto the main thread, where the
                    // callbacks run.
                    handler.sendMessage(msg);
                }
                else
                {
                    PayLogUtil.payLogDevTrace("o_pay_alipay_auth_context_null");
                }
            }
        });
    }

    /**
     * Holds the helper weakly, so a queued message does not keep it alive; if the helper is gone,
     * the result is dropped silently.
     */
    private static class AuthResultHandler extends Handler
    {
        private WeakReference<AlipayAuthHelper> owner = null;

        public AuthResultHandler(AlipayAuthHelper owner) {
            // Bound to the main looper whichever thread built the helper.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        static final int SDK_AUTH_FLAG = 1;

        @Override
        public void handleMessage(Message msg) {
            AlipayAuthHelper owner = this.owner.get();
            if(owner != null) {
                switch (msg.what) {
                    case SDK_AUTH_FLAG: {
                        PayAuthResult authResult = new PayAuthResult((String) msg.obj);

                        if(owner.h5Mode)
                        {
                            owner.onAuthResult(authResult.getResultJson(0));
                            // Clears any other messages still queued on this handler after the H5
                            // callback.
                            owner.handler.removeCallbacksAndMessages(null);
                        }
                        else
                        {
                            if(owner.authCallback != null)
                            {
                                String resultStatus = authResult.getResultStatus();
                                String resultCode = authResult.getResultCode();
                                String aliPayUID = authResult.getAliUID();
                                String authCode = authResult.getAuthCode();

                                try
                                {
                                    JSONObject json = new JSONObject();
                                    // Success needs both values. Status 9000 with code 200 gives
                                    // resultCode 0, while status 9000 with any other code, or any
                                    // other status, gives 1. user_id and auth_code are added in
                                    // both cases, so callers must check resultCode first.
                                    if("9000".equals(resultStatus)
                                            && "200".equals(resultCode))
                                    {
                                        json.put("resultCode", 0);
                                    }
                                    else
                                    {
                                        json.put("resultCode", 1);
                                    }
                                    json.put("user_id", aliPayUID);
                                    json.put("auth_code", authCode);

                                    owner.authCallback.onJsonResult(json);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Used in H5 mode; without a resultListener the result is discarded.
     */
    public void onAuthResult(JSONObject json)
    {
        if(resultListener != null)
        {
            H5Helper.callBackToH5(json, resultListener);
        }
    }

}
