/*
 * Static bus handlers for payment tasks, each tagged with its task uri and reached through
 * BusMethodRegistry from PaymentBusObject.doDataJob. Every handler has the (Context, Object...)
 * shape the registry calls with, and checks params by position. On a count or type mismatch most
 * return null or false, or do nothing. The handlers mostly delegate: server commands go to the
 * BusinessPayment singletons, JavaScript bridges onto WebViews, pay creation to CtripPayFactory or
 * another bus module, and parameter checks to the parser and validator classes. Several need an
 * activity context and show a busy toast otherwise.
 */
package ctrip.android.pay.view.bus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.finance.plugin.IDCardCameraH5Plugin;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.db.PaymentDatabaseHandler;
import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.FastPayInitKt;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.verify.PayVerifyController;
import ctrip.android.pay.business.verify.VerifyResultCallback;
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtilKt;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.annotation.BusMethod;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.BusinessPayment;
import ctrip.android.pay.foundation.server.BusinessPaymentWallet;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.qrcode.helper.QRCodeUtils;
import ctrip.android.pay.qrcode.scan.ScanPayManager;
import ctrip.android.pay.refund.RefundDispatcher;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.thirdpay.ThirdPayHelper;
import ctrip.android.pay.view.PayRequestFieldValidator;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.component.PayOrderParamParser;
import ctrip.android.pay.view.hybrid.H5PayPlugin;
import ctrip.android.pay.view.hybrid.HybridBusinessJob;
import ctrip.android.pay.view.nfc.NfcCardManager;
import ctrip.android.pay.view.sdk.CtripPayFactory;
import ctrip.android.pay.view.test.SettingCtripPayTestActivity;
import ctrip.android.pay.view.thirdparty.AlipayController;
import ctrip.android.view.h5.plugin.H5PipeCachebean;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.comm.SOTPClient;
import ctrip.business.database.DatabaseHandler;
import ctrip.business.pay.IOnErrorCallback;
import ctrip.business.pay.IOnReundCallback;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.util.LogUtil;

import org.json.JSONObject;

public class PaymentBusProxy {

    /**
     * With no params, null is passed to execCommand; a first param of another type throws
     * ClassCastException, which the registry reports as a missing method.
     */
    @BusMethod(uri="payment/ExecCommand")
    public static Object execCommand(Context context, Object... params){
        Object command=null;
        if(null!=params&&params.length>0){
            command=params[0];
        }
        return BusinessPayment.INSTANCE.execCommand((BusinessRequestEntity) command);
    }

    /**
     * Same as execCommand, but the command runs through BusinessPaymentWallet.
     */
    @BusMethod(uri="payment/walletExecCommand")
    public static Object walletExecCommand(Context context, Object... params){
        Object command=null;
        if(null!=params&&params.length>0){
            command=params[0];
        }
        return BusinessPaymentWallet.INSTANCE.execCommand((BusinessRequestEntity) command);
    }

    /**
     * Returns a new HybridBusinessJob on each call; params are ignored.
     */
    @BusMethod(uri="payment/hybridBusinessJob")
    public static Object hybridBusinessJob(Context context, Object... params) {
        return new HybridBusinessJob();
    }

    /**
     * Expects exactly [WebView, H5Fragment]. It adds the plugin as a JavaScript interface named by
     * plugin.defaultPayParam and returns it. A wrong type is caught, logged and gives null.
     */
    @BusMethod(uri = "payment/H5PayPlugin")
    public static Object h5PayPlugin(Context context, Object... objects) {
        if (objects != null && objects.length == 2) {
            if (objects[0] != null && objects[1] != null) {
                try {
                    WebView view = (WebView) objects[0];
                    H5PayPlugin plugin = new H5PayPlugin((H5Fragment) objects[1]);
                    view.addJavascriptInterface(plugin, plugin.defaultPayParam);
                    return plugin;
                } catch (Exception e) {
                    LogUtil.e("Failed to init pay plugin." + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Same pattern as h5PayPlugin, with the ID card camera plugin exposed under its own tag name.
     */
    @BusMethod(uri = "payment/CustomCameraPlugin")
    public static Object customCameraPlugin(Context context, Object... objects) {
        if (objects != null && objects.length == 2) {
            if (objects[0] != null && objects[1] != null) {
                try {
                    WebView view = (WebView) objects[0];
                    IDCardCameraH5Plugin plugin = new IDCardCameraH5Plugin((H5Fragment) objects[1]);
                    view.addJavascriptInterface(plugin, plugin.getTagName());
                    return plugin;
                } catch (Exception e) {
                    LogUtil.e("Failed to init custom camera plugin." + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Starts a bank data search with a null argument and returns null at once, whatever that
     * search does.
     */
    @BusMethod(uri = "payment/updatingDepositCard")
    public static Object updatingDepositCard(Context context, Object... objects) {
        PayBusinessSOTPClient.INSTANCE.sendGetBankDataSearch(null);
        return null;
    }

    /**
     * Opens the test settings screen only when Env.isTestEnv or Env.isBaolei is true; elsewhere
     * the call does nothing.
     */
    @BusMethod(uri = "payment/startTestActivity")
    public static Object startTestActivity(Context context, Object... objects) {
        if (Env.isTestEnv() || Env.isBaolei()) {
            Intent intent = new Intent();
            intent.setClass(context, SettingCtripPayTestActivity.class);
            context.startActivity(intent);
        }
        return null;
    }

    @BusMethod(uri="payment/getWPGServiceList")
    public static String[] getWPGServiceList(Context context, Object... params) {
        // Returns the string array resource with this fixed id from the caller's resources.
        return context.getResources().getStringArray(1476853760);
    }

    @BusMethod(uri = "payment/initCtripPay")
    public static ICtripPay initCtripPay(Context context, Object... params) {
        // Needs exactly [Bundle, ICtripPayCallBack]; any other count, a null or a wrong type gives
        // null.
        if (params.length == 2) {
            if (params[0] != null && params[1] != null) {
                if (!(params[0] instanceof Bundle)) {
                    return null;
                } else if (!(params[1] instanceof ICtripPayCallBack)) {
                    return null;
                }
                return CtripPayFactory.createFromBundle((Bundle)params[0], (ICtripPayCallBack)params[1]);
            }
        }

        return null;
    }

    @BusMethod(uri = "payment/initCtripPay2")
    public static void initCtripPay2(Context context, Object... params) {
        // Same checks as initCtripPay, but the created pay object is discarded.
        if (params.length == 2) {
            if (params[0] != null && params[1] != null) {
                if (params[0] instanceof Bundle && params[1] instanceof ICtripPayCallBack) {
                    CtripPayFactory.createFromBundle((Bundle)params[0], (ICtripPayCallBack)params[1]);
                }
            }
        }

    }

    @BusMethod(uri = "payment/initFastPay")
    public static ICtripPay initFastPay(Context context, Object... params) {
        ICtripPay return_ = null;
        // The entry model is built from the raw params. A null model, a result that is not an
        // ICtripPay, or a thrown error (shown as a toast) all return null.
        FastPayEntryModel entryModel = FastPayInitKt.getFastPayEntryModel(params);
        if (entryModel != null) {
            try {
                Object temp = Bus.callData(null, "payFast/initFastPayWithEntry", entryModel);
                return_ = temp instanceof ICtripPay ? (ICtripPay)temp : null;
            } catch (Throwable e) {
                CommonUtil.showToast(e.getMessage());
            }
        }
        return return_;
    }

    @BusMethod(uri="payment/buildThirdPay")
    public static void buildThirdPay(Context context, Object... params){
        // Needs a String first and at least two params; the second is used as the error callback
        // only when it is an IOnErrorCallback. The context must be a CtripBaseActivity, since that
        // cast is unchecked.
        if(null!=params&&params.length>=2&&params[0] instanceof String){
            Object handler=null;
            if(params[1] instanceof IOnErrorCallback){
                handler=params[1];
            }
            ThirdPayHelper.doPayment((CtripBaseActivity)context, (String)params[0], (IOnErrorCallback)handler);
        }
    }

    @BusMethod(uri="payment/showRefund")
    public static void showRefund(Context context, Object... params){
        // The order id is required; the refund callback is optional and taken only from a second
        // param of the right type.
        if(null!=params&&params.length>0&&params[0] instanceof String){
            String orderId=(String)params[0];
            IOnReundCallback callBack=null;
            if(params.length>1&&params[1] instanceof IOnReundCallback){
                callBack=(IOnReundCallback)params[1];
            }
            RefundDispatcher.dispatch(context,orderId,callBack);
        }


    }

    /**
     * Empty handler; the task is still found, so callers get null rather than a lookup failure.
     */
    @BusMethod(uri="payment/logout_handle_records")
    public static void clearWebLogout(Context context, Object... params) {
    }

    @BusMethod(uri="payment/db/getDatabaseHandler")
    public static DatabaseHandler getDatabaseHandler(Context context, Object... params){
        PayLogUtil.payLogDevTrace("o_pay_call_getDatabaseHandler", "getDatabaseHandler");
        // Logs a dev trace, then returns the payment database handler from getInstance.
        return PaymentDatabaseHandler.getInstance();
    }

    @BusMethod(uri="payment/db/doAfterDBReady")
    public static void doAfterDBReady(Context context, Object... params){
        // Only logs a dev trace; no other work is done.
        PayLogUtil.payLogDevTrace("o_pay_call_doAfterDBReady", "doAfterDBReady");
    }


    @BusMethod(uri="payment/sendSOTPPipeRequest")
    public static SenderResultModel sendSOTPPipeRequest(Context context, Object... params){
        // All six params are checked by position: cache bean, JSON string, Integer service id,
        // service code, trace id and callback. Any mismatch returns null without sending.
        if(null!=params&&params.length==6&&params[0] instanceof H5PipeCachebean
                &&params[1] instanceof String
                &&params[2] instanceof Integer
                &&params[3] instanceof String
                &&params[4] instanceof String
                &&params[5] instanceof SOTPClient.SOTPCallback){
            H5PipeCachebean cacheBean = (H5PipeCachebean)params[0];
            String json = (String)params[1];
            int serviceId = (Integer)params[2];
            String serviceCode = (String)params[3];
            String traceId = (String)params[4];
            SOTPClient.SOTPCallback callback = (SOTPClient.SOTPCallback)params[5];
            return PaymentRequestSender.instance.sendServiceMap(cacheBean,json,serviceId,serviceCode,traceId,callback);
        }
        return null;
    }

    @BusMethod(uri="payment/verifyPayParam")
    public static String verifyPayParam(Context context, Object... params){
        if(null!=params&&params.length>=3&&params[0] instanceof JSONObject&&params[1] instanceof JSONObject
                &&params[2] instanceof String){
            String result= PayOrderParamParser.validateParams((JSONObject)params[0],(JSONObject)params[1],(String)params[2]);
            // A null from the parser becomes an empty string, so callers never get null. Malformed
            // input gives the fixed text Pay Param Error instead.
            if(null==result){
                result="";
            }
            return result;
        }else{
            return  "Pay Param Error";
        }



    }

    @BusMethod(uri="payment/buildPayBundle")
    public static Bundle buildPayBundle(Context context, Object... params){
        // Each of the first three params becomes a JSONObject or null on its own, so the parser
        // may receive nulls; fewer than three params gives a null bundle.
        if(null!=params&&params.length>=3 ){
            JSONObject responseData=null;
            if(params[0] != null && params[0] instanceof JSONObject){
                responseData=(JSONObject)params[0];
            }
            JSONObject requestData=null;
            if(params[1] != null && params[1] instanceof JSONObject){
                 requestData=(JSONObject)params[1];
            }
            JSONObject extraData=null;
            if(params[2] != null && params[2] instanceof JSONObject){
                 extraData=(JSONObject)params[2];
            }
            return PayOrderParamParser.buildOrderBundle(responseData,requestData,extraData);
        }else{
            return null;
        }
    }

    @BusMethod(uri="payment/showPasswordControl")
    public static void showPasswordControl(Context context, Object... params){
        if(null!=params&&params.length>=2 ){
            JSONObject passWordParam=null;
            if(params[0] != null && params[0] instanceof JSONObject){
                passWordParam=(JSONObject)params[0];
            }
            VerifyResultCallback resultCallback=null;
            if(params[1] != null && params[1] instanceof VerifyResultCallback){
                resultCallback=(VerifyResultCallback) params[1];
            }
            // The controller starts only when both the param and the callback have the right
            // types; otherwise nothing happens and nothing is reported.
            if(null!=passWordParam && null!=resultCallback){
                PayVerifyController.factory.createController(passWordParam,resultCallback).start();
            }
        }
    }

    @BusMethod(uri="payment/isDeviceSupportFinger")
    public static boolean isDeviceSupportFinger(Context context, Object... params) {
        // A non-activity context shows the Pay-2000 busy toast and reports false.
        if(!(context instanceof CtripBaseActivity)) {
            CommonUtil.showToast("系统繁忙,请稍后重试(Pay-2000)");
            return false;
        }else{
            return FingerPassUtilKt.isDeviceSupportFinger((CtripBaseActivity) context);
        }
    }

    @BusMethod(uri="payment/verifyFastPayParam")
    public static String verifyFastPayParam(Context context, Object... params){
        if(null!=params&&params.length>0&&params[0] instanceof JSONObject){
            // Like verifyPayParam: null becomes an empty string, and a missing or non-JSON first
            // param gives Pay FastParam Error.
            String result= PayRequestFieldValidator.getMissingFieldCode((JSONObject)params[0]);
            if(null==result){
                result="";
            }
            return result;
        }else{
            return  "Pay FastParam Error";
        }

    }

    @BusMethod(uri="payment/payAgreementSigned")
    public static void payAgreementSigned(Context context,Object ...params){
        if(!(context instanceof CtripBaseActivity)) {
            CommonUtil.showToast("系统繁忙,请稍后重试(Pay-2001)");
        }else{
            // Forwards the params unchanged to the payLight/agreementSign task; a non-activity
            // context gets the Pay-2001 toast instead.
            Bus.callData(context,"payLight/agreementSign",params);
        }
    }

    @BusMethod(uri="payment/goFinishPayActivity")
    public static void goFinishPayActivity(Context context, Object... params) {
        if(!(context instanceof CtripBaseActivity)) {
            CommonUtil.showToast("系统繁忙,请稍后重试(Pay-2000)");
        }else{
            // Only a non-null String first param is passed on; anything else does nothing.
            if(null!=params&&params.length>0&&null!=params[0]&&params[0] instanceof String){
                PayUtil.finishPayActivityWithFragment((CtripBaseActivity) context,(String)params[0]);
            }

        }
    }

    @BusMethod(uri="payment/NFCData")
    public static void parserNFCCard(Context context, Object... params) {
        // Needs exactly one param, an Intent; anything else is ignored.
        if (null != params && params.length == 1 && params[0] instanceof Intent) {
            NfcCardManager.getInstance().handleIntent((Intent)params[0]);
        }
    }
    @BusMethod(uri="payment/isOpendQRCode")
    public static boolean isOpendQRCode(Context context, Object... params) {
        // True only when the stored QRCODE_ISOPEND value is 1; an absent value reads as 0, giving
        // false.
        return QRCodeUtils.getInt2("QRCODE_ISOPEND", 0) == 1;
    }

    @BusMethod(uri = "payment/init")
    public static void init(Context context, Object... params) {
        if(context != null && context instanceof Application) {
            Application app = (Application)context;
            // Needs an Application context and at least one param; the init runs only when the
            // first one is a String.
            if (params != null&&params[0] instanceof String) {
                CtripPayInit.INSTANCE.init(app, (String)params[0]);
            }
        }
    }

    @BusMethod(uri = "payment/dnList")
    public static void dnList(Context context, Object... params) {
        // Resets the scan pay manager; params are ignored.
        ScanPayManager.getInstance().reset();
    }

    @BusMethod(uri = "payment/alipay")
    public static void alipay(Context context, Object... params) {
        // Needs [ResultCallback3, ThirdPayRequestViewModel, FragmentActivity] in that order; any
        // mismatch skips the payment silently.
        if(null!=params && params.length>=3 && params[0] instanceof ResultCallback3
                && params[1] instanceof ThirdPayRequestViewModel
                && params[2] instanceof FragmentActivity){
            new AlipayController((ResultCallback3) params[0], (ThirdPayRequestViewModel) params[1],
                    (FragmentActivity) params[2],false).startAlipaySimple();
        }
    }
}
