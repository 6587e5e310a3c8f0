/*
 * Copies a list of business beans by cloning each item.
 */
package ctrip.business.util;

import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

public class PayBusinessListUtil {
    public static <T extends CtripBusinessBean> ArrayList<T> cloneList(ArrayList<T> list) {
        // A null list gives a new empty list, not null.
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<T> result = new ArrayList<>(list.size());
        for (T item : list) {
            try {
                // An item whose clone throws is skipped, so with three items and one failure the
                // result has two.
                result.add((T) item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
