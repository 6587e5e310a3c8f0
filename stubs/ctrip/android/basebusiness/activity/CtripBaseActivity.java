/*
 * Stand-in for the host app's base activity (ctrip.android.basebusiness.activity.CtripBaseActivity),
 * on AndroidX FragmentActivity. Reads the page's view data from the "CtripBaseExchangeModel" extra
 * and hands each activity result to CtripActivityResultManager.
 */
package ctrip.android.basebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.base.component.CtripActivityResultManager;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.comm.SOTPClient;

public class CtripBaseActivity extends FragmentActivity {

    protected CacheBean mViewData;
    private final ArrayList<String> dialogFragmentTags = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CtripBaseApplication.getInstance();
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            Parcelable exchange = extras.getParcelable("CtripBaseExchangeModel");
            if (exchange instanceof CtripPageExchangeModel) {
                mViewData = ((CtripPageExchangeModel) exchange).getViewData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CtripActivityResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void finishCurrentActivity() {
        finish();
    }

    public ArrayList<String> getDialogFragmentTags() {
        return dialogFragmentTags;
    }

    /** Keeps token as the request of sessionName and cancels the request that had that name before. */
    public void cancelOtherSession(String sessionName, String token) {
        String old = sessions.put(sessionName, token);
        if (old != null && !old.equals(token)) {
            SOTPClient.getInstance().cancelTask(old);
        }
    }
}
