/*
 * Stand-in for the host app's ctrip.business.util.BusinessListUtil: copies a list of models, each
 * item through its own clone().
 */
package ctrip.business.util;

import java.util.ArrayList;
import java.util.List;

public class BusinessListUtil {

    public static <T> ArrayList<T> cloneList(List<T> list) {
        return ListUtil.cloneList(list);
    }
}
