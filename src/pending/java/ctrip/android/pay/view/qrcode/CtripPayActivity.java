/*
 * Hosts a payment step: on creation it reads a fragment class name, an extra bundle, a cached view
 * data object and a sender result model from the launching intent and passes them to
 * CtripServerManager.goNext, or finishes itself when the class name is empty. Intents later
 * delivered to the running activity replace its current intent and are forwarded to each
 * registered IntentListener. Listeners are kept in a list that is created on first add and cleared
 * and dropped in onDestroy.
 */
package ctrip.android.pay.view.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.pay.view.listener.IntentListener;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支付页面容器，根据传入的Fragment类名进入下一页面，并分发onNewIntent
 */
public class CtripPayActivity extends CtripPayBaseActivity2 {
    private ArrayList<IntentListener> listeners = null;

    /**
     * 接收发送过来的信息，封装并发送的服务器
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        // Without a launching intent the method returns without navigating or finishing.
        if (intent == null) {
            return;
        }
        String fragmentClassName = intent.getStringExtra("Fragment_Class_Name");
        Bundle extraData = intent.getBundleExtra("Extra_Data");
        CacheBean viewData = (CacheBean) intent.getSerializableExtra("View_Data");
        SenderResultModel mSenderResultModel = (SenderResultModel) intent.getSerializableExtra("sender_result_model");

        // A null or empty class name finishes the activity instead of navigating.
        if (TextUtils.isEmpty(fragmentClassName)) {
            finishCurrentActivity();
        } else {
            navigateNext(fragmentClassName, extraData, viewData, mSenderResultModel);
        }
    }

    /**
     * 进入nextFragment
     */
    private void navigateNext(String fragmentClassName, Bundle data, CacheBean viewData, SenderResultModel senderResultModel) {
        // A missing model is replaced by a new one, so the builder never receives null.
        if (senderResultModel == null)
            senderResultModel = new SenderResultModel();

        CtripBussinessExchangeModel.BussinessSendModelBuilder sendBuilder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        // The extra bundle is attached only when one was sent.
        if (data != null)
            sendBuilder.setExtraData(data);

        CtripServerManager.goNext(fragmentClassName, viewData, sendBuilder.create(), null, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent);
        if (this.listeners != null && this.listeners.size() != 0) {
            // Listeners are called in the order they were added; they must not add or remove
            // listeners from inside onNewIntent while this loop iterates the list.
            for (IntentListener currentIntentWatcher : this.listeners) {
                currentIntentWatcher.onNewIntent(intent);
            }
        }

    }

    public void addListener(IntentListener listener) {
        if (listener == null) {
            return;
        }
        // The list is created lazily and duplicates are not checked, so a listener added twice is
        // notified twice per intent.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    public void removeListener(IntentListener listener) {
        if (listener == null || listeners == null || listeners.size() <= 0) {
            return;
        }

        // remove the first entry that is the same instance
        Iterator<IntentListener> iterator = listeners.iterator();
        // Matching is by identity, not equals, and one call removes one occurrence, so a listener
        // added twice stays registered once.
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.listeners != null) {
            if (this.listeners.size() > 0)
                this.listeners.clear();
            // After the list is dropped, a later addListener starts a fresh list.
            this.listeners = null;
        }
    }

}
