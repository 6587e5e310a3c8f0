package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.component.H5UrlLoader;
import ctrip.android.pay.view.component.PayRefundHelper;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.pay.IOnReundCallback;

import org.json.JSONObject;

public class RefundJob extends BaseH5Job {

    public RefundJob(H5Fragment fragment) {
        super(fragment);
    }

    public RefundJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final JSONObject object, H5BusinessJob.BusinessResultListener listener) {
        if (object != null) {
            PayRefundHelper.startRefund(activity, object.toString(), new IOnReundCallback() {
                @Override
                public void onRefundCallback() {
                    String from = H5UrlLoader.getQuerySeparator(PayResourcesUtilKt.getStringFromJson(object, "from"));
                    String url = from + "from=" + "refund";
                    if (fragment != null && !TextUtils.isEmpty(url)) {
                        H5UrlLoader.loadUrl(fragment, url);
                    }
                }
            });
        } else {
            CommonUtil.showToast("系统繁忙，请稍后重试(Refund)");
        }
    }
}
