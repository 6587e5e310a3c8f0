package ctrip.business.sotp;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;

/**
 * Stand-in for the host app's page manager: goNext opens the named fragment in the activity's
 * content view (the first page, or the next one on the back stack), with the exchange model's extra data as the fragment's arguments.
 */
public class CtripServerManager {
    public static void goNext(String fragmentClassName, CacheBean cacheBean, CtripBussinessExchangeModel exchangeModel,
                              Object extra, Activity activity) {
        if (!(activity instanceof FragmentActivity) || fragmentClassName == null) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        Fragment fragment = fragmentActivity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), fragmentClassName);
        if (exchangeModel != null && exchangeModel.extraData != null) {
            fragment.setArguments(exchangeModel.extraData);
        }
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        if (manager.findFragmentById(android.R.id.content) == null) {
            CtripFragmentExchangeController.initFragment(manager, fragment, fragmentClassName);
        } else {
            CtripFragmentExchangeController.addFragment(manager, fragment, fragmentClassName);
        }
    }
}
