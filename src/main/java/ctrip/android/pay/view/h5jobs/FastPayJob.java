/*
 * Runs the fast-pay flow (operation 11003, caller 2) for an H5 request via CtripPayProxy and
 * reports the outcome in two ways. First, the callback sends resultCode, isUseTravelMoney,
 * orderid, billNo and isNotNeedDelivery back to the page. Then, only when the job was built from a
 * fragment and the result is 0, it logs a dev trace and reloads the fragment with the request's
 * sback url plus order details. The callback reads the captured request object again, so it must
 * still hold sback, bustype and paytype at that point.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.component.H5UrlLoader;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.pay.bus.CtripPayProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPayJob extends BaseH5Job {

    public FastPayJob(H5Fragment fragment) {
        super(fragment);
    }

    /**
     * Set only by the Activity constructor, and used as the commit host when there is no fragment.
     */
    private Activity hostActivity;

    public FastPayJob(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    @Override
    public void execute(final JSONObject object, final H5BusinessJob.BusinessResultListener listener) {
        IOnPayCallBack iOnPayCallBack = new IOnPayCallBack() {
            @Override
            public boolean onResult(Activity activity, String cacheKey) {
                // These are the defaults if parsing fails. If cacheKey is not valid JSON,
                // resultCode stays 0 and the success branch is entered. buildSbackUrl then fails
                // on the same string, so the reload is skipped after the trace is logged.
                boolean isNotNeedDelivery = false;
                boolean isUseTravelMoney = false;
                long orderid = 0;
                String billNo = "";
                int resultCode = 0;
                try {
                    // Every field is required. A missing key throws before the callback is built,
                    // and the page then receives nothing for this result.
                    JSONObject result = new JSONObject(cacheKey);
                    resultCode = result.getInt("resultcode");
                    isNotNeedDelivery = result.getBoolean("isNotNeedDelivery");
                    isUseTravelMoney = result.getBoolean("isUseTravelMoney");
                    orderid = result.getLong("orderid");
                    billNo = result.getString("billNo");
                    JSONObject callBackToH5JSONObject = new JSONObject();
                    callBackToH5JSONObject.put("resultCode", resultCode);
                    callBackToH5JSONObject.put("isUseTravelMoney", isUseTravelMoney);
                    callBackToH5JSONObject.put("orderid", orderid);
                    callBackToH5JSONObject.put("billNo", billNo);
                    callBackToH5JSONObject.put("isNotNeedDelivery", isNotNeedDelivery);
                    H5Helper.callBackToH5(callBackToH5JSONObject, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    //只有在支付成功的时候才进行sback相关的处理，
                    if (fragment != null && resultCode == 0) {
                        String requestId = PayResourcesUtilKt.getStringFromJson(object, "requestid");
                        int busType = object.getInt("bustype");

                        Map<String, Object> mapTemp = new HashMap<>();
                        mapTemp.put("orderId", orderid);
                        mapTemp.put("requestId", requestId);
                        mapTemp.put("businessType", busType);
                        mapTemp.put("url", object.getString("sback"));
                        PayLogUtil.logDevTrace("o_pay_hybrid_to_fastpay_success", mapTemp);
                        H5UrlLoader.loadUrl(fragment, buildSbackUrl(object, cacheKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns false on every path, whereas the other fast-pay jobs return true.
                return false;
            }
        };
        try {
            // Commits on the fragment's current activity when the job was built from a fragment,
            // otherwise on hostActivity. A CtripPayException from init or commit is only printed.
            CtripPayProxy.initFastPay(object.toString(), 11003, 2, iOnPayCallBack)
                    .commit(fragment != null ? fragment.getActivity() : hostActivity);
        } catch (CtripPayException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the payment result to the request's sback url. orderID and billNo come from the
     * result JSON; externalNo (optional), payType and busType come from the request; price is
     * added only when oamount is present. Example, assuming getQuerySeparator gives ?: sback a/b,
     * orderid 12, billNo B1, paytype 2, bustype 8, with no extno or oamount, yields
     * a/b?orderID=12&billNo=B1&payType=2&busType=8.
     */
    public String buildSbackUrl(JSONObject object, String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        String url = object.getString("sback");
        if (!Env.isProductEnv()) {
            PayFileLogUtilKt.payFileWritePaymentLog("HYBRID_LOG_TAG | buildParamForSback：" + url);
        }
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(H5UrlLoader.getQuerySeparator(url));
        long orderID = resultObj.getLong("orderid");
        sbUrl.append("orderID=").append(orderID).append("&");

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips externalNo.
        if (!object.isNull("extno")) {
            String extNo = object.getString("extno");
            sbUrl.append("externalNo=").append(extNo).append("&");
        }

        String billNo = resultObj.getString("billNo");
        sbUrl.append("billNo=").append(billNo).append("&");
        // paytype and bustype are required. A missing one throws JSONException, and the callback's
        // catch then skips the reload.
        int payType = object.getInt("paytype");
        sbUrl.append("payType=").append(payType).append("&");
        int busType = object.getInt("bustype");
        // busType is the last mandatory parameter and has no trailing &, so the optional price
        // must add its own leading &.
        sbUrl.append("busType=").append(busType);

        if (!object.isNull("oamount")) {
            int price = object.getInt("oamount");
            sbUrl.append("&");
            sbUrl.append("price=").append(price);
        }
        return url + sbUrl.toString();
    }
}
