package ctrip.business.sotp;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.base.component.CtripBaseFragment;

/**
 * Stand-in for the host app's page manager: goNext opens the named fragment in the activity's
 * content view (the first page, or the next one on the back stack) under the page's tag name, with the exchange model's extra data as the fragment's arguments
 * and the page data under "CtripBaseExchangeModel".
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
        Bundle arguments = exchangeModel != null && exchangeModel.extraData != null ? exchangeModel.extraData : new Bundle();
        if (cacheBean != null) {
            CtripPageExchangeModel pageModel = new CtripPageExchangeModel();
            pageModel.setViewData(cacheBean);
            arguments.putParcelable("CtripBaseExchangeModel", pageModel);
        }
        fragment.setArguments(arguments);
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        String tag = fragment instanceof CtripBaseFragment ? ((CtripBaseFragment) fragment).getTagName() : fragmentClassName;
        if (manager.findFragmentById(android.R.id.content) == null) {
            CtripFragmentExchangeController.initFragment(manager, fragment, tag);
        } else {
            CtripFragmentExchangeController.addFragment(manager, fragment, tag);
        }
    }
}
