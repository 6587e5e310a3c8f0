package ctrip.android.pay.view.hybrid;

import ctrip.android.pay.view.h5jobs.AliAuthJob;
import ctrip.android.pay.view.h5jobs.AliPayWithholdJob;
import ctrip.android.pay.view.h5jobs.BaseH5Job;
import ctrip.android.pay.view.h5jobs.BindToPayJob;
import ctrip.android.pay.view.h5jobs.FastPayCloseJob;
import ctrip.android.pay.view.h5jobs.FastPayEntryJob;
import ctrip.android.pay.view.h5jobs.FingerprintJob;
import ctrip.android.pay.view.h5jobs.H5AgreementSignJob;
import ctrip.android.pay.view.h5jobs.H5PayPasswordSettingJob;
import ctrip.android.pay.view.h5jobs.H5VerifyJob;
import ctrip.android.pay.view.h5jobs.NfcOpenSettingsJob;
import ctrip.android.pay.view.h5jobs.NfcSessionJob;
import ctrip.android.pay.view.h5jobs.NfcStatusJob;
import ctrip.android.pay.view.h5jobs.PayDataFromNativeJob;
import ctrip.android.pay.view.h5jobs.PointBindH5Job;
import ctrip.android.pay.view.h5jobs.RealNameBindCardJob;
import ctrip.android.pay.view.h5jobs.RealNameBindResultJob;
import ctrip.android.pay.view.h5jobs.RefundJob;
import ctrip.android.pay.view.h5jobs.SavePaymentRouteJob;
import ctrip.android.pay.view.h5jobs.SendAuthMessageJob;
import ctrip.android.pay.view.h5jobs.SetOrderSummaryJob;
import ctrip.android.pay.view.h5jobs.ShortcutUnionPayJob;
import ctrip.android.pay.view.h5jobs.ThirdPayJob;
import ctrip.android.pay.view.h5jobs.WeChatStatusJob;
import ctrip.android.pay.view.h5jobs.WeChatWithholdJob;
import ctrip.android.pay.qrcode.scan.h5.ScanPayH5Plugin;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

/**
 * 支付在HYBRID中处理的业务单位汇总
 * The numbered business codes follow the older PayBusinessJob; a job with no number there is
 * called by its class name.
 */
public class HybridBusinessJob extends H5BusinessJob {

    @Override
    public void doBusinessJob(final String businessCode, final H5Fragment fragment, final JSONObject jsonObject, final BusinessResultListener onBusinessResultListener) {
        BaseH5Job job = createJob(businessCode, fragment);
        if (job != null) {
            job.execute(jsonObject, onBusinessResultListener);
        } else {
            //找不到的业务号码
            onBusinessResultListener.businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_BusinessCode_Not_Exist, null, null);
        }
    }

    private BaseH5Job createJob(String businessCode, H5Fragment fragment) {
        if (businessCode == null) {
            return null;
        }
        switch (businessCode) {
            case "10000":
                //hybrid读native缓存支付设置
                return new PayDataFromNativeJob(fragment);
            case "10001":
                //hybrid写native缓存支付设置
                return new SavePaymentRouteJob(fragment);
            case "10002":
                //订单概要
                return new SetOrderSummaryJob(fragment);
            case "10003":
                return new WeChatStatusJob(fragment);
            case "11000":
                //指纹
                return new FingerprintJob(fragment);
            case "13001":
                //绑定到支付系统
                return new BindToPayJob(fragment);
            case "13002":
                //hybrid 调用收银台
                return new FastPayEntryJob(fragment);
            case "13003":
                //hybrid 调用收银台,并且只是返回支付结果页
                return new FastPayCloseJob(fragment);
            case "14000":
                //退款
                return new RefundJob(fragment);
            case "AliPayWithholdJob":
                return new AliPayWithholdJob(fragment);
            case "WeChatWithholdJob":
                return new WeChatWithholdJob(fragment);
            case "AliAuthJob":
                return new AliAuthJob(fragment);
            case "H5AgreementSignJob":
                return new H5AgreementSignJob(fragment);
            case "H5VerifyJob":
                return new H5VerifyJob(fragment);
            case "H5PayPasswordSettingJob":
                return new H5PayPasswordSettingJob(fragment);
            case "NfcSessionJob":
                return new NfcSessionJob(fragment);
            case "NfcStatusJob":
                return new NfcStatusJob(fragment);
            case "NfcOpenSettingsJob":
                return new NfcOpenSettingsJob(fragment);
            case "ShortcutUnionPayJob":
                return new ShortcutUnionPayJob(fragment);
            case "PointBindH5Job":
                return new PointBindH5Job(fragment.getActivity());
            case "RealNameBindCardJob":
                return new RealNameBindCardJob(fragment);
            case "RealNameBindResultJob":
                return new RealNameBindResultJob(fragment);
            case "SendAuthMessageJob":
                return new SendAuthMessageJob(fragment);
            case "ThirdPayJob":
                return new ThirdPayJob(fragment);
            case "ScanPayH5Plugin":
                return new ScanPayH5Plugin(fragment);
            default:
                return null;
        }
    }
}
