/*
 * Base for payment screens: it creates one PayWorker in onCreate, binds it to this activity as
 * host and state monitor on each start, and releases it on destroy. Subclasses pass in the order
 * flow through setPayFlowStep. Results from the WAP payment page and the card scanner come back
 * through onActivityResult.
 */
package ctrip.android.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ctrip.android.activity.CtripServerActivity;
import ctrip.android.pay.R;
import ctrip.android.pay.view.sdk.base.PayWorkerException;
import ctrip.android.pay.view.sdk.base.StateMonitor;

import io.card.payment.CreditCard;

/**
 * 支付页面基类，管理PayWorker的生命周期并处理支付和扫卡的回调
 *
 */
public abstract class PayForOrderBaseActivity extends CtripServerActivity implements PayViewCallback {
	
	private boolean resumed;// 判断当前Activity是否在前台
	private PayWorker payWorker;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		payWorker = new PayWorker();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Runs on every onStart, so the worker is bound again after the activity returns from
			// the background; a PayWorkerException is only printed.
			payWorker.setActivity((Activity) this).setStateMonitor((StateMonitor) this);
		} catch (PayWorkerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		if (payWorker != null) {
			payWorker.release();
		}
		super.onDestroy();
	}
	
	public void setPayFlowStep(OrderSubmitCallback callback){
		// Relies on payWorker created in onCreate, so call this only after that.
		payWorker.setController(callback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 7:
			// wap支付回调
			if (payWorker != null) {
				PayUtil.handleWapAlipayResult(requestCode, resultCode, data, payWorker, payWorker.getLogParams());
			}
			break;
		case 100:// 扫描回调结果，回填卡号就行了
			if (data != null && data.hasExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard scanResult = data
						.getParcelableExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT);
				FragmentManager fm = getSupportFragmentManager();
				if(fm!=null){
					// The scanned number goes only to a CardBinFragment under this tag; with none
					// attached it is dropped.
					Fragment binF = fm.findFragmentByTag("CardBinFragment");
					if(binF instanceof CardBinFragment){
						((CardBinFragment) binF).setScanCardNumber(
								scanResult.cardNumber);
					}
				}
			}
			// Checked apart from the scan extra, so the dialog can appear without scan data.
			if (resultCode == 0x6F) {// 没扫到要给一个弹框
				PayUtil.showActivityMessageDialog(this,
						getResources().getString(R.string.pay_scan_card_limit),
						getResources().getString(R.string.pay_scan_card_close), "");
			}
			break;
		default:
			break;
		}
	}

}
