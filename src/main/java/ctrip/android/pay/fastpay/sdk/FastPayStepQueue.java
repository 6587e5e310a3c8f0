/*
 * Maps a flow state to the ordered step codes that a PayStepQueue runs, and records the base code
 * of the step that keeps the external callbacks. setStepCodes lets callers replace all remaining
 * steps at once.
 */
package ctrip.android.pay.fastpay.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class FastPayStepQueue extends PayStepQueue {
    private static final int[] codesForState11001 = {1000};
    private static final int[] codesForState11002 = {1001};
    private static final int[] codesForState11003 = {1000, 1003, 1002};
    /**
     * Set to true by the step callbacks and by FastPayActivityStep12.execute just before they open
     * a set-password or bind-card page.
     */
    public boolean bindRequested = false;

    public FastPayStepQueue(int state, HashMap<Integer, PayStep> stepMap, Activity activity) {
        super(state, stepMap, activity);
    }

    /**
     * Replaces the pending steps with the given step codes.
     */
    public void setStepCodes(ArrayList<Integer> codes) {
        // pushSteps inserts at the front, so clearing first leaves the pending list equal to
        // codes, in the same order.
        clearSteps();
        pushSteps(codes);
    }

    @Override
    public ArrayList<Integer> codesForState(int state) {
        int[] codes = null;
        // A new list is built on each call because the queue removes from and inserts into it; the
        // static arrays are never touched.
        ArrayList<Integer> stepCodes = new ArrayList<>();
        // Only states 11001, 11002 and 11003 are handled. Any other state leaves codes null, and
        // the length read below then throws a NullPointerException.
        switch (state) {
            case 11001:
                codes = codesForState11001;
                this.baseCode = 1000;
                break;
            case 11002:
                codes = codesForState11002;
                this.baseCode = 1001;
                break;
            case 11003:
                codes = codesForState11003;
                this.baseCode = 1002;
                break;
        }
        int length = codes.length;
        for (int i = 0; i < length; i++) {
            stepCodes.add(codes[i]);
        }
        return stepCodes;
    }
}
