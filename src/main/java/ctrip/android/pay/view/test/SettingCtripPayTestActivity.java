/*
 * Test screen that, on creation, installs a SettingCtripPayTestFragment as its content under the
 * tag "SettingCtripIpConfigFragment".
 */
package ctrip.android.pay.view.test;

import android.os.Bundle;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.fragment.helper.CtripFragmentExchangeController;

public class SettingCtripPayTestActivity extends CtripBaseActivityV2 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingCtripPayTestFragment fragment = new SettingCtripPayTestFragment();
        // Fragment setup is skipped when no fragment manager is returned, which leaves the screen
        // empty.
        if (getSupportFragmentManager() != null) {
            CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), fragment, "SettingCtripIpConfigFragment");
        }
    }


}
