/*
 * Keeps the order summary JSON from the page in a static field of HybridPayHandler for later
 * native use, logs it, and always replies success with no payload.
 */
package ctrip.android.pay.view.hybrid.job;

import ctrip.android.pay.view.risk.HybridPayHandler;
import ctrip.android.pay.view.hybrid.PayBusinessJob;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.core.util.CommonUtil;
import ctrip.business.util.FileLogUtil;

import org.json.JSONObject;

/**
 * 订单概要 Job
 */

public class OrderSummaryJob extends BaseJob {

    public OrderSummaryJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener) {

        //Hybrid 页面向Native写入缓存
        if (param != null) {
            // The summary is held in a static field, so it outlives this job and is replaced by
            // the next call. A null param leaves the previous summary in place.
            HybridPayHandler.orderSummaryJson = param;

            FileLogUtil.writePaymentLog("HYBRID_LOG_TAG |  OrderSummayJsonValue :" + param.toString());
        } else {
            // The toast about null input appears only outside production builds.
            if (!FileLogUtil.isProduct()) {
                CommonUtil.showToast("订单概要传入的Json为null");
            }
        }

        // Reached on both paths, so the page gets success even when nothing was stored.
        PayBusinessJob.respondSuccess(null, businessResultListener);
    }
}
