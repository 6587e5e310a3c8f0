/*
 * Shows the refund view with the request JSON. When the refund callback fires, it loads the page's
 * "from" URL into the fragment with from=refund appended. A null request only shows a busy toast,
 * and the listener is never called.
 */
package ctrip.android.pay.view.hybrid.job;

import android.text.TextUtils;

import ctrip.android.pay.bus.widget.IOnReundCallback;
import ctrip.android.pay.view.risk.HybridPayHandler;
import ctrip.android.pay.view.risk.RefundViewHelper;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.core.util.CommonUtil;

import org.json.JSONObject;

/**
 * 风险退款
 */

public class RefundJob extends BaseJob {

    public RefundJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(final JSONObject param, final H5BusinessJob.BusinessResultListener businessResultListener) {
        //参数不为空才处理
        if (param != null) {
            RefundViewHelper.showRefundView(activity, param.toString(), new IOnReundCallback() {
                @Override
                public void onRefundCallback() {
                    String backUrlParamName = "from";
                    // For a from value V, the URL becomes V + separator + "from=refund". When from
                    // is missing, the base is empty, so only the separator and the query remain.
                    String backValue = param.optString(backUrlParamName, "");
                    String separator = HybridPayHandler.getUrlSeparator(backValue);
                    String handleUrl = backValue + separator + backUrlParamName + "=refund";

                    if (!TextUtils.isEmpty(handleUrl)) {
                        HybridPayHandler.loadHybridUrl(fragment,handleUrl);
                    }
                }
            });
        } else {
            // A null param shows the toast and sends no reply.
            CommonUtil.showToast("系统繁忙，请稍后重试(Refund)");
        }
    }
}
