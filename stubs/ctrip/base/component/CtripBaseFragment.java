/*
 * Stand-in for the host app's base fragment (ctrip.base.component.CtripBaseFragment), on AndroidX Fragment.
 * Reads the page's view data from the "CtripBaseExchangeModel" argument (and its extra data from
 * "CtripBussinessExchangeModel") and names itself by its class.
 * A request started under a session name cancels the one started before under that name.
 */
package ctrip.base.component;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.business.comm.SOTPClient;
import ctrip.business.sotp.CtripBussinessExchangeModel;

public class CtripBaseFragment extends Fragment {

    protected CacheBean mViewData;
    protected Bundle mExtraData;
    /** The page code that the page's logs carry. */
    protected String PageCode;
    private final Map<String, String> sessions = new HashMap<>();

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
        if (arguments != null && mExtraData == null) {
            Parcelable business = arguments.getParcelable("CtripBussinessExchangeModel");
            if (business instanceof CtripBussinessExchangeModel.BussinessSendModelBuilder) {
                mExtraData = ((CtripBussinessExchangeModel.BussinessSendModelBuilder) business).getExtraData();
            }
        }
    }

    public String pageID() {
        return PageCode;
    }

    /** Keeps token as the request of sessionName and cancels the request that had that name before. */
    public void cancelOtherSession(String sessionName, String token) {
        String old = sessions.put(sessionName, token);
        if (old != null && !old.equals(token)) {
            SOTPClient.getInstance().cancelTask(old);
        }
    }

    /** Takes this fragment away (its back stack entry when it has one). */
    public void dismissSelf() {
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
    }

    public void removeFragment() {
        dismissSelf();
    }

    public void hideFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    /** As the back key: the activity pops its top back stack entry, or closes without one. */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
