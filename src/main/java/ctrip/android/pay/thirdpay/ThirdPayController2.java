/*
 * Runs the third-party payment as a chain of server calls. startPayment checks the request and
 * opens the activity, attachActivity requests the pay info, and submit sends the payment and opens
 * the pay app. onAppResult or onPayResult then take the app's answer, and a query confirms it.
 * Every outcome ends in finish, which unregisters the controller, closes the activity and reports
 * the code through errorCallback.
 */
package ctrip.android.pay.thirdpay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.risk.RiskSubtypeCallback;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.server.service.PayListSearchResponse;
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.thirdpay.check.AppInstallChecker;
import ctrip.android.pay.thirdpay.check.MerchantParamCheck;
import ctrip.android.pay.thirdpay.check.PayCheck;
import ctrip.android.pay.thirdpay.check.RequestParamCheck;
import ctrip.android.pay.thirdpay.invoker.ThirdPayInvoker;
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO;
import ctrip.business.comm.SOTPClient;
import ctrip.business.pay.IOnErrorCallback;

/**
 * Pays an existing order with a third-party app (3 Alipay, 4 WeChat): checks the request, opens
 * ThirdPayActivity, asks for the pay info, submits the payment, hands the answer's package to the
 * pay app and asks the server for the result. The caller hears 0 paid, 1 failed, 2 cancelled.
 */
public class ThirdPayController2 implements ThirdPayController {

    private final ThirdPaymentVO vo;
    private final IOnErrorCallback errorCallback;
    /**
     * Null until attachActivity, and both finish and the risk branch check it before use.
     */
    private FragmentActivity activity;

    /**
     * Private, so instances come only from startPayment after the checks pass.
     */
    private ThirdPayController2(ThirdPaymentVO vo, IOnErrorCallback errorCallback) {
        this.vo = vo;
        this.errorCallback = errorCallback;
    }

    public static void startPayment(CtripBaseActivity activity, ThirdPaymentVO vo, IOnErrorCallback errorCallback) {
        if (vo == null) {
            // A null vo is reported as failure (1) without opening any activity.
            ThirdPayHelper.toastSysError("");
            notify(errorCallback, 1);
            return;
        }
        // The request check runs first, then the install check. A check that returns true has
        // found a problem, shows its error and reports failure.
        PayCheck[] checks = {vo.isUnifiedParams ? new MerchantParamCheck(vo) : new RequestParamCheck(vo),
                new AppInstallChecker(vo.payType == 4)};
        for (PayCheck check : checks) {
            if (check.check()) {
                check.showError();
                notify(errorCallback, 1);
                return;
            }
        }
        ThirdPayHelper.startThirdPayActivity(activity, new ThirdPayController2(vo, errorCallback));
    }

    @Override
    public void attachActivity(Activity activity) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        ThirdPayHelper.requestPayInfo(vo, new PaySOTPCallback<PayListSearchResponse>() {
            @Override
            public void onSucceed(PayListSearchResponse response) {
                // Pay info success leads straight to submit, and failure ends as failed (1).
                submit();
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                finish(1);
            }
        });
    }

    /**
     * Also re-entered after a risk verify, so each verify sends one more submit.
     */
    private void submit() {
        ThirdPayHelper.requestPayment(vo, new PaySOTPCallback<PaymentSubmitSearchResponse>() {
            @Override
            public void onSucceed(PaymentSubmitSearchResponse response) {
                // Result 12: the submit sender takes the order as paid, no pay app is opened.
                if (response.result == 12) {
                    finish(0);
                    return;
                }
                // Any other non-zero result ends as failed without opening the pay app.
                if (response.result != 0) {
                    finish(1);
                    return;
                }
                // The answer's sigurature goes in as the jump URL and its referenceNo as the
                // reference number, with the pay token taken from vo.
                ThirdPayRequestViewModel request = new ThirdPayRequestViewModel(new LogTraceViewModel());
                request.setJumpUrl(response.thirdPartyInfoModel.sigurature);
                request.setReferenceNo(response.thirdPartyInfoModel.referenceNo);
                request.setPayToken(vo.payToken);
                ThirdPayInvoker.Companion.newBuilder().setActivity(activity).setPayType(vo.payType)
                        .setRequestViewModel(request).setResponseListener(new ResultCallback3() {
                            @Override
                            public void onResult(Integer code, String msg) {
                                // A null code from the invoker counts as failed.
                                onAppResult(code == null ? 1 : code);
                            }
                        }).build().start();
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                // Results 16/17: the sender filled vo.riskControl; the user verifies on the risk
                // control page and the payment is submitted again with the code.
                if ((vo.resultCode == 16 || vo.resultCode == 17) && vo.riskControl != null && activity != null) {
                    ThirdPayHelper.go2RiskControlPage(activity, new RiskSubtypeCallback() {
                        @Override
                        public void onResult(RiskSubtypeInfo info) {
                            // A passed verify submits again with the same vo.
                            submit();
                        }

                        @Override
                        public void onFinished() {
                            // onFinished ends the payment as cancelled (2).
                            finish(2);
                        }
                    }, vo);
                    return;
                }
                // Other failures, and results 16 or 17 without risk data or an activity, end as
                // failed.
                finish(1);
            }
        });
    }

    // The pay apps answer 0 paid, 3 cancelled, other codes failed; a paid answer is confirmed by the server.
    private void onAppResult(int code) {
        if (code == 3) {
            finish(2);
        } else if (code != 0) {
            finish(1);
        } else {
            // An answer of paid still waits for the result query, and only server result 0 ends as
            // paid.
            ThirdPayHelper.queryPayResult(vo, new PaySOTPCallback<PaymentQueryPayResultResponse>() {
                @Override
                public void onSucceed(PaymentQueryPayResultResponse response) {
                    finish(response.result == 0 ? 0 : 1);
                }

                @Override
                public void onFailed(SOTPClient.SOTPError error) {
                    finish(1);
                }
            });
        }
    }

    @Override
    public void onPayResult(BaseResp resp) {
        // WeChat's user-cancel code becomes 3. ERR_OK is 0, so a WeChat success goes to the query
        // like the other apps.
        onAppResult(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 3 : resp.errCode);
    }

    private void finish(int code) {
        // Removes the controller registered under this class name before closing the activity and
        // notifying the caller.
        GlobalDataController.removePayController(getClass().getName());
        if (activity != null) {
            activity.finish();
        }
        notify(errorCallback, code);
    }

    private static void notify(IOnErrorCallback errorCallback, int code) {
        if (errorCallback != null) {
            // The message is a JSON string with the same code; for example, code 2 gives
            // {"resultCode":2}.
            errorCallback.onError(code, "{\"resultCode\":" + code + "}");
        }
    }
}
