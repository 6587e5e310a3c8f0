/*
 * Stand-in for the host app's base fragment (ctrip.base.component.CtripBaseFragment), on AndroidX Fragment.
 * Reads the page's view data from the "CtripBaseExchangeModel" argument and names itself by its class.
 */
package ctrip.base.component;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;

public class CtripBaseFragment extends Fragment {

    protected CacheBean mViewData;
    protected Bundle mExtraData;

    public String getTagName() {
        return getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && mViewData == null) {
            Parcelable exchange = arguments.getParcelable("CtripBaseExchangeModel");
            if (exchange instanceof CtripPageExchangeModel) {
                mViewData = ((CtripPageExchangeModel) exchange).getViewData();
            }
        }
    }
}
