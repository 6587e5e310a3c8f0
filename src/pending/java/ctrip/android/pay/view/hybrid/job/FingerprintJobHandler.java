/*
 * Handles H5 fingerprint requests. execute reads businessType and builds one result JSON stamped
 * with platform and businessType, then routes by type to a device status check, a fingerprint
 * prompt, key-pair storage, RSA token lookup or a read of the stored GUIDs. The status check runs
 * and answers on the calling thread. The three key and token cases each do their work on a new
 * thread and answer in a finally block, so the listener hears back even when the helper throws.
 * The prompt case answers from the FingerIdentifyManager callbacks instead, and each helper writes
 * its own resultCode into the shared result.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;

import ctrip.android.pay.R;
import ctrip.android.pay.view.fingeridentify.FingerIdentifyManager;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.foundation.util.RSAUtil;
import ctrip.foundation.util.StringUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用指纹验证的相关操作
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_1000
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_1001
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_1002
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_1003
 * @link ctrip.android.pay.view.hybrid.PayBusinessJob.BID_1004
 */

public class FingerprintJobHandler extends BaseJob {
    //BID=1000 或者BID=1001参数
    private final String reasonKey = "reason";
    /**
     * Only whether this key is present matters: getString throws when it is missing, which leaves
     * fallbackTitle null and makes fallbackFirst true.
     */
    private final String fallbackTitleKey = "fallbacktitle";

    public FingerprintJobHandler(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener listener
    ) {
        // Built once here and passed down, so every branch answers with platform and businessType
        // already set.
        final JSONObject result = new JSONObject();
        int type = 0;
        String reason = null;
        String fallbackTitle = null;
        try {
            // The three reads share one try, so a missing or non-numeric businessType throws
            // before reason and fallbacktitle are read; type then stays 0 and fallbackFirst
            // becomes true.
            type = param.getInt("businessType");
            reason = param.optString(reasonKey, null);
            fallbackTitle = param.getString(fallbackTitleKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean fallbackFirst = fallbackTitle == null;//底部是否显示"使用密码"
        if (StringUtil.emptyOrNull(reason)) {
            // An absent or empty reason falls back to the finger_verify_hint string resource, so
            // the prompt always has text.
            reason = fragment.getString(R.string.finger_verify_hint);
        }
        try {
            result.put("platform", 2);
            result.put("businessType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no default branch, so a type matching none of the cases returns without calling
        // the listener. For example, BID_1002 starts a thread and execute returns at once, with
        // the answer sent later from that thread.
        switch (type) {
            case PayBusinessJob.BID_1000:
                //1. 判断当前设备是否支持指纹登录
                try {
                    fillFingerprintStatus(result);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the listener still gets the result if fillFingerprintStatus
                    // throws; resultCode may then be missing from it.
                    PayBusinessJob.respondSuccess(result, listener);
           }
                break;
            case PayBusinessJob.BID_1001:
                //2. 发起指纹验证
                verifyFingerprint(result, fallbackFirst, reason, listener);
                break;
            case PayBusinessJob.BID_1002:
                //3. 验证本地秘钥对
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            verifyKeyPair(result, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            PayBusinessJob.respondSuccess(result, listener);
                        }

                    }
                }
                ).start();
                break;
            case PayBusinessJob.BID_1003:
                //4. 通过加密Token获取RSAToken
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            verifyRsaToken(result, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            PayBusinessJob.respondSuccess(result, listener);
                        }

                    }
                }
                ).start();
                break;
            case PayBusinessJob.BID_1004:
                //5. 获取本地secretKeyGUID和deviceGUID
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchDeviceKeys(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            PayBusinessJob.respondSuccess(result, listener);
                        }

                    }
                }
                ).start();
                break;

        }
    }

    /**
     * 1. 判断当前设备是否支持指纹登录
     */
    private void fillFingerprintStatus(JSONObject result) {
        // Codes: 2 when isFingerprintAvailable is false, 1 when the device can do it but no finger
        // is enrolled, 0 when both checks pass. Device info, Wi-Fi MAC and IMEI are gathered only
        // for 0.
        Activity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        FingerIdentifyManager fingerIdentifyManager = FingerIdentifyManager.getInstance(activity);
        int resultCode;//状态
        String uuid = null;//用户ID
        String deviceJson;//指纹登录信息
        String wifiMac = null;
        String imei = null;
        if (fingerIdentifyManager.isFingerprintAvailable(activity)) {
            if (fingerIdentifyManager.hasEnrolledFingerprint(activity)) {
                resultCode = 0;
                // Set to an empty string, so the emptyOrNull check below keeps vendorid out of the
                // result.
                uuid = "";//TODO  登录ID
                deviceJson = FingerSecurityUtil.getDeviceInfo();
                wifiMac = FingerSecurityUtil.getWifiMac(activity);
                imei = FingerSecurityUtil.getImei(activity);
            } else {
                resultCode = 1;
                deviceJson = null;
            }
        } else {
            resultCode = 2;
            deviceJson = null;
        }
        try {
            result.put("resultCode", resultCode);
            // Optional fields are added only when non-empty, so for codes 1 and 2 the result
            // carries resultCode alone besides platform and businessType.
            if (!StringUtil.emptyOrNull(uuid)) {
                result.put("vendorid", uuid);//注册指纹登录接口需要的参数
            }
            if (!StringUtil.emptyOrNull(deviceJson)) {
                result.put("deviceInfo", deviceJson);
            }
            if (!StringUtil.emptyOrNull(wifiMac)) {
                result.put("wifi_mac", wifiMac);
            }
            if (!StringUtil.emptyOrNull(imei)) {
                result.put("imei", imei);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 2.发起指纹验证
     */

    private void verifyFingerprint(final JSONObject result, boolean fallbackFirst, String reason, final H5BusinessJob.BusinessResultListener listener) {
        // The prompt is hosted on the application's current activity taken from
        // CtripBaseApplication.
        Activity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        FingerIdentifyManager fingerIdentifyManager = FingerIdentifyManager.getInstance(activity);
        try {
            // Set before the prompt starts, so every callback path and the start-failure path
            // answer with verifyType 1.
            result.put("verifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each callback writes its own resultCode and responds: onError 0, onHelp 1, onFailed 2.
        // If the prompt cannot start at all, the false return leads to resultCode 1 below.
        if (!fingerIdentifyManager.startIdentifyWithMessage(activity, fallbackFirst, reason, new FingerIdentifyManager.FingerIdentifyListener() {
            @Override
            public void onError(int errorCode) {
                try {
                    result.put("resultCode", 0);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelp(int errorCode) {
                try {
                    result.put("resultCode", 1);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                try {
                    result.put("resultCode", 2);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSucceeded() {
                try {
                    result.put("resultCode", 2);
                    PayBusinessJob.respondSuccess(result, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })) {
            try {
                result.put("resultCode", 1);
                PayBusinessJob.respondSuccess(result, listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 4.验证本地加密Token
     */

    private void verifyRsaToken(JSONObject result, JSONObject param) {
        // status starts true and is cleared by a missing token, an empty token or an empty RSA
        // result. RSAToken is written only when every check passes, so resultCode 1 always comes
        // without an RSAToken field.
        String token = "";
        boolean status = true;
        try {
            token = param.getString("token");
        } catch (JSONException e) {
            status = false;
            e.printStackTrace();
        }
        String rsaToken = "";
        if (StringUtil.emptyOrNull(token)) {
            status = false;
        }
        if (status) {
            // Skipped once status is false, so FingerSecurityUtil is never asked to convert a
            // missing or empty token.
            rsaToken = FingerSecurityUtil.getRsaToken(token);
            if (StringUtil.emptyOrNull(rsaToken)) {
                status = false;
            }
        }
        try {
            if (status) {
                result.put("RSAToken", rsaToken);
            }
            result.put("resultCode", status ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 3.验证本地秘钥对
     * 5.判断已经注册指纹登录api后,判断本地密钥对格式
     */

    private void verifyKeyPair(final JSONObject result,final JSONObject param) {
        // All three strings are required; any missing or empty one sets status false, but the
        // validity check below still runs on whatever privateKey holds.
        String secretKeyGUID = "";
        String deviceGUID = "";
        String privateKey = "";
        boolean status = true;
        try {
            secretKeyGUID = param.getString("secretKeyGUID");
            deviceGUID = param.getString("deviceGUID");
            privateKey = param.getString("privateKey");
        } catch (JSONException e) {
            status = false;
            e.printStackTrace();
        }
        if (StringUtil.emptyOrNull(secretKeyGUID)
                || StringUtil.emptyOrNull(deviceGUID)
                || StringUtil.emptyOrNull(privateKey)) {
            status = false;
        }
        try {
            // The privateKey string is checked with RSAUtil.isPublicKeyValid; a false return or
            // any exception counts as failure.
            if (!RSAUtil.isPublicKeyValid(privateKey)) {
                status = false;
            }
        } catch (Exception e) {
            status = false;
            e.printStackTrace();
        }
        /**
         * 5.判断已经注册指纹登录api后,判断密钥对格式
         */
        if (status) {
            // Storage runs only after every input check has passed. An IOException here turns
            // resultCode to 1 even though the input itself was accepted.
            try {
                FingerSecurityUtil.saveKeyPair(privateKey, secretKeyGUID, deviceGUID);
            } catch (IOException e) {
                e.printStackTrace();
                status = false;
            }
        }

        try {
            // 0 means the pair was stored; 1 covers both rejected input and failed storage, and
            // the caller cannot tell them apart.
            result.put("resultCode", status ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 5.获取本地secretKeyGUID和deviceGUID
     */

    private void fetchDeviceKeys(JSONObject result) {
        boolean status = true;
        String deviceGUID = "";
        String secretKeyGUID = "";
        try {
            // The two reads are in one try, so if getSecretKeyGUID succeeds and getDeviceGUID
            // throws IOException, status is cleared with one GUID already read.
            secretKeyGUID = FingerSecurityUtil.getSecretKeyGUID();
            deviceGUID = FingerSecurityUtil.getDeviceGUID();
        } catch (IOException e) {
            status = false;
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            status = false;
            e.printStackTrace();
        }
        // Both GUIDs are reset to empty on any failure, so a half-read pair is never returned; in
        // the example above the answer is resultCode 1 with both fields empty.
        if(!status){
            secretKeyGUID="";
            deviceGUID="";
        }
        try {
            // Unlike the other helpers, the GUID fields are put even on failure, as empty strings.
            result.put("resultCode", status ? 0 : 1);
            result.put("secretKeyGUID", secretKeyGUID);//secretKeyGUID一个生成SecretKey的唯一标识
            result.put("deviceGUID", deviceGUID);//deviceGUID一个生成SecretKey的唯一标识
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
