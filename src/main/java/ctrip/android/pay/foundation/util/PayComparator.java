/*
 * Orders ShowSortEntityModel items ascending by itemSort.
 */
package ctrip.android.pay.foundation.util;

import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;

import java.util.Comparator;

public class PayComparator implements Comparator<ShowSortEntityModel> {
    @Override
    public int compare(ShowSortEntityModel t1, ShowSortEntityModel t2) {
        int ret = 0;
        // Explicit comparisons avoid the overflow that subtracting two extreme itemSort values
        // could cause; equal values give 0.
        if (t1.itemSort > t2.itemSort)
            ret = 1;
        else if (t1.itemSort < t2.itemSort)
            ret = -1;
        return ret;
    }
}
