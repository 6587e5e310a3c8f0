package ctrip.android.pay.view.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar;
import ctrip.android.pay.business.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: the pay test screen's switch sets the local hybrid parameter flag. */
@RunWith(RobolectricTestRunner.class)
public class SettingCtripPayTestActivityTest {

    @Test
    public void switchTurnsLocalHybridParamOn() {
        SettingCtripPayTestFragment.HYBRID_LOCAL_PARAM = false;
        SettingCtripPayTestActivity activity = Robolectric.buildActivity(SettingCtripPayTestActivity.class).setup().get();
        CtripSettingSwitchBar bar = activity.findViewById(R.id.pay_test_hybrid_local_param);
        assertFalse(bar.isChecked());
        bar.performClick();
        assertTrue(SettingCtripPayTestFragment.HYBRID_LOCAL_PARAM);
    }
}
