/*
 * Turns the outcomes of Alipay, WeChat, Baidu wallet and WAP payments into one code (0 success, 1
 * fail, 2 cancel) and reports it to an ICtripPayCallBack. SDK results arrive either through a
 * main-thread handler that holds this object weakly or through the listener callbacks.
 * dispatchPayResult sets PayUtil.thirdPayCallbackDone, then polls every 100 ms until the optional
 * StateMonitor reports ready, and only then notifies the third-party listener and the pay
 * callback. The pay-starting methods set PayUtil.thirdPayInProgress. handlePayError maps server
 * error codes to dialogs or to the fragment's PayFailProcessor, with a toast as the fallback.
 */
package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.android.app.IAlixPay;
import com.tencent.mm.sdk.modelbase.BaseResp;

import ctrip.android.fragment.dialog.ExcuteCallback;
import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.R;
import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.ThirdPayResponseCallback;
import ctrip.android.pay.view.alipay.MobileSecurePayer;
import ctrip.android.pay.view.commonview.ListChoiceForBank;
import ctrip.android.pay.view.otherpay.OtherPayActivity;
import ctrip.android.pay.view.risk.PayFailProcessor;
import ctrip.base.core.util.CommonUtil;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PayResultHandler
    implements PayUtil.PayResultListener, BaiduPayResultCallback {
  /**
   * Supplies the activity, order id, payment model, extra info and result bundles used throughout.
   */
  private PayProcessor payContext;
  private String requestId;
  private ThirdPayResponseCallback thirdPayListener;
  private ICtripPayCallBack payCallBack;
  /**
   * When this stays null, results are dispatched at once without waiting.
   */
  private StateMonitor stateMonitor;

  private WeakPayHandler handler = null;

  // Main-thread handler holding the result handler weakly; arg1 13113 marks a Baidu wallet result.
  private static class WeakPayHandler extends Handler{
    private WeakReference<PayResultHandler> paymentRef = null;

    public WeakPayHandler(PayResultHandler payResultHandler) {
      // Bound to the main looper, so results are handled on the UI thread whichever thread sends
      // them.
      super(Looper.getMainLooper());
      // The weak reference lets this handler be collected while messages are still queued;
      // messages that arrive afterwards are dropped by the null checks below.
      paymentRef = new WeakReference<>(payResultHandler);
    }

    @Override
    public void handleMessage(Message msg){
      if(paymentRef == null ) return;

      PayResultHandler payContext = paymentRef.get();
      if(payContext == null ) return;

      try {
        // Any other message goes to PayUtil's Alipay handling, with tracking params built at the
        // moment it is handled.
        if(msg.arg1 == 13113){
          payContext.handleBaiduWalletResult(msg.what);
        }else{
          PayUtil.handleAlipayMessage(msg, payContext,payContext.buildTrackingParams());
        }
        super.handleMessage(msg);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  public PayResultHandler(PayProcessor payContext){
    this.payContext = payContext;
    handler = new WeakPayHandler(this);
  }

  public void setRequestId(String reqId){
    this.requestId = reqId;
  }

  /**
   * requestId stays null until setRequestId is called. Order id and business type are added only
   * when a payment model exists; an orderID of 123 becomes "123".
   */
  public HashMap<String, String> buildTrackingParams() {
    HashMap<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("requestId", this.requestId);
    if (payContext.getPaymentModel() != null) {
      paramMap.put("orderId", payContext.getPaymentModel().orderInfoModel.orderID + "");
      paramMap.put("businessType",
          payContext.getPaymentModel().businessTypeEnum + "");
    }

    return paramMap;
  }

  /**
   * Rejects a null monitor and returns this so calls can be chained.
   */
  public PayResultHandler setStateMonitor(StateMonitor sm) throws PayWorkerException {
    if(sm == null )
      throw new PayWorkerException("StateMonitor should not be null.");
    this.stateMonitor = sm;
    return this;
  }

  public void setThirdPayListener(ThirdPayResponseCallback callback){
    thirdPayListener = callback;
  }

  private Activity getActivity() {
    return payContext.activity;
  }

  /**
   * The code is passed through unchanged. Only 0, 1 and 2 reach the pay callback, but the
   * third-party listener sees any value.
   */
  @Override public void onWapPayResult(int code) {
    this.dispatchPayResult(code, payContext.getOrderId());
  }

  /**
   * Uses the literal interface name when PayUtil reports a supported version, and otherwise the
   * imported IAlixPay class name if the app is installed. If neither holds, or the activity or
   * string is missing, nothing starts and no result is dispatched.
   */
  @Override public void onAppPayRequest(String payStr) {
    if (handler==null){
      LogUtil.e("Handler is null.");
      return;
    }
    MobileSecurePayer mobileSecurePayer = new MobileSecurePayer();
    Activity activity = getActivity();

    if (activity != null && !StringUtil.emptyOrNull(payStr)) {
      if (PayUtil.isAlipayVersionSupported()) {
        mobileSecurePayer.startPay(payStr, this.handler, 1, activity,
            "com.eg.android.AlipayGphone.IAlixPay");
      } else if (PayUtil.isAlipayAppInstalled()) {
        mobileSecurePayer.startPay(payStr, this.handler, 1, activity,
            IAlixPay.class.getName());
      }
    }
  }

  @Override public void onSimplePayUrl(String simplePayStr) {
    if (this.handler == null) {
      LogUtil.e("Handler is null.");
      return;
    }

    MobileSecurePayer mobilePayer = new MobileSecurePayer();
    Activity activity = this.getActivity();
    if (activity != null && !StringUtil.emptyOrNull(simplePayStr)) {
      // The activity must be a FragmentActivity; any other Activity makes this cast throw
      // ClassCastException.
      mobilePayer.startSimplePay((FragmentActivity) activity, simplePayStr, this.handler, 3);
    }
  }

  /**
   * Codes other than 0, 1 and 2 are ignored and nothing is dispatched.
   */
  @Override public void onSimplePayResult(int code) {
    // 0 success, 1 fail, 2 cancel
    switch (code) {
      case 0:
        dispatchPayResult(0, payContext.getOrderId());
        return;
      case 1:
        dispatchPayResult(1, payContext.getOrderId());
        return;
      case 2:
        dispatchPayResult(2, payContext.getOrderId());
    }
  }

  public void handleWxPayResponse(BaseResp resp) {
    this.handleWxPayResult(resp.errCode);
  }

  /// Posts a Baidu wallet result code to the main-thread handler.
  ///
  @Override
  public void postResultMessage(int what, String message) {
    // Only what carries the result; the message text is ignored. The arg1 marker routes it to
    // handleBaiduWalletResult on the main thread, whatever the calling thread.
    Message msg = handler.obtainMessage(what);
    msg.arg1 = 13113;
    handler.sendMessage(msg);
  }

  @Override
  public void onWapPayUrl(String paymentUrl) {
    // Opens the WAP payment page with the URL and extra info; request code 7 identifies it in the
    // activity's result callback.
    Intent intent =
        new Intent(CtripBaseApplication.getInstance(), OtherPayActivity.class);
    intent.putExtra(OtherPayActivity.EXTRA_URL, paymentUrl);
    Activity activity = this.getActivity();
    intent.putExtra(OtherPayActivity.EXTRA_INFO, payContext.extraInfo);
    if (activity != null) {
      activity.startActivityForResult(intent, 7);
    }
  }

  private void dispatchPayResult(final int resultCode,
                                 final long orderId) {

    // The flag is set before waiting on the monitor, so it is already true while the result is
    // still pending.
    PayUtil.thirdPayCallbackDone = true;
    // new Handler() binds to the calling thread's looper, so this must be called from a thread
    // that has one; the main-thread handler paths satisfy this.
    final Handler hdl = new Handler();
    dispatchPayResultWithRetry(resultCode, orderId, hdl);
  }

  ///
  /// Waits until the state monitor reports ready, retrying every 100 ms.
  ///
  private void dispatchPayResultWithRetry(final int resultCode,
                                          final long orderId,
                                          final Handler hdl) {
    if(this.stateMonitor == null) {
      handlePayResult(resultCode, orderId);
      return;
    }

    if(this.stateMonitor.isReady()) {
      handlePayResult(resultCode, orderId);
      return;
    }

    // No retry limit exists here: polling repeats every 100 ms until isReady returns true.
    if(hdl != null) {
      hdl.postDelayed(new Runnable() {
        @Override
        public void run() {
          dispatchPayResultWithRetry(resultCode, orderId, hdl);
        }
      }, 100);
    }
  }

  private void handlePayResult(int resultCode, long orderId){
    // The listener hears about every code before the switch filters it, including codes outside 0
    // to 2.
    if(this.thirdPayListener != null) {
      this.thirdPayListener.onThirdPayResponseReceived(resultCode);
    }

    switch (resultCode) {
      case 0:
        notifyThirdPaySuccess();
        return;
      case 1:
        notifyThirdPayFail(orderId);
        return;
      case 2:
        notifyThirdPayCancel(orderId);
    }
  }

  public void notifyThirdPaySuccess() {
    // getPayBundle yields null when no payment model exists, so the callback may receive a null
    // bundle.
    getPayCallBack().thirdPaySuccess(getActivity(), getPayBundle());
  }

  private void notifyThirdPayFail(long orderId) {
    getPayCallBack().thirdPayFail(getActivity(), getPayBundle());
  }

  /**
   * Cancelling first removes the card-bin and bank-list fragments from the activity's support
   * fragment manager, then notifies the cancel. The activity must be a FragmentActivity.
   */
  private void notifyThirdPayCancel(long orderId) {
    CtripFragmentExchangeController.removeFragment(
        ((FragmentActivity) getActivity()).getSupportFragmentManager(),
        "CardBinFragment");
    CtripFragmentExchangeController.removeFragment(
        ((FragmentActivity) getActivity()).getSupportFragmentManager(),
        ListChoiceForBank.class.getName());
    getPayCallBack().thirdPayCancel(getActivity(), getPayBundle());
  }

  private Bundle getPayBundle() {
    return payContext.getPaymentModel() != null
        ? payContext.buildResultBundle(payContext.getPaymentModel())
        : null;
  }

  public void onPaySuccess(long orderId, OrderSubmitPaymentModel model) {
    if (payCallBack != null) {
      payCallBack.ctripPaySuccess(getActivity(),
          payContext.buildResultBundle(model));
    }
  }

  /**
   * Returns true when the callback handled the failure itself, and false when it did not or when
   * no callback is set.
   */
  public boolean onPayFailed(long orderId, int errorCode,
                             String errorMessage, OrderSubmitPaymentModel model) {
    boolean isCustomizedHandler = false;
    if (payCallBack != null) {
      isCustomizedHandler =
          payCallBack.ctripPayFailed(getActivity(),
              payContext.buildResultBundle(model),
              errorCode,errorMessage);
    }
    return isCustomizedHandler;
  }

  public ICtripPayCallBack getPayCallBack() {
    return payCallBack;
  }

  public void setPayCallBack(ICtripPayCallBack callBack) {
    payCallBack = callBack;
  }

  /**
   * Maps WeChat error codes: 0 is success, -2 is cancel, and -1, -3, -4 and -5 are fail. Any other
   * code is only logged and dispatches nothing.
   */
  private void handleWxPayResult(int errCode) {
    LogUtil.d("handleWxPay, errCode = " + errCode);
    String payType = "";
    if (payContext.getPaymentModel() != null) {
      payType = payContext.getPaymentModel().businessTypeEnum + "";
    }
    switch (errCode) {
      case -1:
      case -3:
      case -4:
      case -5:
        PayUtil.logTraceWithParams("o_pay_wxpay_failed",
            payContext.getOrderId() + "", requestId, payType, errCode + "", "");
        dispatchPayResult(1, payContext.getOrderId());
        break;
      case -2:
        PayUtil.logTraceWithParams("o_pay_wxpay_cancel",
            payContext.getOrderId() + "", requestId, payType, errCode + "", "");
        dispatchPayResult(2, payContext.getOrderId());
        break;
      case 0:
        PayUtil.logTraceWithParams("o_pay_wxpay_success",
            payContext.getOrderId() + "", requestId, payType, "",
            "");
        dispatchPayResult(0, payContext.getOrderId());
        break;
      default:
        break;
    }
  }

  /**
   * Maps Baidu wallet codes: 0 and 1 are success, 2 and -5 are cancel with a toast, and every
   * other code, 3 to 5 included, is fail.
   */
  private void handleBaiduWalletResult(int resultCode) {
    String orderId = "";
    String payType = "";
    String errorCode = String.valueOf(resultCode);
    if (this.payContext != null) {
      orderId = String.valueOf(payContext.getOrderId());
      // The pay type stays empty when no payment model exists.
      if (payContext.getPaymentModel() != null) {
        payType =
            String.valueOf(payContext.getPaymentModel().businessTypeEnum);
      }
    }
    switch (resultCode) {
      case 0:
      case 1:
        PayUtil.logTraceWithParams(
            "o_pay_baiduwallet_success", orderId,
            this.requestId, payType, "", "");
        dispatchPayResult(0, payContext.getOrderId());

        break;
      case 2:
      case -5:
        PayUtil.logTraceWithParams(
            "o_pay_baiduwallet_cancel", orderId,
            this.requestId, payType, errorCode, "");
        // Runs on the main thread through WeakPayHandler, so a toast can be shown here.
        CommonUtil.showToast(CtripBaseApplication
            .getInstance()
            .getApplicationContext()
            .getString(R.string.pay_user_cancel));
        dispatchPayResult(2, payContext.getOrderId());

        break;
      case 3:
      case 4:
      case 5:
        PayUtil.logTraceWithParams(
            "o_pay_baiduwallet_failed", orderId,
            this.requestId, payType, errorCode, "");
        dispatchPayResult(1, payContext.getOrderId());


        break;
      default:
        PayUtil.logTraceWithParams(
            "o_pay_baiduwallet_failed", orderId,
            this.requestId, payType, errorCode, "");
        dispatchPayResult(1, payContext.getOrderId());

        break;
    }
  }

  /**
   * Starts the Alipay payment with this object as the result listener; the in-progress flag is set
   * after the start call returns.
   */
  public void payWithParams(String payRequest, int payType, String orderId){
    PayUtil.startAlipayPay(payRequest, payType, orderId,
        this);
    PayUtil.thirdPayInProgress = true;
  }

  /**
   * Starts the WeChat payment with the cached bean and extra info; the result comes back through
   * handleWxPayResponse.
   */
  public void payWithCache(PaymentCacheBean paymentCacheBean, String tag){
    PayUtil.startWeixinPay(paymentCacheBean, tag,
        this.payContext.extraInfo);
    PayUtil.thirdPayInProgress = true;
  }

  /**
   * Starts the Baidu wallet payment with this object as the callback, so results return through
   * postResultMessage.
   */
  public void resumePaymentFromCache(PaymentCacheBean paymentCacheBean, String tag){
    PayUtil.startBaiduWalletPay(paymentCacheBean, tag, getActivity(),
        this);
    PayUtil.thirdPayInProgress = true;
  }

  /**
   * currentFragment must implement PayFailProcessor, because it is cast unconditionally. model
   * must be non-null for codes 4, 8 and 11, whose logging dereferences it.
   */
  public void handlePayError(final int errorCode, final String message, Fragment currentFragment,
                             final long orderId, final OrderSubmitPaymentModel model) {
    // Log repeated-order error codes
    if ((errorCode == 4) || (errorCode == 8)) {
      PayUtil.logCodeWithParams("c_pay_error_repeat", orderId + "",
          this.requestId, model.businessTypeEnum + "");
    }
    final PayFailProcessor failCallback = (PayFailProcessor) currentFragment;

    String buttonName = currentFragment.getString(R.string.confirm);
    boolean isDefaultDialog = true;

    // Codes of 100 and above go to the pay callback first, and the toast is shown only if that
    // callback did not handle them.
    if (errorCode >= 100 && errorCode != 4) {
      isDefaultDialog = !onPayFailed(orderId, errorCode, message, model);
    } else if (errorCode == 4) {

      // A repeated order shows a confirm dialog whose button reports the failure through
      // onPayFailed, so no toast follows.
      PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
          "ERROR_TAG_REFRESH_REPEATORDER", new ExcuteCallback() {

            @Override public void callBack() {
              onPayFailed(orderId, errorCode, message, model);
            }
          });
      isDefaultDialog = false;
    } else {
      switch (errorCode) {
        case 5:
          PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
              "ERROR_TAG_REFRESH_GIFT_CARD", new ExcuteCallback() {

                @Override public void callBack() {
                  failCallback.startPayFailProcssWithErrorCode(errorCode);
                }
              });
          isDefaultDialog = false;
          break;
        case 11:
          // Bank maintenance is only logged here, then falls through to the fail processor below,
          // just like codes with no case.
          isDefaultDialog = true;
          PayUtil.logCodeWithParams("c_pay_bank_maintenance", orderId + "",
              this.requestId, model.businessTypeEnum + "");
          break;
        case 14:
          buttonName = currentFragment.getString(R.string.pay_submit_fail_determine);
          PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
              "tag_savings_card_debit_failed", new ExcuteCallback() {

                @Override public void callBack() {
                  failCallback.startPayFailProcssWithErrorCode(errorCode);
                }
              });
          isDefaultDialog = false;
          break;
        case 7:
        case 10:
          PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
              "ERROR_TAG_NEED_RISKCTRL", new ExcuteCallback() {

                @Override public void callBack() {
                  failCallback.startPayFailProcssWithErrorCode(errorCode);
                }
              });
          isDefaultDialog = false;
          break;
        case 8:
          PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
              "tag_repeat_pay_success_confirm", new ExcuteCallback() {

                @Override public void callBack() {
                  failCallback.startPayFailProcssWithErrorCode(errorCode);
                }
              });
          isDefaultDialog = false;
          break;
        case 6:
          buttonName = currentFragment.getString(R.string.pay_submit_fail_ok);
          PayUtil.showFragmentMessageDialog(currentFragment, message, buttonName,
              "tag_delete_used_card_confirm", new ExcuteCallback() {

                @Override public void callBack() {
                  failCallback.startPayFailProcssWithErrorCode(errorCode);
                }
              });
          isDefaultDialog = false;
          break;
      }

      // Only codes without their own dialog reach here; if the processor returns true, it has
      // handled them and the toast is skipped. For example, code 11 with a processor that returns
      // false ends in a toast.
      if (isDefaultDialog) {
        isDefaultDialog = !failCallback.startPayFailProcssWithErrorCode(errorCode);
      }
    }
    if (isDefaultDialog) {
      CommonUtil.showToast(message);
    }
}

}
