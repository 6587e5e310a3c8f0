/*
 * Maps a business code string from the H5 bridge to one job class and launches it through a fresh
 * JobLauncher bound to the calling fragment. Each launched job decides for itself whether and when
 * to answer through the listener. Unknown codes are answered at once with a not-exist result.
 * respondSuccess is the shared helper jobs use to send a success result with a JSON payload.
 */
package ctrip.android.pay.view.hybrid;

import ctrip.android.pay.view.hybrid.job.CashierPayJob;
import ctrip.android.pay.view.hybrid.job.PaymentSettingsReadJob;
import ctrip.android.pay.view.hybrid.job.RefundJob;
import ctrip.android.pay.view.hybrid.job.PayFinishJob;
import ctrip.android.pay.view.hybrid.job.BindToPayJob;
import ctrip.android.pay.view.hybrid.job.OrderSummaryJob;
import ctrip.android.pay.view.hybrid.job.PaymentSettingsWriteJob;
import ctrip.android.pay.view.hybrid.job.BusinessCode11000Job;
import ctrip.android.pay.view.hybrid.job.BusinessCode12000Job;
import ctrip.android.pay.view.hybrid.job.FastPayJob;
import ctrip.android.pay.view.hybrid.job.WeChatMarkJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

/**
 * 支付在HYBRID中处理的业务单位汇总
 */
public class PayBusinessJob extends H5BusinessJob {

    /**
     * businessCode must be non-null because equals is called on it. Each comparison is an exact
     * string match, so every code selects at most one job.
     */
    @Override
    public void doBusinessJob(final String businessCode, final H5Fragment fragment, final JSONObject jsonObject, final BusinessResultListener onBusinessResultListener) {
        // A new launcher is created per request, so no state is carried between requests through
        // it.
        JobLauncher launcher = new JobLauncher(fragment);

        if (businessCode.equals("10000")) {
            //native读取hybrid缓存支付设置
            launcher.runJob(PaymentSettingsReadJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("10001")) {
            //hybrid写native缓存支付设置
            launcher.runJob(PaymentSettingsWriteJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("10002")) {
            // 接收订单概要
            launcher.runJob(OrderSummaryJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("11000")) {
            launcher.runJob(BusinessCode11000Job.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("12000")) {
            launcher.runJob(BusinessCode12000Job.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("13000")) {
            //快支付控制
            launcher.runJob(FastPayJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("13001")) {
            //绑定到支付系统
            launcher.runJob(BindToPayJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("13002")) {
            //hybrid 调用收银台
            launcher.runJob(CashierPayJob.class, jsonObject, onBusinessResultListener);
        } else if (businessCode.equals("13003")) {
            //hybrid 调用收银台,并且只是返回支付结果页
            launcher.runJob(PayFinishJob.class, jsonObject, onBusinessResultListener);
        }else if (businessCode.equals("14000")) {
            //风险退款
            launcher.runJob(RefundJob.class, jsonObject, onBusinessResultListener);
        }else if (businessCode.equals("10003")) {
            // Code "10003" is tested after "14000", but since every test is an exact match, this
            // order does not change which job runs.
            launcher.runJob(WeChatMarkJob.class, jsonObject, onBusinessResultListener);
        }  else {
            //找不到的业务号码
            onBusinessResultListener.businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_BusinessCode_Not_Exist, null, null);
        }
    }

    /**
     * Sends BusinessResultCode_Sucess with the given JSON and an empty string as the third
     * argument. A null payload is passed through as is, as OrderSummaryJob does. The listener must
     * be non-null.
     */
    public static void respondSuccess(JSONObject jsonObjectParam, BusinessResultListener onBusinessResultListener) {
        onBusinessResultListener.businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, jsonObjectParam, "");
    }

}
