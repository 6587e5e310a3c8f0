/*
 * Coordinates one payment attempt across several third-party channels and turns each outcome into
 * a success, failure or cancel call on an OrderSubmitCallback. Each worker registers itself in a
 * static map under a time-based tag, so other screens can find it with findByTag until release is
 * called. Alipay service and SDK results arrive as messages on the worker's Handler and go through
 * PayUtil, which calls back into the PayResultListener methods here; WeChat results come in
 * through onWxResp. Every outcome passes through dispatch, which waits for the StateMonitor to
 * report ready before calling the controller, so activity and controller must be set before
 * results arrive.
 */
package ctrip.android.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.alipay.android.app.IAlixPay;
import com.tencent.mm.sdk.modelbase.BaseResp;

import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.view.alipay.MobileSecurePayer;
import ctrip.android.pay.view.commonview.ListChoiceForBank;
import ctrip.android.pay.view.otherpay.OtherPayActivity;
import ctrip.android.pay.view.sdk.base.PayWorkerException;
import ctrip.android.pay.view.sdk.base.StateMonitor;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class PayWorker implements PayUtil.PayResultListener {

	/**
	 * Static registry keyed by tag; an entry stays until release removes it, so an unreleased
	 * worker remains reachable here.
	 */
	private static HashMap<String, PayWorker> workerRegistry = new HashMap<>();

	/**
	 * Created on the constructing thread's looper; the what=1 and what=3 messages from
	 * MobileSecurePayer are handed to PayUtil with this worker as listener, and any exception is
	 * printed rather than rethrown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				PayUtil.handleAlipayMessage(msg, PayWorker.this, getLogParams());
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private String tag;
	private long orderId;
	private String requestId;
	private OrderSubmitCallback controller;
	private ThirdPayResponseCallback pageCallback;
	private Activity activity;
	private OrderSubmitPaymentModel paymentModel;
	private StateMonitor stateMonitor;

	public PayWorker() {
		// The tag is the prefix plus the current time in milliseconds, so two workers built in the
		// same millisecond share a tag, and only the first one stays registered.
		tag = "" + "PayWorker" + System.currentTimeMillis();
		if (workerRegistry == null) {
			workerRegistry = new HashMap<String, PayWorker>();
		}
		registerWorker();
	}

	/**
	 * Returns null for an unknown or already released tag.
	 */
	public static PayWorker findByTag(String tag) {
		if (workerRegistry == null) {
			workerRegistry = new HashMap<String, PayWorker>();
		}
		return workerRegistry.get(tag);
	}

	/**
	 * The setters throw on null and return this, so they can be chained.
	 */
	public PayWorker setActivity(Activity activity) throws PayWorkerException {
		if (activity != null) {
			this.activity = activity;
		} else {
			throw new PayWorkerException("Activity should not be null.");
		}
		return this;
	}

	public PayWorker setStateMonitor(StateMonitor stateMonitor) throws PayWorkerException {
		if (stateMonitor != null) {
			this.stateMonitor = stateMonitor;
		} else {
			throw new PayWorkerException("StateMonitor should not be null.");
		}
		return this;
	}

	/**
	 * Builds a fresh map on each call; requestId may be stored as a null value, and businessType
	 * is added only once a payment model is set.
	 */
	public HashMap<String, String> getLogParams() {
		HashMap<String, String> logParams = new HashMap<>();
		logParams.put("orderId", orderId + "");
		logParams.put("requestId", requestId);
		if (paymentModel != null) {
			logParams.put("businessType", paymentModel.businessTypeEnum + "");
		}
		return logParams;
	}

	private void registerWorker() {
		if (workerRegistry == null) {
			workerRegistry = new HashMap<String, PayWorker>();
		}
		if (!workerRegistry.containsKey(tag)) {
			workerRegistry.put(tag, this);
		}
	}

	/**
	 * Drops only the registry entry and the page callback; the controller, activity and monitor
	 * references stay on the object.
	 */
	public void release() {
		if (workerRegistry == null) {
			workerRegistry = new HashMap<String, PayWorker>();
		}
		if (workerRegistry.containsKey(tag)) {
			workerRegistry.remove(tag);
		}
		pageCallback = null;
	}

	@Override
	public void onWapPayResult(int paymentStep) {
		dispatch(paymentStep, orderId);
	}

	@Override
	public void onWapPayUrl(String wapPayUrl) {
		// Opens the web payment screen with the URL and this worker's tag, which is the key
		// findByTag resolves back to this instance; the result returns to activity under request
		// code 7.
		Intent intent = new Intent(CtripBaseApplication.getInstance(), OtherPayActivity.class);
		intent.putExtra(OtherPayActivity.EXTRA_PAY_URL, wapPayUrl);
		intent.putExtra(OtherPayActivity.EXTRA_WORKER_TAG, tag);
		activity.startActivityForResult(intent, 7);
	}

	@Override
	public void onAppPayRequest(String appPayInfo) {
		if (handler == null) {
			LogUtil.e("Handler is null.");
		} else {
			MobileSecurePayer msp = new MobileSecurePayer();
			// Does nothing when activity is missing, the payment string is empty or neither Alipay
			// check passes; otherwise the service result later arrives on handler as what=1.
			if (activity != null && !StringUtil.emptyOrNull(appPayInfo)) {
				// The version check is tried first and binds by the literal service name; failing
				// that, an installed app is bound by the IAlixPay interface name.
				if (PayUtil.isAlipayVersionSupported()) {
					msp.payWithService(appPayInfo, handler, 1, activity, "com.eg.android.AlipayGphone.IAlixPay");
				} else if (PayUtil.isAlipayAppInstalled()) {
					msp.payWithService(appPayInfo, handler, 1, activity, IAlixPay.class.getName());
				}
			}
		}
	}

	@Override
	public void onSimplePayUrl(String url) {
		if (handler == null) {
			LogUtil.e("Handler is null.");
		} else {
			MobileSecurePayer payer = new MobileSecurePayer();
			if (!StringUtil.emptyOrNull(url)) {
				// The SDK path posts what=3, and activity must be a FragmentActivity or the cast
				// throws.
				payer.pay((FragmentActivity)activity, url, handler, 3);
			}
		}
	}

	@Override
	public void onSimplePayResult(int rawPayResultStatusCode) {
		// Maps the SDK status code onto payment steps: 0 to 1, 1 to 2 and 2 to 3; any other code
		// is ignored and no callback fires.
		switch (rawPayResultStatusCode) {
			case 0:
				dispatch(1, orderId);
				break;
			case 1:
				dispatch(2, orderId);
				break;
			case 2:
				dispatch(3, orderId);
				break;
		}
	}

	public void onWxResp(BaseResp resp) {
		// Forwards only errCode; handleWxPayResult does the mapping.
		handleWxPayResult(resp.errCode);
	}

	private void dispatch(int paymentStep, final long orderId) {
		// new Handler() binds to the calling thread's looper, so dispatch must run on a thread
		// that has one, and every retry below runs on that same thread.
		final Handler handler = new Handler();
		dispatchWhenReady(paymentStep, orderId, handler);
	}

	// Handles the step once the state monitor is ready, re-checking every 100 ms until then.
	private void dispatchWhenReady(final int paymentStep, final long orderId, final Handler timer) {
		// Without a monitor there is nothing to wait for, so the step is handled at once.
		if (stateMonitor == null) {
			handleStep(paymentStep, orderId);
			return;
		}
		if (stateMonitor.isReady()) {
			handleStep(paymentStep, orderId);
		} else if (timer != null) {
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					dispatchWhenReady(paymentStep, orderId, timer);
				}
			}, 100);
		}
	}

	// Payment steps: 1 success, 2 failure, 3 cancel.
	private void handleStep(int paymentStep, long orderId) {
		switch (paymentStep) {
			case 1:
				showNextPage();
				break;
			case 2:
				showBankList(orderId);
				break;
			case 3:
				finishPaymentFlow(orderId);
				break;
			default:
				break;
		}
	}

	public void showNextPage() {
		getController().onPaySuccess(orderId, paymentModel);
	}

	private void showBankList(long orderId) {
		getController().onPayFail(orderId, paymentModel);
	}

	private void finishPaymentFlow(long orderId) {
		// Removes the card-bin and bank-list fragments by tag before reporting cancel; activity
		// must be a FragmentActivity for these casts.
		CtripFragmentExchangeController.removeFragment(
				((FragmentActivity)activity).getSupportFragmentManager(), "CardBinFragment");
		CtripFragmentExchangeController.removeFragment(
				((FragmentActivity)activity).getSupportFragmentManager(), ListChoiceForBank.class.getName());

		getController().onPayCancel(orderId, paymentModel);
	}

	public OrderSubmitCallback getController() {
		return controller;
	}

	public void setController(OrderSubmitCallback controller) {
		this.controller = controller;
	}

	private void handleWxPayResult(int errCode) {
		LogUtil.d("handleWxPay, errCode = " + errCode);
		// An errCode of 0 means success and -2 means cancel, while -1, -3, -4 and -5 are failures.
		// Any other code produces only the debug log line and no callback, and each handled case
		// also logs a trace event with the order, request and business type.
		switch (errCode) {
			case 0:
				PayUtil.logTraceWithParams("o_pay_wxpay_success", orderId + "", requestId,
						paymentModel.businessTypeEnum + "", "", "");
				dispatch(1, orderId);
				break;
			case -2:
				PayUtil.logTraceWithParams("o_pay_wxpay_cancel", orderId + "", requestId,
						paymentModel.businessTypeEnum + "", errCode + "", "");
				dispatch(3, orderId);
				break;
			case -5:
			case -4:
			case -3:
			case -1:
				PayUtil.logTraceWithParams("o_pay_wxpay_failed", orderId + "", requestId,
						paymentModel.businessTypeEnum + "", errCode + "", "");
				dispatch(2, orderId);
				break;
			default:
				break;
		}
	}
}
