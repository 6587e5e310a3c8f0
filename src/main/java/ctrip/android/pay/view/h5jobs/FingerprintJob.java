/*
 * Handles fingerprint requests from H5 pages, choosing a branch by the integer businessType in the
 * request JSON. Every branch writes into one shared result object that already holds platform 2
 * and the echoed businessType. Each branch adds a resultCode and any payload, then hands the
 * object back through H5Helper.callBackToH5 to the listener. Device checks finish in DeviceInfos
 * callbacks and identification finishes in FingerPass listener callbacks. Key saving and token
 * encoding run on an IO thread and call back in a finally block. The storage permission check goes
 * through the hosting H5Fragment.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.verify.fingeridentify.FingerPass;
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtilKt;
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade;
import ctrip.android.pay.foundation.permission.PermissionListenerAdapter;
import ctrip.android.pay.foundation.permission.PermissionRequestHandler;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayPermissionUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.RSAUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintJob extends BaseH5Job {

    public FingerprintJob(Activity activity) {
        super(activity);
    }

    public FingerprintJob(H5Fragment fragment) {
        super(fragment);
    }

    /**
     * Keys read from the request. A missing reason gets a default, while a missing fallbacktitle
     * turns fallback on for identification.
     */
    private final String reasonKey = "reason";
    private final String fallbackTitleKey = "fallbacktitle";

    @Override
    public void execute(final JSONObject json, final H5BusinessJob.BusinessResultListener listener) {
        PayLogUtil.payLogDevTrace("o_pay_hybrid_finger_doJob", "currenttime " + System.currentTimeMillis() );
        final JSONObject result = new JSONObject();
        int businessType = 0;
        String reason = null;
        String fallBackTitle = null;
        boolean isNeedFallback = false;
        // Parsing stops at the first JSONException, because getInt and getString throw on a
        // missing key. If businessType is absent it stays 0, and reason and fallbacktitle are
        // never read. If only fallbacktitle is absent, fallBackTitle stays null.
        try {
            businessType = json.getInt("businessType");
            reason = json.optString(reasonKey, null);
            fallBackTitle = json.getString(fallbackTitleKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getString never yields null, so this is true exactly when the fallbacktitle read failed
        // or was skipped. For example, {"businessType":1001} gives isNeedFallback = true.
        if (fallBackTitle == null) {
            isNeedFallback = true;
        }
        // An empty or absent reason is replaced by the activity's localized finger_verify_hint
        // string.
        if (StringUtil.emptyOrNull(reason)) {
            reason = activity.getString(R.string.finger_verify_hint);
        }
        final String finalReason = reason;
        final boolean finalIsNeedFallback = isNeedFallback;
        try {
            // Every response carries platform 2 and the requested businessType, written before any
            // branch adds its own fields.
            result.put("platform", 2);
            result.put("businessType", businessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayLogUtil.payLogDevTrace("o_pay_hybrid_finger_call", "businessType " + businessType + " currenttime " + System.currentTimeMillis() );
        // The codes are: 1000 checks fingerprint support and device info, 1001 runs
        // identification, 1002 saves security keys, 1003 encrypts a token, 1004 returns device
        // info, and 1005 ensures storage permission. Any other value, including the default 0,
        // matches no case, so no callback is sent.
        switch (businessType) {
            case 1000:
                DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(new DeviceInfos.GetDeviceInfosListener() {
                    @Override
                    public void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfos, boolean isPre) {
                        try {
                            // If filling throws, the result is still sent to H5, carrying only
                            // platform and businessType.
                            fillDeviceInfos(result, deviceInfos, listener);
                        } catch (Exception e) {
                            H5Helper.callBackToH5(result, listener);
                            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_check_finger_status");
                        }
                    }
                });
                break;
            case 1001:
                identifyFingerprint(result, finalIsNeedFallback, finalReason, listener);
                break;
            case 1002:
                ThreadUtils.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The request JSON itself is the security source; its secretKeyGUID,
                            // deviceGUID and privateKey fields are read there.
                            saveFingerprintSecurity(result, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_hybrid_save_security");
                        } finally {
                            PayLogUtil.payLogDevTrace("o_pay_hybrid_save_security_callback_pre", "security_callback_pre");
                            H5Helper.callBackToH5(result, listener);
                            PayLogUtil.payLogDevTrace("o_pay_hybrid_save_security_callback", "security_callback");
                        }
                    }
                });
                break;
            case 1003:
                ThreadUtils.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The request JSON is passed as the token source; its token field is
                            // read and encrypted there.
                            encodeToken(result, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_hybrid_get_token");
                        } finally {
                            PayLogUtil.payLogDevTrace("o_pay_hybrid_get_token_callback_pre", "currenttime " + System.currentTimeMillis() );
                            H5Helper.callBackToH5(result, listener);
                            PayLogUtil.payLogDevTrace("o_pay_hybrid_get_token_callback", "currenttime " + System.currentTimeMillis() );
                        }
                    }
                });
                break;
            case 1004:
                DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(new DeviceInfos.GetDeviceInfosListener() {
                    @Override
                    public void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfos, boolean isPre) {
                        PayLogUtil.payLogDevTrace("o_pay_hybrid_finger_getGUID", "currenttime " + System.currentTimeMillis() );
                        // PayUtil.putDeviceInfoJson writes the device fields using the isPre flag
                        // from DeviceInfos; this branch adds no resultCode.
                        PayUtil.putDeviceInfoJson(result, deviceInfos, isPre);
                        H5Helper.callBackToH5(result, listener);
                    }
                });
                break;
            case 1005:
                // Uses the fragment held by the base job, since the permission request is
                // dispatched through a fragment.
                runWithStoragePermission(fragment, result, listener);
                break;
        }
    }

    /**
     * 读写SDCard权限
     */
    private void runWithStoragePermission(H5Fragment h5Fragment, final JSONObject result, final H5BusinessJob.BusinessResultListener listener) {
        // If the permission is already granted, the code answers resultCode 0 at once. Otherwise
        // the adapter below answers 0 on grant or 1 on denial.
        boolean permissionStatus = PayPermissionUtilKt.payCheckPermission(h5Fragment, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus) {
            callBackWithResultCode(result, 0, listener);
        } else {
            PermissionListenerAdapter listenerAdapter = new PermissionListenerAdapter() {
                @Override
                public void onPermissionsGranted(int requestCode, int[] permissions, String... granted) {
                    callBackWithResultCode(result, 0, listener);
                }

                @Override
                public void onPermissionsDenied(int requestCode, @Nullable int[] permissions, @NotNull String... denied) {
                    callBackWithResultCode(result, 1, listener);
                }
            };
            // The handler is registered on the fragment before the request is sent, so the
            // fragment can forward the permission result to the adapter.
            h5Fragment.setPermissionResultListener(new PermissionRequestHandler(h5Fragment, listenerAdapter));
            PermissionsDispatcher.requestPermissionsByFragment(h5Fragment, 0, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }


    /**
     * Writes resultCode and calls back inside one try, so if the put throws, no callback is sent.
     */
    private void callBackWithResultCode(JSONObject result, int resultCode, H5BusinessJob.BusinessResultListener listener) {
        try {
            result.put("resultCode", resultCode);
            H5Helper.callBackToH5(result, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the current activity is a CtripBaseActivity. initDeviceSupportFinger then
     * invokes callBack, which picks the code: 2 when fingerprint payment is disabled, 0 when it is
     * enabled and natively supported, and 1 otherwise.
     */
    private void fillDeviceInfos(final JSONObject json, final CtripPaymentDeviceInfosModel deviceInfos, final H5BusinessJob.BusinessResultListener listener) {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        if (activity instanceof CtripBaseActivity) {
            FingerPassUtilKt.initDeviceSupportFinger(activity, new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    int resultCode = 1;
                    String vendorId = null;
                    String deviceModel = null;
                    String wifi_mac = null;
                    String imei = null;
                    if (!DeviceInfos.Companion.getInstance().isFingerPassEnabled()) {
                        resultCode = 2;
                    } else {
                        if (DeviceInfos.Companion.getInstance().isNativeSupportFinger()) {
                            resultCode = 0;
                            // Each device field is read from getMPayDeviceInformationModel() only
                            // when deviceInfos is non-null. Null or empty values are left out by
                            // the checks below.
                            deviceModel = deviceInfos != null ? deviceInfos.getMPayDeviceInformationModel().deviceModel : null;
                            wifi_mac = deviceInfos != null ? deviceInfos.getMPayDeviceInformationModel().wiFiMac : null;
                            imei = deviceInfos != null ? deviceInfos.getMPayDeviceInformationModel().iMEI : null;
                            vendorId = "";
                        }
                    }
                    try {
                        // resultCode is always written first; the other fields are added only when
                        // non-empty. For example, a device with no IMEI gets no imei key at all.
                        json.put("resultCode", resultCode);
                        if (!StringUtil.emptyOrNull(vendorId)) {
                            json.put("vendorid", vendorId);
                        }
                        if (!StringUtil.emptyOrNull(deviceModel)) {
                            json.put("deviceInfo", deviceModel);
                        }
                        if (!StringUtil.emptyOrNull(wifi_mac)) {

                            json.put("wifi_mac", wifi_mac);
                        }
                        if (!StringUtil.emptyOrNull(imei)) {
                            json.put("imei", imei);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        //无论是成功还是失败 都进行回调
                        H5Helper.callBackToH5(json, listener);
                    }
                }
            });
        }
    }

    /**
     * Marks the result with verifyType 1, then starts identification on the current activity. The
     * listener maps outcomes to resultCode: success 0, failure 1, cancel 2, and a switch to
     * password from the fingerprint dialog also 2. If identifyFinger returns false, the code
     * answers 1 directly, so a failed start still produces a response.
     */
    private void identifyFingerprint(final JSONObject json, boolean isNeedFallback, final String reason, final H5BusinessJob.BusinessResultListener listener) {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        FingerPass fingerPass = FingerPass.Companion.getInstance(activity);
        try {
            json.put("verifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean success = fingerPass.identifyFinger(activity, isNeedFallback, reason, new FingerPass.FingerIdentifyListener() {
            @Override
            public void onIdentifySuccess(int fingerNum) {
                try {
                    json.put("resultCode", 0);
                    H5Helper.callBackToH5(json, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIdentifyFail(int failReason) {
                try {
                    json.put("resultCode", 1);
                    H5Helper.callBackToH5(json, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIdentifyCancel(int cancelFromDialogNum) {
                try {
                    json.put("resultCode", 2);
                    H5Helper.callBackToH5(json, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCallPasswordFromFingerDialog() {
                try {
                    json.put("resultCode", 2);
                    H5Helper.callBackToH5(json, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!success) {
            try {
                json.put("resultCode", 1);
                H5Helper.callBackToH5(json, listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The response resultCode is 0 only when four things hold: all three fields are present and
     * non-empty, the key string passes RSAUtil.isPublicKeyValid, the sdcard write completes, and
     * updateFingerprintIds completes. Every other path yields 1.
     */
    private void saveFingerprintSecurity(final JSONObject json, JSONObject security) {
        String secretKeyGuid = "";
        String deviceGuid = "";
        String privateKey = "";
        boolean isSecurityValid = true;
        try {
            secretKeyGuid = security.getString("secretKeyGUID");
            deviceGuid = security.getString("deviceGUID");
            privateKey = security.getString("privateKey");
        } catch (JSONException e) {
            e.printStackTrace();
            isSecurityValid = false;
        }
        if (StringUtil.emptyOrNull(secretKeyGuid) || StringUtil.emptyOrNull(deviceGuid) || StringUtil.emptyOrNull(privateKey)) {
            isSecurityValid = false;
        }
        boolean isPrivateKeyValid = true;
        try {
            // This check runs whatever happened earlier, and any exception it throws counts as an
            // invalid key.
            isPrivateKeyValid = RSAUtil.isPublicKeyValid(privateKey);
        } catch (Exception e) {
            e.printStackTrace();
            isPrivateKeyValid = false;
        }

        if (!isPrivateKeyValid) {
            isSecurityValid = false;
        }

        if (isSecurityValid) {
            try {
                // The key material is written first, then the stored fingerprint ids are
                // refreshed. An IOException from either marks the result as failed and is logged.
                FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(privateKey, secretKeyGuid, deviceGuid);
                FingerprintFacade.INSTANCE.updateFingerprintIds();
            } catch (IOException e) {
                isSecurityValid = false;
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_save_security_fail");
            }
        }


        try {
            json.put("resultCode", isSecurityValid ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the token field and encrypts it with FingerSecurityUtil.getEncodedToken. On success it
     * answers resultCode 0 with RSAToken. A missing or empty token, or an empty encoded result,
     * gives resultCode 1 with no RSAToken.
     */
    private void encodeToken(final JSONObject json, JSONObject token) {
        boolean isToken = true;
        String tokenStr = "";
        int resultCode;
        try {
            tokenStr = token.getString("token");
        } catch (JSONException e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_encodetoken_jsonerror");
            isToken = false;
        }

        if (StringUtil.emptyOrNull(tokenStr)) {
            PayLogUtil.payLogDevTrace("o_pay_encodetoken_tokenNull");
            isToken = false;
        }
        String encodeToken = "";
        if (isToken) {
            encodeToken = FingerSecurityUtil.getEncodedToken(tokenStr);
            if (StringUtil.emptyOrNull(encodeToken)) {
                PayLogUtil.payLogDevTrace("o_pay_encodetoken_rsaTokenNull");
                isToken = false;
            }
        }

        try {
            if (isToken) {
                resultCode = 0;
                json.put("RSAToken", encodeToken);

            }else {
                resultCode = 1;
            }
            json.put("resultCode", resultCode);
        } catch (JSONException e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_encodetoken_result_jsonerror");
        }
    }
}
