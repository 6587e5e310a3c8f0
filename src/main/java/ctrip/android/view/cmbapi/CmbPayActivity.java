/*
 * Runs the CMB payment round trip. It looks up the pay controller registered under the CLASS_NAME
 * extra and creates a CMBApi for the APPID extra. It then hands incoming intents and activity
 * results to that API, whose responses reach onResp and go to the controller. The static
 * CmbPayStatus flags and isPaused let onResume spot a return from the bank app without a callback
 * and send the controller a fallback response. Each lifecycle method first yields to a patch
 * interface when one is registered.
 */
package ctrip.android.view.cmbapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import cmbapi.CMBApi;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.ctrip.ubt.mobile.util.StringUtil;
import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.view.controller.CmbPayController;
import ctrip.android.pay.view.CmbPayStatus;

public class CmbPayActivity extends CtripPayBaseActivity2 implements CMBEventHandler {
    CMBApi cmbApi = null;
    private CmbPayController payController;
    private String className;
    /**
     * Set in onPause so that onResume can tell a return to this screen from the first resume after
     * onCreate.
     */
    private boolean isPaused;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch interface is registered for this key and index, the call goes to it instead
        // of the body below.
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 1) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 1).accessFunc(1, new Object[]{savedInstanceState}, this);
        } else {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            if (intent == null) {
                this.finishCurrentActivity();
                return;
            }
            // Missing intent, class name or controller each finish the activity, so cmbApi is only
            // created once a controller exists.
            className = intent.getStringExtra("CLASS_NAME");
            String appId = intent.getStringExtra("APPID");
            if (StringUtil.emptyOrNull(className)) {
                finishCurrentActivity();
                return;
            }
            payController = (CmbPayController) GlobalDataController.getPayController(className);
            if (payController == null) {
                this.finishCurrentActivity();
                return;
            }
            // appId may be null here; it is passed to the factory as read.
            cmbApi = CmbApiFactory.instance.getFactory().create(this, appId);
            // This activity is the event handler, so a result carried by the launch intent is
            // delivered to onResp.
            cmbApi.handleIntent(this.getIntent(), this);
            payController.bindActivity(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 2) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 2).accessFunc(2, new Object[]{intent}, this);
        } else {
            super.onNewIntent(intent);
            // setIntent makes later getIntent calls return this newest intent.
            this.setIntent(intent);
            // cmbApi is null when onCreate finished early, and then the intent is ignored.
            if (cmbApi != null) {
                cmbApi.handleIntent(intent, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 3) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 3).accessFunc(3, new Object[]{requestCode, resultCode, data}, this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (cmbApi != null) {
                // The result data, which may be null, goes through the same handleIntent path as
                // new intents.
                this.cmbApi.handleIntent(data, this);
            }
        }
    }

    @Override
    public void onResp(final CMBResponse response) {
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 4) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 4).accessFunc(4, new Object[]{response}, this);
        } else {
            // Reached only through handleIntent on cmbApi, which exists only after payController
            // was found.
            this.payController.handleResponse(response);
        }
    }

    @Override
    protected void onResume() {
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 5) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 5).accessFunc(5, new Object[0], this);
        } else {
            super.onResume();
            // Returned from the CMB app without a callback: report a fallback response after a short delay
            if (CmbPayStatus.isLaunched && !CmbPayStatus.hasCallback && isPaused) {
                // Fires only when a launch is flagged, no callback has come yet, and onPause has
                // run at least once.
                final CMBResponse response = new CMBResponse() {
                };
                response.respCode = 8;
                // The 500 ms delay gives a late callback time to set hasCallback before the
                // fallback is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ASMUtils.getInterface("db066c1f3de64df059cb0fa59b7f7a00", 1) != null) {
                            ASMUtils.getInterface("db066c1f3de64df059cb0fa59b7f7a00", 1).accessFunc(1, new Object[0], this);
                        } else {
                            // Re-checked after the delay so that a callback arriving meanwhile
                            // prevents a second response.
                            if (!CmbPayStatus.hasCallback) {
                                payController.handleResponse(response);
                                PayLogUtil.payLogDevTrace("o_pay_cmbpay_no_callback");
                            }
                            // Both flags are cleared either way, so the fallback is not sent again
                            // on a later resume.
                            CmbPayStatus.isLaunched = false;
                            CmbPayStatus.hasCallback = false;
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onPause() {
        if (ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 6) != null) {
            ASMUtils.getInterface("575ac9412ee18ac656cef97b1089f758", 6).accessFunc(6, new Object[0], this);
        } else {
            super.onPause();
            isPaused = true;
        }
    }
}
