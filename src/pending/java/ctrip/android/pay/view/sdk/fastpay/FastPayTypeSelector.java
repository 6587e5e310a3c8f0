/*
 * Picks the queue of pay-step ids for a fast-pay action code and sets defaultStep for that action.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import ctrip.android.pay.view.sdk.base.PayFlowController;
import ctrip.android.pay.view.sdk.base.PayStep;

public class FastPayTypeSelector extends PayFlowController {
    private static final int[]
            singleTypeIds = {1000},

            cardTypeIds = {1003,
                    1001},

            mixedTypeIds = {1000,
                    1003,
                    1002};

    public boolean isClosing = false;


    public FastPayTypeSelector(int step, HashMap<Integer, PayStep> handlers, Activity activity) {
        super(step, handlers, activity);
    }

    /**
     * Action 11001 gives [1000], 11002 gives [1003, 1001] and 11003 gives [1000, 1003, 1002];
     * defaultStep is the last id in each queue. Any other code leaves ids null and the loop
     * throws, so callers must pass one of these three.
     */
    @Override
    public ArrayList<Integer> buildStepQueue(int actionCode) {
        int[] ids = null;
        ArrayList<Integer> queue = new ArrayList<>();

        switch (actionCode) {
            case 11001:
                ids = singleTypeIds;
                this.defaultStep = 1000;
                break;
            case 11002:
                ids = cardTypeIds;
                this.defaultStep = 1001;
                break;
            case 11003:
                ids = mixedTypeIds;
                this.defaultStep = 1002;
                break;
        }

        for (int id : ids) {
            queue.add(id);
        }

        return queue;
    }
}
