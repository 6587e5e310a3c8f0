/*
 * Static entry points for third-party payment. doPayment parses the caller's JSON into a
 * ThirdPaymentVO and hands it to ThirdPayController2. The request, submit and query methods
 * forward that VO to the sender classes with a callback. startThirdPayActivity stores a controller
 * in GlobalDataController before opening ThirdPayActivity. go2RiskControlPage resets the VO's
 * risk-control state and pushes a RiskControlFragment onto the host activity.
 */
package ctrip.android.pay.thirdpay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.risk.RiskControlFragment;
import ctrip.android.pay.business.risk.RiskSubtypeCallback;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.controller.IPayController;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.service.PayListSearchResponse;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.sender.callback.PayInfoSender;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.pay.view.viewmodel.ThirdRiskControlModel;
import ctrip.business.pay.IOnErrorCallback;

@Keep
public final class ThirdPayHelper {

    /**
     * A JSON string that fails to parse reaches startPayment as a null VO, because asModel
     * swallows the error.
     */
    public static void doPayment(CtripBaseActivity activity, String jsonData, IOnErrorCallback errorCallback) {
        ThirdPaymentVO vo = asModel(jsonData);
        ThirdPayController2.startPayment(activity, vo, errorCallback);
    }

    public static void toastSysError(String ptag) {
        // The ptag is placed after a "P" inside the parentheses, so ptag "12" shows as "(P12)".
        CommonUtil.showToast(String.format("系统异常，请重试(P%s)", ptag));
    }

    public static void go2RiskControlPage(FragmentActivity hostActivity, RiskSubtypeCallback mExcuteBlockProcess,
                                          ThirdPaymentVO vo) {
        // A null VO or a VO without risk control returns silently and shows no page. subtypeInfo
        // and requestInfo are then dereferenced without checks.
        if (vo == null) {
            return;
        }
        ThirdRiskControlModel thirdRiskControlModel = vo.riskControl;
        if (thirdRiskControlModel == null) return;

        RiskSubtypeInfo riskSubtypeInfo = thirdRiskControlModel.subtypeInfo;
        // 设置risk_PayType为第三方支付，并重置风控校验状态
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Third;
        // Clearing the passed flag, entered code, reference id and card data makes the fragment
        // start from an unverified state instead of reusing an earlier attempt.
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.verifyCodeFromInput = "";
        riskSubtypeInfo.referenceID = "";
        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.bindCardInformationModel = null;
        // The request sent from the risk page carries the VO's current payToken.
        thirdRiskControlModel.requestInfo.payToken = vo.payToken;

        RiskControlFragment fragment = new RiskControlFragment();
        fragment.setmExcuteBlockProcess(mExcuteBlockProcess);
        fragment.setRiskSubmitRequestInfo(thirdRiskControlModel.requestInfo);
        fragment.setSubType(riskSubtypeInfo);
        // The fragment is added with its class name as the tag.
        CtripFragmentExchangeController.addFragment(hostActivity.getSupportFragmentManager(), fragment,
                RiskControlFragment.class.getName());
    }

    public static void requestPayInfo(ThirdPaymentVO vo, PaySOTPCallback<PayListSearchResponse> callback) {
        // vo is dereferenced here, so it must be non-null. isUnified selects between the unified
        // and the regular payment-info request.
        if (!vo.isUnified)
            PayInfoSender.INSTANCE.requestPaymentInfo(callback, vo);
        else
            PayInfoSender.INSTANCE.requestUnifiedPaymentInfo(callback, vo);
    }

    public static void requestPayment(ThirdPaymentVO vo, PaySOTPCallback<PaymentSubmitSearchResponse> callback) {
        PaymentRequestSender.sendThirdPaySubmit(vo, callback);
    }

    public static void queryPayResult(ThirdPaymentVO vo, PaySOTPCallback<PaymentQueryPayResultResponse> callback) {
        PaymentRequestSender.sendThirdQueryPayResult(vo, callback);
    }

    public static void startThirdPayActivity(Activity activity,
                                             IPayController payController) {
        // Nothing is registered or started when either argument is null.
        if (activity == null || payController == null) {
            return;
        }
        // The controller is stored globally before the activity starts, so the activity can find
        // it once it opens.
        GlobalDataController.putPayController(payController);
        Intent intent = new Intent(activity, ThirdPayActivity.class);
        // The controller's class name travels under the "CLASS_NAME" extra.
        intent.putExtra("CLASS_NAME", payController.getClass().getName());
        activity.startActivity(intent);
    }

    private static ThirdPaymentVO asModel(String jsonData) {
        ThirdPaymentVO vo;
        try {
            // Any Throwable from parsing, not just a JSON syntax error, ends in a null result
            // after the stack trace is printed.
            vo = JSON.parseObject(jsonData, ThirdPaymentVO.class);
        } catch (Throwable e) {
            vo = null;
            e.printStackTrace();
        }
        return vo;
    }
}
