/*
 * Tests how CmbPayActivity hands the CMB app's answer to the controller registered under its
 * "CLASS_NAME" extra. A respcode in the starting intent is delivered during create, after which
 * the screen finishes and the controller is removed. A pause and resume with isLaunched set and no
 * answer reports code 8 after a delay. An unregistered class name makes the screen finish at once.
 * The static CmbPayStatus flags and the controller registry are reset after every test.
 */
package ctrip.android.view.cmbapi;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.view.CmbPayStatus;
import ctrip.android.pay.view.controller.CmbPayController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CMB app's answer reaches the pay controller through CmbPayActivity. */
@RunWith(RobolectricTestRunner.class)
public class CmbPayActivityTest {

    /**
     * Each result is stored as "code:msg", so a null message shows up as "null".
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void reset() {
        CmbPayStatus.isLaunched = false;
        CmbPayStatus.hasCallback = false;
        GlobalDataController.removePayController(CmbPayController.class.getName());
    }

    private Intent launch(CmbPayController controller) {
        // The controller is registered under its class name, which is also the CLASS_NAME the
        // activity uses to find it.
        GlobalDataController.putPayController(controller);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmbPayActivity.class);
        intent.putExtra("CLASS_NAME", CmbPayController.class.getName());
        intent.putExtra("APPID", "0001");
        return intent;
    }

    private CmbPayController controller() {
        return new CmbPayController(new ResultCallback3() {
            @Override
            public void onResult(Integer code, String msg) {
                results.add(code + ":" + msg);
            }
        });
    }

    @Test
    public void answerInIntentGoesToControllerAndClosesScreen() {
        Intent intent = launch(controller()).putExtra("respcode", 0).putExtra("respmsg", "ok");
        // Only create() runs, so the answer is handled in onCreate, with no resume.
        CmbPayActivity activity = Robolectric.buildActivity(CmbPayActivity.class, intent).create().get();
        assertEquals("[0:ok]", results.toString());
        assertTrue(activity.isFinishing());
        assertTrue(CmbPayStatus.hasCallback);
        assertNull(GlobalDataController.getPayController(CmbPayController.class.getName()));
    }

    @Test
    public void backFromCmbAppWithoutAnswerReportsFallbackCode() {
        ActivityController<CmbPayActivity> screen = Robolectric.buildActivity(CmbPayActivity.class, launch(controller()))
                .create().resume();
        assertTrue(results.isEmpty());
        // Setting isLaunched after the first resume looks like a trip to the CMB app. The next
        // resume, with no answer, reports "8:null" within 500 ms and clears both flags.
        CmbPayStatus.isLaunched = true;
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[8:null]", results.toString());
        assertTrue(!CmbPayStatus.isLaunched && !CmbPayStatus.hasCallback);
    }

    @Test
    public void unknownControllerClosesScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmbPayActivity.class)
                .putExtra("CLASS_NAME", "no.such.Controller");
        // Nothing is registered under this name, so the screen finishes during create.
        assertTrue(Robolectric.buildActivity(CmbPayActivity.class, intent).create().get().isFinishing());
    }
}
