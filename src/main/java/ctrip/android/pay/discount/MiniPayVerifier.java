/*
 * Runs a fingerprint or payment-password check and returns a JSON result through abstract hooks.
 * The constructor reads scene and isBackable from the params and takes hint texts from
 * buildVerifyParams, falling back to string resources. startVerify goes to fingerprint
 * identification when scene is 1, else to the password dialog. A fingerprint failure, a cancel
 * from source 1004 or a changed fingerprint set all fall back to the password dialog. Every
 * outcome goes through sendResult, which stamps resultCode (0 success, 1 failure, 2 cancel, 3 or 4
 * from forget or reset paths), then calls putRequestFields and handleResult.
 */
package ctrip.android.pay.discount;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.image.PayDialogUtil;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.travelticket.TicketVerifyModel;
import ctrip.android.pay.business.verify.fingeridentify.FingerPass;
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade;
import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.qrcode.TicketVerifier;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹/密码验证基类.
 */

public abstract class MiniPayVerifier {
    private Context context = null;

    /**
     * A value of 1 starts with the fingerprint in startVerify; any other value goes straight to
     * the password.
     */
    private int scene = 0;

    private String passwordHint = "";
    private String fingerHint = "";
    protected boolean forgetPasswordEnabled = true;

    /**
     * Parsed from isBackable, where 0 means backable; also passed to the fingerprint call and the
     * password dialog, and it gates the dialog's back listener.
     */
    protected boolean backable = true;

    /**
     * When set, passwords go to its verifyTicket instead of the server, a fingerprint failure
     * shows an alert before the password, and server-failure results carry serverResultCode and
     * resultMessage.
     */
    protected TicketVerifier verifyCallback = null;

    // 指纹验证对象
    private FingerPass fingerPass = null;

    /**
     * True while the fingerprint prompt is the active method; showPasswordDialog clears it.
     */
    private boolean fingerActive = false;

    /**
     * Set when the device's fingerprints changed; a later successful password check refreshes the
     * stored fingerprint ids and clears it.
     */
    private boolean fingerModified = false;

    public MiniPayVerifier(Context context, JSONObject params) {
        this.context = context;
        initFromJson(params);
    }

    private void initFromJson(JSONObject params) {
        parseConfig(params);
    }

    private void parseConfig(JSONObject params) {
        try {
            if (!params.isNull("scene")) {
                scene = params.getInt("scene");
            }
            if(!params.isNull("isBackable")) {
                // isBackable is inverted: 0 gives true and any other number false; a missing key
                // keeps the default true.
                backable = params.getInt("isBackable") == 0 ? true : false;
            }
        } catch (JSONException e) {
            // A bad value skips only the rest of this block; hint parsing below still runs.
            e.printStackTrace();
        }
        // Called from the constructor, so the subclass hook runs before subclass fields are
        // assigned. Missing entries or a null map leave the hints empty, and the resource defaults
        // below fill them.
        HashMap<String, Object> verifyParams = buildVerifyParams(params);
        if (verifyParams != null && !verifyParams.isEmpty()) {
            fingerHint = (String) verifyParams.get("fingerText");
            passwordHint = (String) verifyParams.get("passwordText");
        }
        if (TextUtils.isEmpty(fingerHint)) {
            fingerHint = context.getString(R.string.finger_verify_hint);
        }
        if (TextUtils.isEmpty(passwordHint)) {
            passwordHint = context.getString(R.string.default_password_hint);
        }
    }

    /**
     * 开始验证
     */
    public void startVerify() {
        if (scene == 1) {
            startFingerIdentify();
        } else {
            showPasswordDialog();
        }
    }

    private void cancelFingerCall() {
        if(fingerPass != null) {
            fingerPass.setCallCancelOnStopDefalutValue();//防止销毁触发默认的取消操作
        }
    }

    /**
     * 开始指纹识别.
     */
    public void startFingerIdentify() {
        PayLogUtil.payLogDevTrace("o_pay_start_finger_identify");
        // The modification check answers through a callback: a changed fingerprint set forces a
        // password with a changed-fingerprint hint; otherwise the current ids are recorded if none
        // are stored, and identification starts.
        FingerprintFacade.INSTANCE.fingerprintModified(new FingerprintFacade.CallResult() {
            @Override
            public void onResult(boolean fingerprintIdModified) {
                if (fingerprintIdModified) {
                    //指纹被修改，需要添加密码
                    fingerModified = true;
                    passwordHint = PayResourcesUtilKt.getString(R.string.pay_finger_modified);
                    showPasswordDialog();
                } else {
                    FingerprintFacade.INSTANCE.updateFingerprintIdsIfNotExist();
                    identifyFinger();
                }
            }
        });
    }

    /**
     * 开始识别指纹
     */
    public void identifyFinger() {
        fingerActive = true;

        // The same params object is filled and sent by whichever listener callback fires;
        // verifyType 1 marks a fingerprint result.
        JSONObject params = new JSONObject();
        try {
            params.put("verifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FingerPass is taken from the current foreground activity, not from the stored context.
        Activity activity = FoundationContextHolder.getCurrentActivity();
        fingerPass = FingerPass.Companion.getInstance(activity);
        boolean isGoodFinger = fingerPass.identifyFinger(activity, fingerDialogEnabled, fingerHint, new FingerPass.FingerIdentifyListener() {
            @Override
            public void onIdentifySuccess(int type) {
                sendResult(params, 0);
            }

            @Override
            public void onIdentifyFail(int type) {
                // Without a verifyCallback a failed fingerprint ends the check with code 1; with
                // one, an alert leads to the password dialog.
                if(verifyCallback == null) {
                    sendResult(params, 1);
                } else {
                    AlertUtils.showErrorInfo(null,(CtripBaseActivity)context, "",
                            "\u65e0\u6cd5\u9a8c\u8bc1\u6307\u7eb9\uff0c\u8bf7\u4f7f\u7528\u652f\u4ed8\u5bc6\u7801\u5b8c\u6210\u652f\u4ed8",
                            "\u786e\u8ba4", false, false, "FINGER_FAILED_DIALOG_TAG", new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            showPasswordDialog();
                        }
                    });
                }
            }

            @Override
            public void onIdentifyCancel(int cancelFrom) {
                // Cancel source 1004 switches to the password dialog; any other cancel reports
                // code 2.
                if (cancelFrom == 1004) {
                    showPasswordDialog();
                } else {
                    sendResult(params, 2);
                }
            }

            @Override
            public void onCallPasswordFromFingerDialog() {
                showPasswordDialog();
            }
        }, backable);

        // A false return means the prompt could not start; an alert then leads to password entry.
        if (!isGoodFinger) {
            PayLogUtil.payLogDevTrace("o_pay_finger_start_failed");
            // 不可用的指纹
            AlertUtils.showErrorInfo((CtripBaseActivity)context, context.getString(R.string.pay_finger_identify_fail_and_call_password_hint), context.getString(R.string.pay_btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    showPasswordDialog();
                }
            });
        }
    }

    private void notifyResult(JSONObject params) {
        putRequestFields(params);
        handleResult(params);
    }

    private GiftCardMiniPayDialog passwordDialog = null;

    protected boolean fingerDialogEnabled = true;

    /**
     * Handles every non-success server answer and SOTP failure after closing the password dialog.
     * Code 3 offers forget-password (result 3) or retry, and code 2 offers reset (3) or cancel
     * (2). Any other code fails with 1, after an alert unless verifyCallback reports that it is
     * verifying.
     */
    private void handleVerifyResponse(final JSONObject params, final int resultCode, final String handleTip) {
        PayUbtLogUtilKt.payLogTrace("o_pay_sendVerifyTravelTicket_main_nozero_response", "", "", "", "", "", "");
        dismissPasswordDialog();
        if (resultCode == 3) {
            PayDialogUtil.showForgetPasswordDialog((CtripBaseActivity)context, handleTip, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    sendResult(params, 3);
                }
            }, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    showPasswordDialog();
                }
            });
        } else if (resultCode == 2) {
            AlertUtils.showExcute((CtripBaseActivity)context, handleTip, context.getString(R.string.pay_str_reset_password), context.getString(ctrip.android.pay.foundation.R.string.cancel), "PAY_PASSWORD_LOCKED", new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    sendResult(params, 3);
                }
            }, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    sendResult(params, 2);
                }
            });
        } else {
            if(verifyCallback != null && verifyCallback.isVerifying()) {
                putResultInfo(params, resultCode, handleTip);
                sendResult(params, 1);
            } else {
                AlertUtils.showErrorInfo((CtripBaseActivity)context, handleTip, context.getString(R.string.pay_btn_confirm), "MiniPayErrorDialog", new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        putResultInfo(params, resultCode, handleTip);
                        sendResult(params, 1);
                    }
                });
            }
        }
    }

    /**
     * Added only when a verifyCallback exists, so plain server verification results never carry
     * these fields.
     */
    private void putResultInfo(JSONObject params, int resultCode, String handleTip) {
        if(verifyCallback != null && params != null) {
            try {
                params.put("serverResultCode", resultCode);
                params.put("resultMessage", handleTip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success path: refreshes the fingerprint ids if the check followed a fingerprint change, then
     * returns the password Base64-encoded without line wraps under pwd with code 0.
     */
    private void handleZeroResponse(final JSONObject params, final String password) {
        PayUbtLogUtilKt.payLogTrace("o_pay_sendVerifyTravelTicket_main_zero_response", "", "", "", "", "", "");

        if(fingerModified) {
            FingerprintFacade.INSTANCE.updateFingerprintIds();
            fingerModified = false;
        }

        dismissPasswordDialog();

        try {
            params.put("pwd", Base64.encodeToString(password.getBytes(),Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult(params, 0);
    }

    private void showPasswordDialog() {
        PayLogUtil.payLogDevTrace("o_pay_start_password");
        fingerActive = false;
        cancelFingerCall();

        // If a password dialog with this tag is already resumed, no second one is added, so
        // repeated fallbacks from the fingerprint path do not stack dialogs.
        Fragment fragment=((CtripBaseActivity)context).getSupportFragmentManager().findFragmentByTag(GiftCardMiniPayDialog.class.getName());
        if(fragment!=null && fragment.isResumed()){
            PayLogUtil.payLogDevTrace("o_pay_password_dialog_resumed");
            return;
        }

        // 显示密码输入弹层
        passwordDialog = GiftCardMiniPayDialog.newInstance(100);
        passwordDialog.setHint(passwordHint);
        passwordDialog.setBackable(backable);

        // One params object per dialog, shared by the commit, cancel, forget and back handlers;
        // verifyType 0 marks a password result.
        final JSONObject params = new JSONObject();

        try {
            params.put("verifyType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        passwordDialog.setPasswordInputCallback(new MiniPayAbstractDialog.PasswordInputCallback() {
            @Override
            public void commitPassword(final String password) {
                TicketVerifyModel model = new TicketVerifyModel();
                if(verifyCallback != null) {
                    // With a verifyCallback, this class sends no result itself on this path.
                    verifyCallback.verifyTicket(password, model);
                } else {
                    PayBusinessSOTPClient.INSTANCE.sendVerifyTravelTicket(password,((CtripBaseActivity)context).getSupportFragmentManager(), new PaySOTPCallback() {
                        @Override
                        public void onSucceed(@NotNull CtripBusinessBean response) {
                            handleResponse((CustomerTicketVerifyResponse)response);
                        }

                        @Override
                        public void onFailed(@Nullable SOTPClient.SOTPError error) {
                            // Transport failures reuse the server-error handling with the SOTP
                            // error code and text.
                            handleVerifyResponse(params, error.errorCode, error.errorInfo);
                        }

                        public void handleResponse(@NotNull CustomerTicketVerifyResponse response) {
                            // Success needs both result true and resultCode 0; anything else goes
                            // to the error handling with the server's code and message.
                            if (response.result && response.resultCode == 0) {
                                handleZeroResponse(params, password);
                            } else {
                                handleVerifyResponse(params, response.resultCode, response.resultMessage);
                            }
                        }
                    }, context.getString(R.string.pay_verify_password) + context.getString(R.string.pay_foundation_suspension_points));
                }
            }

            @Override
            public void cancel() {
                dismissPasswordDialog();

                // 用户取消
                sendResult(params, 2);
            }

            @Override
            public void forgetPassword() {
                if (forgetPasswordEnabled) {
                    dismissPasswordDialog();
                }
                // With forget-password disabled the dialog stays open and result 4 is sent instead
                // of 3.
                sendResult(params, forgetPasswordEnabled ? 3 : 4);
            }
        });

        if(backable) {
            passwordDialog.setOnDialogBackListener(new MiniPayAbstractDialog.OnDialogBackListener() {
                @Override
                public boolean onCancel() {
                    // A back press reports cancel, code 2.
                    sendResult(params, 2);
                    return false;
                }
            });
        }

        PayLogUtil.payLogDevTrace("o_pay_password_dialog_add");
        FragmentTransaction ft = ((CtripBaseActivity)context).getSupportFragmentManager().beginTransaction();
        // The dialog is added over the activity content with the class name as tag and back-stack
        // name, which is how showPasswordDialog and dismissPasswordDialog find it;
        // commitAllowingStateLoss lets it commit even after state was saved.
        ft.add(android.R.id.content, passwordDialog,  GiftCardMiniPayDialog.class.getName());
        ft.addToBackStack( GiftCardMiniPayDialog.class.getName());
        ft.setCustomAnimations(ctrip.android.pay.business.R.anim.common_fade_in, ctrip.android.pay.business.R.anim.common_fade_out);
        ft.commitAllowingStateLoss();
    }

    // 去除密码弹层
    private void dismissPasswordDialog() {
        // Removal needs a CtripBaseActivity context; otherwise nothing is removed.
        if(context instanceof CtripBaseActivity) {
            CtripFragmentExchangeController.removeFragment(((CtripBaseActivity)context).getSupportFragmentManager(), GiftCardMiniPayDialog.class.getName());
        }
    }

    private void sendResult(JSONObject params, int resultCode) {
        try {
            params.put("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged through toLogString so the encoded password never reaches the trace.
        PayLogUtil.payLogDevTrace("o_pay_pwd_finger_callback", toLogString(params));
        notifyResult(params);
    }

    private String toLogString(JSONObject params) {
        if (!params.has("pwd")) {
            return params.toString();
        }
        try {
            // Works on a copy so pwd stays in the params passed on; a failed copy logs an empty
            // string.
            JSONObject copy = new JSONObject(params.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 构造验证参数.
     */
    public abstract HashMap<String, Object> buildVerifyParams(JSONObject params);

    /**
     * 填充请求字段.
     */
    public abstract void putRequestFields(JSONObject specParams);

    /**
     * 处理结果.
     */
    public abstract void handleResult(JSONObject params);
}
