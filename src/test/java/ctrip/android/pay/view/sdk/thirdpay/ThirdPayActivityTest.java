/*
 * Checks that ThirdPayActivity looks up the controller named by its "CLASS_NAME" extra in
 * GlobalDataController and attaches itself to it. When the activity is resumed again with
 * CmbPayStatus.isCmbPayStarted set, it reports errCode 1 after a delay and clears the flag.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.thirdpay.ThirdPayController;
import ctrip.android.pay.view.CmbPayStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The third-party pay host hands itself to its controller and reports a CMB page that never opened. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayActivityTest {

    /**
     * Records the activity it is attached to and the errCode of every result it receives.
     */
    static class Controller implements ThirdPayController {
        Activity attached;
        final List<Integer> results = new ArrayList<>();

        @Override
        public void attachActivity(Activity activity) {
            attached = activity;
        }

        @Override
        public void onPayResult(BaseResp resp) {
            results.add(resp.errCode);
        }
    }

    @Test
    public void cmbPageNeverOpenedReportsFailure() {
        Controller controller = new Controller();
        GlobalDataController.putPayController(controller);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPayActivity.class)
                .putExtra("CLASS_NAME", Controller.class.getName());
        ActivityController<ThirdPayActivity> screen = Robolectric.buildActivity(ThirdPayActivity.class, intent).create().resume();
        assertSame(screen.get(), controller.attached);
        // Setting the flag between two resumes looks like a return from a CMB page that never
        // answered. The report comes from delayed main-looper work, hence the 500 ms idle. "[1]"
        // means exactly one result, with code 1.
        CmbPayStatus.isCmbPayStarted = true;
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[1]", controller.results.toString());
        assertFalse(CmbPayStatus.isCmbPayStarted);
        // There is no @After, so the controller is removed only if every assertion above passes.
        GlobalDataController.removePayController(Controller.class.getName());
    }
}
