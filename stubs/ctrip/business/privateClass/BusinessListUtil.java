/*
 * Stand-in for the host app's ctrip.business.privateClass.BusinessListUtil: copies a list of
 * server models, each item through its own clone().
 */
package ctrip.business.privateClass;

import java.util.ArrayList;
import java.util.List;

public class BusinessListUtil {

    public static <T> ArrayList<T> cloneList(List<T> list) {
        return ctrip.business.util.ListUtil.cloneList(list);
    }
}
