/*
 * Runs Alipay payments by two routes and reports each result as a Message to a caller-supplied
 * Handler under the caller's what value. pay runs the SDK's PayTask on a new thread, parses its
 * result string and posts a map with resultStatus and, when present, success. payWithService binds
 * a remote IAlixPay service, and a worker thread waits on lock until onServiceConnected stores the
 * binder; it then registers remoteCallback, calls Pay, unbinds and posts the raw result string.
 * alixPay, payInProgress and lock are shared between the caller thread, the binder callbacks and
 * that worker thread.
 */
package ctrip.android.pay.view.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.sdk.app.PayTask;

import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";

	Integer lock = 0;
	IAlixPay alixPay = null;
	/**
	 * Package of the connected service; remoteCallback launches activities only in this package.
	 */
	volatile String servicePackage = null;
	/**
	 * Guards payWithService so that one instance runs one service payment at a time.
	 */
	boolean payInProgress = false;
	Activity activity = null;

	/**
	 * 安全支付服务的连接，连接成功后唤醒等待中的支付线程
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			alixPay = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Storing the binder and notifying under the same monitor the worker waits on means
			// the wake-up cannot fall between the worker's null check and its wait.
			synchronized (lock) {
				servicePackage = name != null ? name.getPackageName() : null;
				alixPay = IAlixPay.Stub.asInterface(service);
				lock.notify();
			}
		}
	};

	/**
	 * 提供给安全支付 用来回调的接口
	 */
	private IRemoteServiceCallback remoteCallback = new IRemoteServiceCallback.Stub() {

		@Override
		public void startActivity(String packageName, String className,
				int iCallingPid, Bundle bundle) {
			// Rejects a launch request that lacks either name or that names a package other than
			// the bound service's.
			if (packageName == null || className == null
					|| !packageName.equals(servicePackage)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			if (bundle == null) {
				bundle = new Bundle();
			}
			try {
				// The caller's pid reaches the launched activity as the extra CallingPid.
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClassName(packageName, className);
			MobileSecurePayer.this.activity.startActivity(intent);
		}

		public boolean isHideLoadingScreen() {
			return false;
		}

		@Override
		public void payEnd(boolean arg0, String arg1) {
		}

	};

	/**
	 * 在新线程中通过 PayTask 发起支付，结果通过 callback 返回。
	 */

	public void pay(final FragmentActivity activity, final String payUrl,
			final Handler callback, final int myWhat) {
		Thread payThread = new Thread(new Runnable() {
			public void run() {
				// PayTask.pay is called on this new thread, and its outcome is posted back through
				// callback.
				PayTask payTask = new PayTask(activity);
				String result = "";
				try {
					result = payTask.pay(payUrl);
				} catch (Exception e) {
					e.printStackTrace();
					FileLogUtil.writePaymentLog("payTask.pay(url) is exception:-1000 "
							+ e.toString());
					Message msg = Message.obtain();
					msg.what = myWhat;
					HashMap<String, String> res = new HashMap<String, String>();
					// On an exception the map carries resultStatus -1000 and the exception text,
					// and result parsing is skipped.
					res.put("resultStatus", "-1000");
					res.put("exception", e.toString());
					msg.obj = res;
					if (callback != null) {
						callback.sendMessage(msg);
					}
					return;
				}

				PaymentResultParser parser = new PaymentResultParser(result);
				String resultStatus = parser.getResultStatus();
				String resultInfo = parser.getResultInfo();
				notifyResult(resultStatus, resultInfo, callback, myWhat);
			}
		});
		payThread.start();
	}

	private void notifyResult(String resultStatus, String resultInfo,
			Handler callback, int myWhat) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("resultStatus", resultStatus);
		// The success value is extracted only when both status and info are non-empty; otherwise
		// the map holds resultStatus alone. For example, partner="x"&success="true"&sign="y"
		// splits on & to success="true", then on = to "true", and the quotes are stripped to true.
		if (!StringUtil.emptyOrNull(resultStatus)
				&& !StringUtil.emptyOrNull(resultInfo)) {
			String[] resultItems = resultInfo.split("&");
			if (resultItems != null && resultItems.length > 0) {
				for (String resultItem : resultItems) {
					if (resultItem.startsWith("success")) {
						final String REGEX = "=";
						String[] success = resultItem.split(REGEX);
						// Only the piece after the first = is kept, and only the first item
						// starting with success is read.
						if (success != null && success.length > 1)
							map.put("success", success[1].replace("\"", ""));
						break;
					}
				}
			}
		}
		Message msg = new Message();
		msg.what = myWhat;
		msg.obj = map;
		if (callback != null)
			callback.sendMessage(msg);
	}

	/**
	 * 启动服务安全支付
	 * 
	 * @param payInfo
	 *            支付信息
	 * @param callback
	 *            支付结束后的回调函数
	 * @param myWhat
	 *            回调参数
	 * @param activity
	 *            调用安全支付的上下文
	 * @param serverName
	 *            要绑定的安全支付服务名
	 * 
	 * @return true：已发起支付，false：已有支付在进行中或无法绑定服务
	 */
	public boolean payWithService(final String payInfo, final Handler callback,
			final int myWhat, Activity activity, String serverName) {

		boolean bRet = false;

		// Refuses a second payment while one runs; the flag is cleared when the call finishes,
		// whether it succeeds or fails.
		if (payInProgress == true)
			return bRet;

		// The true return only says the payment was started; the result arrives later through
		// callback.
		bRet = true;
		payInProgress = true;

		this.activity = activity;

		// 尚未连接时绑定安全支付服务
		if (alixPay == null) {
			// An existing connection is reused; otherwise the service name serves as the intent
			// action and is resolved to a concrete component before binding.
			Intent intent = new Intent(serverName);
			ResolveInfo info = this.activity.getPackageManager().resolveService(intent, 0);
			boolean bound = false;
			if (info != null && info.serviceInfo != null) {
				intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
				bound = this.activity
						.getApplicationContext()
						.bindService(intent, serviceConnection,
								Context.BIND_AUTO_CREATE);
			}
			// A missing service or a failed bind clears the flag and returns false, and nothing is
			// posted to callback.
			if (!bound) {
				payInProgress = false;
				return false;
			}
		}

		/**
		 * 创建一个线程，在线程中调用远程服务的安全支付请求。
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = "";
				try {
					// Checking alixPay under lock before waiting pairs with onServiceConnected,
					// which sets it and notifies under the same lock.
					synchronized (lock) {
						if (alixPay == null)
							lock.wait();
					}

					alixPay.registerCallback(remoteCallback);
					// 调用安全支付服务的pay方法（IPC操作）
					byte[] bizByte = payInfo.getBytes();
					String withUTF8 = new String(bizByte, "UTF-8");
					strRet = alixPay.Pay(withUTF8);

					// After the call the flag is cleared, the callback unregistered and the
					// service unbound, and alixPay is nulled so the next payWithService binds
					// again.
					payInProgress = false;
					alixPay.unregisterCallback(remoteCallback);
					MobileSecurePayer.this.activity.getApplicationContext()
							.unbindService(serviceConnection);
					alixPay = null;

					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = strRet;
					if (callback != null)
						callback.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					payInProgress = false;
					// On failure msg.obj holds the exception text in place of a result, so the
					// receiver gets a String in both cases.
					Message msg = new Message();
					msg.what = myWhat;
					msg.obj = e.toString();
					if (callback != null)
						callback.sendMessage(msg);
				}

			}
		}).start();

		return bRet;
	}
}
