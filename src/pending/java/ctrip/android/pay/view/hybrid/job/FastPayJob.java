/*
 * Runs a pay task with action code 11003 and flow type 2 from the request JSON. Its callback
 * reports resultcode, the delivery and travel-account flags, the order id and the bill number back
 * to the page. When the code is 0, it also loads the page's sback URL into the fragment, with
 * order details appended by buildSbackUrl. The callback returns false, unlike the cashier and
 * finish jobs.
 */
package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;

import ctrip.android.pay.bus.component.CtripPayException;
import ctrip.android.pay.bus.initpay.IOnPayCallBack;
import ctrip.android.pay.view.risk.HybridPayHandler;
import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.pay.view.sdk.PayFacade;
import ctrip.android.pay.view.sdk.fastpay.FastPayRequest;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.util.FileLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快支付控制
 */

public class FastPayJob extends BaseJob {

    public FastPayJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener businessResultListener) {
        FastPayRequest fastPayRequest = new FastPayRequest(param.toString());
        fastPayRequest.actionCode = 11003;
        fastPayRequest.flowType = 2;
        fastPayRequest.callback = new IOnPayCallBack() {
            @Override
            public boolean onResult(Activity activity, String responseStr) {
                // Starts at 0, so when parsing fails before resultcode is read, the sback step
                // below is still attempted. If resultcode was read before a later field failed,
                // that read value decides.
                int resultCode = 0;//快支付的状态码
                try {
                    JSONObject resultJson = new JSONObject(responseStr);
                    resultCode = resultJson.getInt("resultcode");
                    // All five response fields are required. If any is missing, the listener is
                    // not called, but the sback step below still runs.
                    boolean isNotNeedDelivery = resultJson.getBoolean("isNotNeedDelivery");//是否不需要配送地址
                    boolean isUseTravelMoney = resultJson.getBoolean("isUseTravelMoney");//是否使用了差旅账户
                    long orderId = resultJson.getLong("orderid");//订单ID
                    String billNo = resultJson.getString("billNo");//账单号

                    JSONObject finalResultJson = new JSONObject();
                    finalResultJson.put("resultCode", resultCode);
                    finalResultJson.put("isUseTravelMoney", isUseTravelMoney);
                    finalResultJson.put("orderid", orderId);
                    finalResultJson.put("billNo", billNo);
                    finalResultJson.put("isNotNeedDelivery", isNotNeedDelivery);

                    PayBusinessJob.respondSuccess(finalResultJson, businessResultListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 状态码为0时加载sback页面，即使上面的解析未全部成功
                try {
                    // buildSbackUrl parses the response again and needs sback, paytype and bustype
                    // in param, so any missing piece is caught here and no page is loaded.
                    if (resultCode == 0) {
                        HybridPayHandler.loadHybridUrl(fragment,buildSbackUrl(param, responseStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };

        try {
            PayFacade.createPayTask(fastPayRequest).commit(activity);
        } catch (CtripPayException e) {
            e.printStackTrace();
        }
    }

    /**
     * @using [url]?[参数部分]
     */
    public String buildSbackUrl(JSONObject param, String data) throws JSONException {
        // For a response with orderid 42 and billNo "B1", and paytype 1 and bustype 2 in param,
        // with no extno or oamount, the result is sback + separator +
        // "orderID=42&billNo=B1&payType=1&busType=2".
        JSONObject dataObject = null;
        dataObject = new JSONObject(data);
        String backValue = param.getString("sback");

        // The sback value is logged only outside production builds.
        if (!FileLogUtil.isProduct()) {
            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG | buildParamForSback：" + backValue);
        }

        StringBuilder backBuilder = new StringBuilder();
        String separator = HybridPayHandler.getUrlSeparator(backValue);
        backBuilder.append(separator);
        backBuilder.append("orderID=" + dataObject.getLong("orderid")).append("&");

        // isNull is true both for absent keys and for JSON null, so extno and oamount are
        // optional. The other fields throw JSONException when they are missing.
        if (!param.isNull("extno")) {
            backBuilder.append("externalNo=" + param.getString("extno")).append("&");
        }

        backBuilder.append("billNo=" + dataObject.getString("billNo")).append("&");
        backBuilder.append("payType=" + param.getInt("paytype")).append("&");
        backBuilder.append("busType=" + param.getInt("bustype"));
        // price gets its own leading "&" because busType is appended without a trailing one.
        if (!param.isNull("oamount")) {
            backBuilder.append("&");
            // Read with getInt, so a fractional amount is truncated. For example, 12.5 becomes
            // price=12.
            backBuilder.append("price=" + param.getInt("oamount"));
        }
        return backValue + backBuilder.toString();

    }
}
