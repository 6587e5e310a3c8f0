/*
 * Static helpers for a third-party payment flow, all stateless apart from the controller handed to
 * GlobalDataController. A JSON request becomes a ThirdPaymentVO through fastjson, and checkParams
 * validates it with numbered toast codes. Three server calls (pay info, payment, result query)
 * share one request setup: the request cannot be cancelled, no cover is shown, server errors are
 * displayed, and the result goes to the given BaseServerInterface. Other helpers open the
 * risk-control fragment with reset verification state, start ThirdPayActivity, and pass JSON
 * results back to an H5 page.
 */
package ctrip.android.pay.view.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.risk.RiskControlFragment;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.controller.IPayController;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.pay.view.viewmodel.ThirdPaymentVO;
import ctrip.android.pay.view.viewmodel.ThirdRiskControlModel;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayRequestViewModel;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.foundation.util.StringUtil;

import org.json.JSONObject;

@Keep
public final class ThirdPayHelper {

    public static final String ERROR_CODE_REQUEST_ID = "6001";
    public static final String ERROR_CODE_BUS_TYPE = "6002";
    public static final String ERROR_CODE_ORDER_ID = "6003";
    public static final String ERROR_CODE_ORDER_DESC = "6004";
    public static final String ERROR_CODE_CURRENCY = "6005";
    public static final String ERROR_CODE_ORDER_AMOUNT = "6006";
    public static final String ERROR_CODE_PAY_TYPE = "6007";

    /**
     * The model is null when the JSON cannot be parsed, and it is passed on as is.
     */
    public static void doPayment(CtripBaseActivity activity, String requestJson, ctrip.business.pay.a paymentCallback) {
        ThirdPaymentVO model = asModel(requestJson); // fastJson
        ctrip.android.pay.a.c.a(activity, model, paymentCallback);
    }

    /**
     * The model must be non-null. The checks run in a fixed order and stop at the first failure,
     * so at most one toast is shown. For example, with requestID set and busType still -1, only
     * "(P6002)" is shown and false is returned. The -1 values are the ThirdPaymentVO defaults, so
     * they mean the field was absent from the JSON.
     */
    public static boolean checkParams(ThirdPaymentVO model) {

        boolean pass = true;

        if (StringUtil.emptyOrNull(model.requestID)) {
            pass = false;
            toastParamsError(ERROR_CODE_REQUEST_ID);
        } else if (model.busType == -1) {
            pass = false;
            toastParamsError(ERROR_CODE_BUS_TYPE);
        } else if (model.orderId == -1) {
            pass = false;
            toastParamsError(ERROR_CODE_ORDER_ID);
        } else if (StringUtil.emptyOrNull(model.orderDesc)) {
            pass = false;
            toastParamsError(ERROR_CODE_ORDER_DESC);
        } else if (StringUtil.emptyOrNull(model.currency)) {
            pass = false;
            toastParamsError(ERROR_CODE_CURRENCY);
        } else if (model.orderAmount == -1) {
            pass = false;
            toastParamsError(ERROR_CODE_ORDER_AMOUNT);
        } else if (model.payType == -1) {
            pass = false;
            toastParamsError(ERROR_CODE_PAY_TYPE);
        }

        return pass;
    }

    private static void toastParamsError(String errorCode) {
        // The code is wrapped as "P" plus the code, for example "6003" becomes "(P6003)".
        CommonUtil.showToast(String.format("系统繁忙，请稍后重试(P%s)", errorCode));
    }

    public static void toastSysError(String errorCode) {
        CommonUtil.showToast(String.format("系统异常，请重试(P%s)", errorCode));
    }

    public static void go2RiskControlPage(FragmentActivity fa, ctrip.android.pay.business.risk.b excuteBlockProcess, ThirdPaymentVO model) {
        // The method returns silently when there is nothing to verify. riskControl.subtypeInfo
        // itself must be non-null.
        if (model == null || model.riskControl == null) {
            return;
        }
        ThirdRiskControlModel riskControlModel = model.riskControl;
        RiskSubtypeInfo riskSubtypeInfo = riskControlModel.subtypeInfo;
        // reset risk state for a third-party payment
        riskSubtypeInfo.risk_PayType = BasicPayTypeEnum.Third;
        riskSubtypeInfo.riskCtrlPassed = false;
        riskSubtypeInfo.verifyCodeFromInput = "";
        riskSubtypeInfo.referenceID = "";
        riskSubtypeInfo.selectBankCard = null;
        riskSubtypeInfo.bindCardInformationModel = null;
        RiskControlFragment riskControlFragment = new RiskControlFragment();
        riskControlFragment.setmExcuteBlockProcess(excuteBlockProcess);
        riskControlFragment.setRiskSubmitRequestInfo(riskControlModel.requestInfo);
        riskControlFragment.setSubType(riskSubtypeInfo);
        // The fragment is added under its class name as the tag.
        CtripFragmentExchangeController.addFragment(fa.getSupportFragmentManager(), riskControlFragment,
                RiskControlFragment.class.getName());
    }

    public static void callback2H5(H5BusinessJob.BusinessResultListener listener, JSONObject json) {
        H5Helper.callBackToH5(json, listener);
    }

    /**
     * This is identical to requestPayment except for the sender method that builds the
     * SenderResultModel. The outcome arrives only through iServerInterface.
     */
    public static void requestPayInfo(FragmentActivity fa, ThirdPaymentVO model, BaseServerInterface iServerInterface) {
        SenderResultModel resultModel = ctrip.android.pay.sender.b.b.a().a(model);
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel);
        builder.setJumpFirst(false).setbIsCancleable(false).setbShowCover(false).setbIsShowErrorInfo(true)
                .addServerInterface(iServerInterface);
        CtripServerManager.getTargetNow(builder.create(), null, fa);
    }

    public static void requestPayment(FragmentActivity fa, ThirdPaymentVO model, BaseServerInterface iServerInterface) {
        // The same setup as requestPayInfo, using the sender's payment request.
        SenderResultModel resultModel = ctrip.android.pay.sender.b.b.a().b(model);
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel);
        builder.setJumpFirst(false).setbIsCancleable(false).setbShowCover(false).setbIsShowErrorInfo(true)
                .addServerInterface(iServerInterface);
        CtripServerManager.getTargetNow(builder.create(), null, fa);
    }

    public static void queryPayResult(CtripBaseActivity activity, ThirdPaymentVO model, BaseServerInterface iServerInterface) {
        SenderResultModel resultModel = ctrip.android.pay.sender.b.b.a().c(model);
        // No request is sent when the sender returns null, and the caller gets no callback in that
        // case.
        if (resultModel != null) {
            // The fixed key and the new request's token go to cancelOtherSession before sending,
            // so repeated result queries are tied to one session key.
            activity.cancelOtherSession("PAY_SESSION_QUERY_PAY_RESULT_INFO", resultModel.getToken());
            CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel);
            builder.setJumpFirst(false).setbIsCancleable(false).setbShowCover(false).setbIsShowErrorInfo(true)
                    .addServerInterface(iServerInterface);
            CtripServerManager.getTargetNow(builder.create(), null, activity);
        }
    }

    private static ThirdPaymentVO asModel(String requestJson) {
        ThirdPaymentVO model = null;
        // Any Throwable, including malformed JSON, is caught and logged, and null is returned.
        try {
            model = JSON.parseObject(requestJson, ThirdPaymentVO.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void startThirdPayActivity(Activity attachActivity, IPayController controller) {
        if (attachActivity == null || controller == null) {
            return;
        }
        // Only the controller's class name travels in the Intent. The controller object itself is
        // reached through GlobalDataController, so it must be stored before startActivity.
        GlobalDataController.putPayController(controller);
        Intent intent = new Intent(attachActivity, ThirdPayActivity.class);
        intent.putExtra("CLASS_NAME", controller.getClass().getName());
        attachActivity.startActivity(intent);
    }

    public static void invokeApp(ThirdPayRequestViewModel httpRequestViewModel, ctrip.android.pay.view.h.p requestPayHelper) {
        new ctrip.android.pay.view.f.h(requestPayHelper, httpRequestViewModel, true).f();
    }

}
