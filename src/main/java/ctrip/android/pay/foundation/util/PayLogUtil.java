/*
 * Thin logging layer over UBTLogUtil for error, dev-trace, page-view, trace and action events.
 * Most entry points drop the event when its key is empty, and several substitute an empty map for
 * a null one before calling UBTLogUtil. Overloads taking order, request and business ids build
 * their map through getTraceExt, and string-payload overloads wrap the payload under a "data" key.
 * The exception helpers report the throwable first; the dev-trace variants then send its stack
 * trace as text under the given key.
 */
package ctrip.android.pay.foundation.util;

import android.text.TextUtils;

import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PayLogUtil {

    /**
     * A null logInfo becomes an empty map, and every error is sent with the same fixed second
     * argument "76".
     */
    public static void logException(Throwable throwable, Map<String, Object> logInfo) {
        if (logInfo == null) {
            logInfo = new HashMap<>();
        }

        UBTLogUtil.logError(throwable, "76", logInfo);
    }

    /**
     * @param throwable
     * @param orderId   order id
     * @param requestId request id
     * @param extInfo   extend info
     */
    public static void logException(Throwable throwable, long orderId, String requestId, String extInfo) {
        // Keys here are "orderID", "requestID" and "businessType", spelled differently from the
        // "orderId", "requestId" and "merchantId" that getTraceExt produces. orderId is always
        // present, even when 0, while empty strings are left out.
        Map<String, Object> logInfo = new HashMap<>();

        logInfo.put("orderID", orderId);
        if (!TextUtils.isEmpty(requestId)) {
            logInfo.put("requestID", requestId);
        }
        if (!TextUtils.isEmpty(extInfo)) {
            logInfo.put("businessType", extInfo);
        }

        logException(throwable, logInfo);
    }

    /**
     * @param throwable    throwable
     * @param devTraceKey   dev trace key
     * @param orderId      order id
     * @param requestId    request id
     * @param businessType businessType
     */
    public static void logExceptionWithDevTrace(Throwable throwable, String devTraceKey, long orderId, String requestId, String businessType) {
        // throwable must be non-null, since its stack trace is read. The map goes to the error log
        // first and only afterwards gains the "exception" key for the dev trace.
        Map<String, Object> extinfo = getTraceExt(orderId, requestId, businessType, "");
        logException(throwable, extinfo);

        extinfo.put("exception", Arrays.toString(throwable.getStackTrace()));
        logDevTrace(devTraceKey, extinfo);
    }

    /**
     * dev null-ext trace with data and exception stack trace
     *
     * @param throwable   throwable
     * @param devTraceKey  dev trace key
     */
    public static void logExceptionWithDevTrace(Throwable throwable, String devTraceKey) {
        // Reports the error with an empty info map, then sends the stack trace as the "data" value
        // of a dev trace.
        logException(throwable, null);

        payLogDevTrace(devTraceKey, Arrays.toString(throwable.getStackTrace()));
    }

    public static void payLogDevTrace(String trace, String data) {
        logDevTrace(trace, getUserInfoMap(data));
    }

    public static void payLogDevTrace(String trace) {
        logDevTrace(trace, null);
    }

    /**
     * @param trace    spm code
     * @param logInfo  log info
     */
    public static void logDevTrace(String trace, Map<String, ?> logInfo) {
        // A null or empty trace key drops the event silently.
        if (TextUtils.isEmpty(trace)) {
            return;
        }

        // null is allowed with this method
        if (logInfo == null) {
            logInfo = new HashMap<>();
        }

        UBTLogUtil.logDevTrace(trace, logInfo);
    }

    /**
     * @param trace        spm code
     * @param orderId      order id
     * @param requestId    request id
     * @param businessType businessType
     * @param extinfo      extend info
     */
    public static void logDevTrace(String trace, long orderId, String requestId, String businessType, String extinfo) {
        // Same guard as the map overload, checked before the map is built.
        if (TextUtils.isEmpty(trace)) {
            return;
        }
        logDevTrace(trace, getTraceExt(orderId, requestId, businessType, extinfo));
    }

    public static void logDevTrace(String trace, long orderId, String requestId, String businessType) {
        logDevTrace(trace, orderId, requestId, businessType, "");
    }

    /**
     * @param pagename
     */
    public static void logPage(String pagename) {
        if (TextUtils.isEmpty(pagename)) {
            return;
        }

        // Unlike the two-argument overload, this passes null straight to UBTLogUtil instead of an
        // empty map.
        UBTLogUtil.logPageView(pagename, null);
    }

    /**
     * @param pagename pagename
     * @param logInfo  logInfo
     */
    public static void logPage(String pagename, Map<String, Object> logInfo) {
        if (TextUtils.isEmpty(pagename)) {
            return;
        }

        if (logInfo == null) {
            logInfo = new HashMap<>();
        }
        UBTLogUtil.logPageView(pagename, logInfo);
    }

    public static void paylogTrace(String pagename, String data) {
        // Builds the same {"data": data} map as getUserInfoMap, leaving it empty when data is
        // empty.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            map.put("data", data);
        }
        logTrace(pagename, map);
    }

    /**
     * @param pagename     spm code
     * @param orderId      order id
     * @param requestId    request id
     * @param businessType businessType
     */
    public static void logTrace(String pagename, long orderId, String requestId, String businessType) {
        // Has no empty-pagename guard and calls UBTLogUtil directly, unlike the map overload.
        UBTLogUtil.logTrace(pagename, getTraceExt(orderId, requestId, businessType, ""));
    }

    public static void logTrace(String pagename, Map<String, ?> logInfo) {
        if (TextUtils.isEmpty(pagename)) {
            return;
        }

        // null is allowed with this method
        if (logInfo == null) {
            logInfo = new HashMap<>();
        }

        UBTLogUtil.logTrace(pagename, logInfo);
    }

    /**
     * Example: (123, "", "hotel", "") gives {orderId=123, merchantId=hotel}; the business type is
     * stored under "merchantId".
     */
    public static Map<String, Object> getTraceExt(long orderId, String requestId, String businessType, String extinfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        if (!TextUtils.isEmpty(requestId)) {
            map.put("requestId", requestId);
        }
        // 业务线 业务类型
        if (!TextUtils.isEmpty(businessType)) {
            map.put("merchantId", businessType);
        }
        if (!TextUtils.isEmpty(extinfo)) {
            map.put("extend", extinfo);
        }

        return map;
    }

    public static void logAction(String spm) {
        logAction(spm, null);
    }

    public static void logAction(String spm, Map<String, Object> logInfo) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        // logInfo passes through as given, so logAction(spm) sends null rather than an empty map.
        UBTLogUtil.logAction(spm, logInfo);
    }

    public static void logAction( String spm, long orderId
            , String requestId, String merchantId) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        logAction(spm, getTraceExt(orderId, requestId, merchantId, ""));
    }

    public static void payLogAction( String spm, String userInfo) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        logAction(spm, getUserInfoMap(userInfo));
    }

    public static void payLogAction(String spm, LogTraceViewModel logTraceViewModel) {
        // A null model falls back to an action with no info. Otherwise the merchant is passed
        // empty, so the map holds only orderId and, if present, requestId.
        if (logTraceViewModel == null) {
            logAction(spm);
            return;
        }
        logAction(spm, logTraceViewModel.getMOrderID(), logTraceViewModel.getMRequestID()
                , "");
    }

    private static Map<String, Object> getUserInfoMap(String userInfo) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userInfo)) {
            map.put("data", userInfo);
        }
        return map;
    }
}
