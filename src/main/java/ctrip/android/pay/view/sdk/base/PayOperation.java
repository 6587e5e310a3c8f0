/*
 * Holds the shared state of one pay transaction: the caller's callback, a worker built around this
 * object, the payment state and two flags. Subclasses fill the state through setCacheBean and open
 * their activity through startPayActivity, which passes this object by key rather than inside the
 * intent itself.
 */
package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.pay.business.initpay.ICtripPayTransaction;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

/**
 * Base of a pay transaction (ordinary pay, card pay flow, third pay): it holds the caller's
 * callback, the payment state and the worker that reports results, and starts the pay activity
 * with itself put in PayDataStore, where CtripPayBaseActivity finds it under "ctripPayTransaction".
 */
public abstract class PayOperation implements ICtripPayTransaction {

    private final ICtripPayCallBack payCallBack;
    private final PayThirdPartyWorker thirdPayWorker;
    /**
     * Null until setCacheBean is called, and until then getSubmitPaymentModel returns null.
     */
    protected PaymentState cacheBean;
    /**
     * Set from the order's IS_NOT_FINISH_PAY_PAGE: the host keeps the pay page, so the worker
     * hands the activity to the callback instead of finishing it.
     */
    private boolean notFinishPayPage = false;
    /**
     * Stored for isSingleTask; nothing in this class reads it.
     */
    private boolean singleTask = false;

    public PayOperation(ICtripPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
        // The worker is tied to this object and to the caller's callback.
        this.thirdPayWorker = new PayThirdPartyWorker(this);
        this.thirdPayWorker.setThirdPayCallBack(payCallBack);
    }

    public CacheBean getCacheBean() {
        return cacheBean;
    }

    public void setCacheBean(PaymentState cacheBean) {
        this.cacheBean = cacheBean;
    }

    public OrderSubmitPaymentModel getSubmitPaymentModel() {
        return cacheBean == null ? null : cacheBean.submitPaymentModel;
    }

    public ICtripPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public PayThirdPartyWorker getThirdPayWorker() {
        return thirdPayWorker;
    }

    public void setNotFinishPayPage(boolean notFinishPayPage) {
        this.notFinishPayPage = notFinishPayPage;
    }

    public boolean isHostAttached() {
        return notFinishPayPage;
    }

    public void setSingleTask(boolean singleTask) {
        this.singleTask = singleTask;
    }

    public boolean isSingleTask() {
        return singleTask;
    }

    protected void startPayActivity(Intent intent, Activity activity) {
        // The key is the fixed prefix plus the current milliseconds, so each start gets its own
        // entry in PayDataStore while the extra's name stays constant.
        String transactionKey = "ctripPayTransaction" + System.currentTimeMillis();
        PayDataStore.putValue(transactionKey, this);
        // Only the key travels in the intent, so the operation object itself never has to be
        // serialised.
        intent.putExtra("ctripPayTransaction", transactionKey);
        activity.startActivity(intent);
    }
}
