/*
 * Inflates the test settings layout and binds one switch to the static HYBRID_LOCAL_PARAM flag in
 * both directions: the switch shows the flag's current value, and each toggle writes the new value
 * back.
 */
package ctrip.android.pay.view.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar;
import ctrip.android.pay.business.R;
import ctrip.base.component.CtripServiceFragment;

/**
 * The pay test settings page (test and Baolei environments only). Its switch turns on the local
 * hybrid parameter that PayDataFromNativeJob reads from PAY_hybrid_local_param.txt.
 */
public class SettingCtripPayTestFragment extends CtripServiceFragment {

    /**
     * Because the flag is static, it lasts for the life of the process and goes back to false
     * after a restart.
     */
    public static boolean HYBRID_LOCAL_PARAM = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_test_setting_fragment, container, false);
        CtripSettingSwitchBar localParamSwitch = view.findViewById(R.id.pay_test_hybrid_local_param);
        localParamSwitch.setSwitchChecked(HYBRID_LOCAL_PARAM);
        localParamSwitch.setOnCheckdChangeListener((buttonView, isChecked) -> HYBRID_LOCAL_PARAM = isChecked);
        return view;
    }
}
