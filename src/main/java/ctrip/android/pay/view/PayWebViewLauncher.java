/*
 * Opens a web page inside CtripPayActivity by packing the URL, title, source package name and
 * title-visibility flag into a Bundle. PayWebViewFragment's class name goes alongside it as the
 * fragment the activity is told to host.
 */
package ctrip.android.pay.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.view.activity.CtripPayActivity;

public class PayWebViewLauncher {
    public static void openPayWebView(FragmentActivity activity, String extBannerTitleName,
                                      boolean extBannerIsShowTitle,String extUrl, String extFrom) {
        Bundle extData = new Bundle();
        extData.putString("url", extUrl);
        extData.putString("title_name", extBannerTitleName);
        extData.putString("package_name", extFrom);
        extData.putBoolean("is_show_title", extBannerIsShowTitle);
        // The intent is started from the given activity, so activity must be non-null.
        Intent extIntent = new Intent(activity, CtripPayActivity.class);
        extIntent.putExtra("Fragment_Class_Name", PayWebViewFragment.class.getName());
        extIntent.putExtra("Extra_Data", extData);
        activity.startActivity(extIntent);
    }
}
