/*
 * Exposes payment actions to the hybrid web page through JavaScript-interface methods. Each one
 * logs the raw command, parses it into an H5URLCommand and answers through callBackToH5 under the
 * command's callback tag. callPay merges named SharedPreferences values into the arguments, then
 * routes to native payment or to a cross-package jump. openPayAppByURL maps an app name to a
 * third-party type, starts the pay app and, when the app answers, loads the stored success or
 * detail page. startFingerIdentify dispatches on businessType to fingerprint helpers that each
 * fill one shared reply object. The success and detail paths are instance state, so a later
 * openPayAppByURL replaces the pages an earlier pending payment will load.
 */
package ctrip.android.pay.view.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.thirdpay.invoker.ThirdPayInvoker;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean;
import ctrip.android.pay.sender.enumclass.CtripPayThirdType;
import ctrip.android.pay.foundation.util.PackageUtils;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.component.H5CtripPay;
import ctrip.android.pay.view.fingeridentify.FingerIdentifyManager;
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5URLCommand;
import ctrip.android.view.h5.url.H5URL;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.logical.util.ShareUtil;
import ctrip.business.controller.BusinessController;
import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.RSAUtil;
import ctrip.foundation.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * H5 支付插件类。
 */
public class H5PayPlugin extends H5Plugin {
    public static String defaultPayParam = "Pay_a";

    /**
     * Keys of the JSON objects exchanged with the page; the same constant names both a field read
     * from the command arguments and the field written back into the reply.
     */
    private final String businessTypeKey = "businessType";
    private final String deviceInfoKey = "deviceInfo";
    private final String wifiMacKey = "wifi_mac";
    private final String imeiKey = "imei";
    private final String vendorIdKey = "vendorid";
    private final String platformKey = "platform";
    private final String resultCodeKey = "resultCode";
    private final String secretKeyGuidKey = "secretKeyGUID";
    private final String deviceGuidKey = "deviceGUID";
    private final String privateKeyKey = "privateKey";
    private final String tokenKey = "token";
    private final String rsaTokenKey = "RSAToken";
    /**
     * Sent as the platform field of every fingerprint reply, while checkPayAppInstallStatus sends
     * the text Android under the same key.
     */
    private final int platformValue = 2;
    /**
     * Still read by checkPayAppInstallStatus and matched in openPayAppByURL, so changing its value
     * changes both the install-status reply field and the accepted app name.
     */
    @Deprecated
    private final String aliWalletKey = "aliWalet";
    @Deprecated
    private final String aliQuickPayKey = "aliQuickPay";
    /**
     * These names are compared case-insensitively with payAppName in openPayAppByURL.
     */
    private final String aliCounterKey = "aliCounter";
    private final String wapAliPayKey = "wapAliPay";
    private final String weixinPayKey = "weixinPay";
    /**
     * 第三方支付结束后的成功页面路径
     */
    private String successRelativeUrl;
    /**
     * 第三方支付结束后的失败页面路径
     */
    private String detailRelativeUrl;

    /**
     * The fragment is held by the base class and supplies the activity, page loading and the util
     * plugin used for cross-package jumps.
     */
    public H5PayPlugin(H5Fragment h5Fragment) {
        super(h5Fragment);
    }

    /**
     * 获取在H5页面地址
     *
     * @return
     */
    public String getSuccessUrl() {
        return this.successRelativeUrl;
    }

    /**
     * 获取订单详情页面
     *
     * @return
     */
    public String getDetailUrl() {
        return this.detailRelativeUrl;
    }

    /**
     * Logs the whole reply before passing it on; argumentsDict must not be null, since toString
     * would throw before anything reached the page.
     */
    @Override
    public void callBackToH5(String callbackTagName, JSONObject argumentsDict) {
        LogUtil.d("H5PayPlugin return Json String:\n" + argumentsDict.toString());
        super.callBackToH5(callbackTagName, argumentsDict);
    }

    /**
     * 发起支付方法
     */
    private void launchNativePay(String url) {
        // The argument is callPay's arguments dictionary as JSON text; it is parsed again and only
        // its param string reaches startPay, an empty string when param is absent.
        writeLog(url);
        H5URLCommand urlCommand = new H5URLCommand(url);
        new H5CtripPay(h5Fragment).startPay(urlCommand.getArgumentsDict().optString("param"));
    }

    /**
     * * 支付分发，某些支付走原生支付，某些走内嵌支付。
     *
     * @param uri path
     */
    @JavascriptInterface
    public void callPay(String uri) {
        writeLog(uri);

        // Example: names [payment_route_x, foo] copies the stored foo value under foo and turns
        // the stored key_route_x value into payment_route_gate.
        H5URLCommand urlCommand = new H5URLCommand(uri);
        if (urlCommand != null) {
            if (urlCommand.getArgumentsDict() != null) {
                // names lists keys of the payment settings preferences file whose values are
                // merged into the arguments; without it the arguments are routed as sent.
                JSONArray jsonArray = urlCommand.getArgumentsDict().optJSONArray("names");
                if (jsonArray != null) {
                    SharedPreferences mSharedPreferences = BusinessController.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
                    int keyLength = jsonArray.length();
                    try {
                        // Each name is looked up in the map returned by getAll; a key that is not
                        // stored yields null.
                        Map<String, Object> sharePreferenceMap = (Map) mSharedPreferences.getAll();
                        String currentKey;
                        for (int j = 0; j < keyLength; j++) {
                            currentKey = jsonArray.optString(j);
                            // Outside production builds every looked-up name and its value go to
                            // the payment file log.
                            if (!FileLogUtil.isProduct()) {
                                FileLogUtil.writePaymentLog("HYBRID_LOG_TAG" + " | SharedPreferences：" + "key-" + currentKey + ";valuse-" + sharePreferenceMap.get(currentKey) + "|");
                            }
                            // A payment_route name is not copied itself; its key_route counterpart
                            // is read and converted with 1 as the StringUtil.toInt fallback, and a
                            // missing entry reaches the conversion as the text null. With several
                            // route names the last one wins.
                            if (currentKey.startsWith("payment_route")) {
                                String routeKey = currentKey.replace("payment_route",
                                        "key_route");
                                urlCommand.getArgumentsDict().put("payment_route_gate",
                                        StringUtil.toInt(String.valueOf(sharePreferenceMap.get(routeKey)), 1));
                            } else {
                                // Other names are copied under their own key; in org.json a put
                                // with a null value removes that key instead of storing null.
                                urlCommand.getArgumentsDict().put(currentKey, sharePreferenceMap.get(currentKey));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            if (!FileLogUtil.isProduct()) {
                FileLogUtil.writePaymentLog("HYBRID_LOG_TAG" + " | getPayDataFromNative：" + "paramString-" + uri);
            }
            try {
                // 原生支付
                if (urlCommand.getArgumentsDict().optInt("payment_route_gate") == 1) {
                    // launchNativePay receives the whole dictionary as text, of which only param
                    // is used.
                    urlCommand.getArgumentsDict().put("action", "payNative");
                    launchNativePay(urlCommand.getArgumentsDict().toString());
                }
                // 其他走hybrid跨工程跳转
                else {
                    // The routing-only fields are dropped and the action, service and
                    // callback_tagname fields of a Util command are set before the dictionary is
                    // passed as text to crossPackageJumpUrl.
                    urlCommand.getArgumentsDict().remove("names");
                    urlCommand.getArgumentsDict().remove("payment_route_gate");
                    urlCommand.getArgumentsDict().put("action", "crossPackageJumpUrl");
                    urlCommand.getArgumentsDict().put("service", "Util");
                    urlCommand.getArgumentsDict().put("callback_tagname", "cross_package_href");
                    h5Fragment.h5UtilPlugin.crossPackageJumpUrl(urlCommand.getArgumentsDict().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查设备是否安装支付应用
     */
    @JavascriptInterface
    public void checkPayAppInstallStatus(String uri) {
        writeLog(uri);

        H5URLCommand urlCommand = new H5URLCommand(uri);
        // Replies with aliWalet from PayUtil.isAlipayInstalled, aliQuickPay from
        // PackageUtils.isAlipayLocalInstalled, weixinPay from the share helper and platform fixed
        // to Android.
        JSONObject jsonObject = new JSONObject();
        try {
            ShareUtil msg = ShareUtil.getInstance(h5Activity);
            boolean aliStatus = PayUtil.isAlipayInstalled();
            boolean aliPayAppState = PackageUtils.isAlipayLocalInstalled();
            boolean wxStatus = msg.isWXAppInstalled();

            jsonObject.put(aliWalletKey, aliStatus);
            jsonObject.put(weixinPayKey, wxStatus);
            jsonObject.put(aliQuickPayKey, aliPayAppState);
            jsonObject.put(platformKey, "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
    }

    /**
     * 通过URL启动第三方支付的方式
     *
     * @param uri
     */
    @JavascriptInterface
    public void openPayAppByURL(String uri) {
        writeLog(uri);

        H5URLCommand urlCommand = new H5URLCommand(uri);
        JSONObject jsonObject = urlCommand.getArgumentsDict();

        // optString with an empty default turns missing fields into empty strings instead of
        // exceptions; an empty payAppName matches no type below, so nothing is started.
        String url = jsonObject.optString("payMeta", "");
        String appType = jsonObject.optString("payAppName", "");
        // Stored before the type check, so even a call with an unknown payAppName replaces the
        // pages a pending payment would load.
        successRelativeUrl = jsonObject.optString("successRelativeURL", "");
        detailRelativeUrl = jsonObject.optString("detailRelativeURL", "");

        ThirdPayCacheBean mThirdPayCache = new ThirdPayCacheBean();
        // Only the three third-party methods act: success loads the success page, while failure
        // and cancel both load the detail page; the success URL is read when the result arrives,
        // not here.
        final ICtripPayCallBack callback = new ICtripPayCallBack() {
            @Override
            public void ctripPaySuccess(Activity activity, Bundle bundle) {

            }

            @Override
            public boolean ctripPayFailed(Activity activity, Bundle bundle, int i, String s) {
                return false;
            }

            @Override
            public void ctripPayCancel(Activity activity, int i) {

            }

            @Override
            public void thirdPaySuccess(Activity activity, Bundle bundle) {
                String successURL = getSuccessUrl();// 支付成功页面
                loadUrl(successURL);
            }

            @Override
            public void thirdPayFail(Activity activity, Bundle bundle) {
                loadDetailPage();// 支付详情页
            }

            @Override
            public void thirdPayCancel(Activity activity, Bundle bundle) {
                loadDetailPage();// 支付详情页
            }
        };

        try {
            // aliWalet and aliQuickPay both give AliQuickPay with alipayType 1, aliCounter gives 4
            // and wapAliPay 0, while weixinPay does not set alipayType here.
            if (appType.equalsIgnoreCase(aliWalletKey)) {
                mThirdPayCache.thridPartyType = CtripPayThirdType.AliQuickPay;
                mThirdPayCache.alipayType = 1;
            } else if (appType.equalsIgnoreCase(aliQuickPayKey)) {
                mThirdPayCache.thridPartyType = CtripPayThirdType.AliQuickPay;
                mThirdPayCache.alipayType = 1;
            } else if (appType.equalsIgnoreCase(aliCounterKey)) {
                mThirdPayCache.thridPartyType = CtripPayThirdType.AliCounterPay;
                mThirdPayCache.alipayType = 4;
            } else if (appType.equalsIgnoreCase(weixinPayKey)) {
                mThirdPayCache.thridPartyType = CtripPayThirdType.WxPay;
            } else if (appType.equalsIgnoreCase(wapAliPayKey)) {
                mThirdPayCache.thridPartyType = CtripPayThirdType.AliWapPay;
                mThirdPayCache.alipayType = 0;
            }

            // The request is built and the pay app started only when a payment type has been
            // chosen above.
            if (mThirdPayCache.thridPartyType != null) {
                mThirdPayCache.url = url;
                // The pay app is started through the third-party controllers (3 Alipay, 4 WeChat);
                // they answer 0 paid, 3 cancelled, other codes failed.
                ThirdPayRequestViewModel request = new ThirdPayRequestViewModel(new LogTraceViewModel());
                request.setJumpUrl(mThirdPayCache.url);
                request.setUrlType(mThirdPayCache.alipayType);
                // Read once so the result listener passes this same activity to the callback
                // whenever the answer comes.
                final Activity activity = h5Fragment.getActivity();
                // 发起支付
                ThirdPayInvoker.Companion.newBuilder().setActivity(h5Fragment.getActivity())
                        .setPayType(mThirdPayCache.thridPartyType == CtripPayThirdType.WxPay ? 4 : 3)
                        .setRequestViewModel(request).setResponseListener(new ResultCallback3() {
                            // A null code is treated as failure, like any code other than 0 or 3;
                            // for example code 3 reaches thirdPayCancel and loads the detail page.
                            @Override
                            public void onResult(Integer code, String msg) {
                                if (code != null && code == 0) {
                                    callback.thirdPaySuccess(activity, null);
                                } else if (code != null && code == 3) {
                                    callback.thirdPayCancel(activity, null);
                                } else {
                                    callback.thirdPayFail(activity, null);
                                }
                            }
                        }).build().start();
            }
        } catch (RuntimeException e) {
            // Runtime errors while choosing or starting the pay app are only logged: the page gets
            // no reply and no page is loaded.
            FileLogUtil.writePaymentLog("Exception--" + PayUtil.getStackTraceSummary(e));
        }
    }

    /**
     * 加载订单详情页面
     */
    private void loadDetailPage() {
        String detailURL = getDetailUrl();// 支付详情页面
        loadUrl(detailURL);
    }

    /**
     * 加载整个页面
     *
     * @param url
     */
    private void loadUrl(String url) {
        // Null or empty paths are ignored, so a payment started without successRelativeURL or
        // detailRelativeURL leaves the current page in place.
        if (!StringUtil.emptyOrNull(url)) {
            // 相对路径时拼接上 Hybrid 模块目录
            if (!url.toLowerCase().startsWith("http")) {
                url = H5URL.getHybridModleFolderPath() + url;
            }
            // With no fragment the URL is dropped without any reply.
            if (h5Fragment != null) {
                h5Fragment.loadURLWithCustomHeaderIfCan(url);
            }
        }
    }

    /**
     * 填充指纹的是否注册等状态
     *
     * @param jsonObject
     */
    private void fillFingerprintStatus(JSONObject jsonObject) {
        FingerIdentifyManager mFingerIdentifyManager = FingerIdentifyManager.getInstance(h5Activity);
        String deviceInfo = null, wifi_mac = null, imei = null, vendorid = null;
        // resultCode 2 means fingerprint not available, 1 available with nothing enrolled and 0
        // enrolled; device info, MAC and IMEI are gathered only in the enrolled case.
        int resultCode = 2;

        if (mFingerIdentifyManager.isFingerprintAvailable(h5Activity)) {
            if (mFingerIdentifyManager.hasEnrolledFingerprint(h5Activity)) {
                resultCode = 0;
                deviceInfo = FingerSecurityUtil.getDeviceInfo();
                wifi_mac = FingerSecurityUtil.getWifiMac(h5Activity);
                imei = FingerSecurityUtil.getImei(h5Activity);
                vendorid = "";
            } else {
                resultCode = 1;
            }
        }

        try {
            jsonObject.put(resultCodeKey, resultCode);
            // Each device field is added only when non-empty, so the page must treat them as
            // optional even when resultCode is 0.
            if (!StringUtil.emptyOrNull(vendorid)) {
                jsonObject.put(vendorIdKey, vendorid);
            }
            if (!StringUtil.emptyOrNull(deviceInfo)) {
                jsonObject.put(deviceInfoKey, deviceInfo);
            }
            if (!StringUtil.emptyOrNull(wifi_mac)) {
                jsonObject.put(wifiMacKey, wifi_mac);
            }
            if (!StringUtil.emptyOrNull(imei)) {
                jsonObject.put(imeiKey, imei);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否支持指纹
     *
     * @param jsonObject
     * @param urlCommand
     */
    private void checkFingerprint(final JSONObject jsonObject, final H5URLCommand urlCommand) {
        FingerIdentifyManager mFingerIdentifyManager = FingerIdentifyManager.getInstance(h5Activity);
        // When fingerprint is not available the page is answered at once with resultCode 1 and no
        // verification starts.
        if (!mFingerIdentifyManager.isFingerprintAvailable(h5Activity)) {
            try {
                jsonObject.put(resultCodeKey, 1);
                callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // Results arrive later through the listener on the shared reply object: each failure sends
        // resultCode 2, each error 0 and each help event 1, while success sends no reply.
        boolean succeed = mFingerIdentifyManager.startIdentify(h5Activity, false,
                new FingerIdentifyManager.FingerIdentifyListener() {
                    @Override
                    public void onSucceeded() {

                    }

                    @Override
                    public void onFailed(int errorCode) {
                        try {
                            jsonObject.put(resultCodeKey, 2);
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        try {
                            jsonObject.put(resultCodeKey, 0);
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHelp(int helpCode) {
                        try {
                            jsonObject.put(resultCodeKey, 1);
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // startIdentify returning false answers with resultCode 1, the same code as unavailable
        // fingerprint.
        if (!succeed) {
            try {
                jsonObject.put(resultCodeKey, 1);
                callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存秘钥等信息
     *
     * @param jsonObject
     * @param urlCommand
     */
    private void saveFingerKeys(final JSONObject jsonObject, final H5URLCommand urlCommand) {
        // Called on a worker thread from startFingerIdentify, whose finally block sends the reply
        // this method fills.
        String secretKeyGUID = "";
        String deviceGUID = "";
        String privateKey = "";
        int resultCode = 0;

        boolean dataIsOk = true;
        // 参数完整性判断
        try {
            // getString throws when a key is missing, which skips the remaining reads; the empty
            // defaults then also fail the completeness check below.
            secretKeyGUID = urlCommand.getArgumentsDict().getString(secretKeyGuidKey);
            deviceGUID = urlCommand.getArgumentsDict().getString(deviceGuidKey);
            privateKey = urlCommand.getArgumentsDict().getString(privateKeyKey);
        } catch (JSONException e) {
            e.printStackTrace();
            dataIsOk = false;
        }

        if (StringUtil.emptyOrNull(secretKeyGUID) || StringUtil.emptyOrNull(deviceGUID)
                || StringUtil.emptyOrNull(privateKey)) {
            dataIsOk = false;
        }

        boolean isExistence = false;
        try {
            // The privateKey argument is checked with RSAUtil.isPublicKeyValid; any exception
            // thrown there counts as invalid.
            isExistence = RSAUtil.isPublicKeyValid(privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isExistence) {
            dataIsOk = false;
        }

        // 保存
        if (dataIsOk) {
            try {
                // Written only when all three values are present and the key passed the check; an
                // IOException from the write turns the result into failure.
                FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(privateKey, secretKeyGUID, deviceGUID);
            } catch (IOException e) {
                e.printStackTrace();
                dataIsOk = false;
            }
        }

        // 0 when saved, 1 when any value was missing, invalid or could not be written.
        resultCode = dataIsOk ? 0 : 1;
        try {
            jsonObject.put(resultCodeKey, resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 拉取计算出的RSA值。
     *
     * @param jsonObject
     * @param urlCommand
     */
    private void fetchRsaToken(JSONObject jsonObject, H5URLCommand urlCommand) {
        boolean isExistence = true;

        String rsaToken = "";
        String tokenValue = "";
        int resultCode = 0;

        // 判断token是否存在
        try {
            // A missing or empty token gives resultCode 1 without calling the encoder.
            tokenValue = urlCommand.getArgumentsDict().getString(tokenKey);
        } catch (JSONException e) {
            e.printStackTrace();
            isExistence = false;
        }
        if (StringUtil.emptyOrNull(tokenValue)) {
            isExistence = false;
        }

        // 计算
        if (isExistence) {
            // An empty encoded result also counts as failure; RSAToken is added to the reply only
            // on success.
            rsaToken = FingerSecurityUtil.getEncodedToken(tokenValue);
            isExistence = !StringUtil.emptyOrNull(rsaToken);
        }

        // 回调
        try {
            if (isExistence) {
                jsonObject.put(rsaTokenKey, rsaToken);
            } else {
                resultCode = 1;
            }
            jsonObject.put(resultCodeKey, resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取设备识别母和序列码。
     *
     * @param jsonObject
     */
    private void fetchDeviceIds(JSONObject jsonObject) {
        boolean isExistence = true;
        String secretKeyGUID = "";
        String deviceGUID = "";
        int resultCode = 0;

        // 读取已保存的GUID
        try {
            // If either read throws, both GUIDs are blanked so the page never gets one without the
            // other.
            secretKeyGUID = FingerSecurityUtil.getSecretKeyGUID();
            deviceGUID = FingerSecurityUtil.getDeviceGUID();

            isExistence = true;
        } catch (IOException e) {
            isExistence = false;
            secretKeyGUID = "";
            deviceGUID = "";
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            isExistence = false;
            secretKeyGUID = "";
            deviceGUID = "";
            e.printStackTrace();
        }

        // 回调
        try {
            if (isExistence) {
                resultCode = 0;
            } else {
                secretKeyGUID = "";
                deviceGUID = "";
                resultCode = 1;
            }
            // Both GUID fields are sent even on failure, as empty strings, next to resultCode 0 or
            // 1.
            jsonObject.put(resultCodeKey, resultCode);
            jsonObject.put(secretKeyGuidKey, secretKeyGUID);
            jsonObject.put(deviceGuidKey, deviceGUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动指纹验证事务
     *
     * @param uri path
     */
    @JavascriptInterface
    public void startFingerIdentify(String uri) {
        writeLog(uri);

        final H5URLCommand urlCommand = new H5URLCommand(uri);
        final JSONObject jsonObject = new JSONObject();
        // Stays 0 when businessType is absent or cannot be read as an int; 0 matches no case
        // below, so such a request gets no reply.
        int businessType = 0;

        try {
            businessType = urlCommand.getArgumentsDict().getInt(businessTypeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Every reply starts with platform 2 and the businessType echoed back.
            jsonObject.put(platformKey, platformValue);
            jsonObject.put(businessTypeKey, businessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 1000 (status) and 1001 (verification) start on the calling thread; 1002 key save, 1003
        // token and 1004 GUID lookup each run on a new thread.
        switch (businessType) {
            // finally sends the reply even if status gathering throws, then possibly holding only
            // platform and businessType.
            case 1000:
                try {
                    fillFingerprintStatus(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                }
                break;
            case 1001:
                // checkFingerprint sends its own replies, so no reply is sent here.
                checkFingerprint(jsonObject, urlCommand);
                break;
            case 1002:
                // The final reply object and command are filled and answered from the worker
                // thread; its finally block replies even when the helper throws.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveFingerKeys(jsonObject, urlCommand);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        }
                    }
                }).start();
                break;
            case 1003:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRsaToken(jsonObject, urlCommand);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        }
                    }
                }).start();
                break;
            case 1004:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchDeviceIds(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                        }
                    }
                }).start();
                break;
        }
    }
}
