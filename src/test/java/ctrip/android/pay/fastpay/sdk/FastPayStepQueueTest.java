/*
 * Runs FastPayStepQueue with stub PayStep objects and records which step codes execute and what
 * reaches the caller. Each stub in the first test records its code, hands a result to
 * handleCallback and advances the queue with scheduleNext. After startFlow the main looper is
 * idled so posted steps run. The second test uses stubs that never advance on their own, so it can
 * call scheduleNext by hand from steps that are and are not current.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.initpay.IOnPayCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The step lists FastPayActivity runs: 11003 pays (bound-pay list, account, confirm), 11002 binds
 * a card (card chooser), 11001 checks the bind status (bound-pay list); only the state's last step
 * reports to the caller, and the activity ends when the list runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPayStepQueueTest {

    /**
     * Step codes in the order their execute ran.
     */
    private final List<Integer> ran = new ArrayList<>();
    /**
     * Result strings that reached the caller's callback.
     */
    private final List<String> reported = new ArrayList<>();

    /**
     * Builds a stub for every code from 1000 to 1003 under the given state, all sharing one
     * callback. The queue decides which of them run and which keep the callback.
     */
    private HashMap<Integer, PayStep> steps(int state, Activity activity) {
        IOnPayCallBack callBack = (act, result) -> reported.add(result);
        HashMap<Integer, PayStep> map = new HashMap<>();
        for (int code : new int[]{1000, 1001, 1002, 1003}) {
            map.put(code, new PayStep(state, code, callBack, null, activity) {
                @Override
                public void execute() {
                    ran.add(messageWhat);
                    // Every step hands its result on; a step without the callbacks goes on instead.
                    setResultCode(1);
                    // handleCallback reaches the caller only on a step whose payCallBack was kept.
                    // A single entry in reported shows that exactly one step kept it.
                    handleCallback("{\"resultcode\":1}");
                }

                @Override
                public void handleResultCode() {
                    // Each step advances as soon as it finishes, so a whole list runs within one
                    // idle.
                    scheduleNext();
                }
            });
        }
        return map;
    }

    /**
     * Clears both lists so one test can check several states in turn, each with a new activity.
     */
    private void run(int state, List<Integer> expected, int reportingStep) {
        ran.clear();
        reported.clear();
        Activity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        HashMap<Integer, PayStep> map = steps(state, activity);
        new FastPayStepQueue(state, map, activity).startFlow();
        // Idling runs whatever the queue has posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(expected, ran);
        assertEquals(List.of("{\"resultcode\":1}"), reported);
        // payCallBack is null on every step except the state's reporting one, including steps the
        // state never runs.
        for (PayStep step : map.values()) {
            if (step.messageWhat == reportingStep) {
                assertTrue(step.payCallBack != null);
            } else {
                assertNull(step.payCallBack);
            }
        }
        // Running out of steps finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachStateRunsItsStepsAndOnlyItsLastStepReports() {
        // State 11003 runs 1000, 1003, then 1002. The map also holds 1001, which is skipped.
        run(11003, List.of(1000, 1003, 1002), 1002);
        run(11002, List.of(1001), 1001);
        run(11001, List.of(1000), 1000);
    }

    @Test
    public void aStepThatIsNotCurrentCannotAdvanceTheQueue() {
        Activity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        HashMap<Integer, PayStep> map = new HashMap<>();
        for (int code : new int[]{1000, 1003, 1002}) {
            // Stubs with no callback that never advance on their own, so the test moves the queue
            // by hand.
            map.put(code, new PayStep(11003, code, null, null, activity) {
                @Override
                public void execute() {
                    ran.add(messageWhat);
                }

                @Override
                public void handleResultCode() {
                }
            });
        }
        FastPayStepQueue queue = new FastPayStepQueue(11003, map, activity);
        queue.startFlow();
        shadowOf(Looper.getMainLooper()).idle();
        // 1002 is not the current step, so its scheduleNext changes nothing and only 1000 has run.
        map.get(1002).scheduleNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1000), ran);

        // The current step 1000 does advance, and 1003 runs next.
        map.get(1000).scheduleNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1000, 1003), ran);
        // 1002 has not run yet, so the list is not done and the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
