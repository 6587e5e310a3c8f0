/*
 * Stand-in for the host app's ctrip.business.util.ListUtil: copies a list of models, each item
 * through its own clone() (server models and view models); other items (strings, numbers) are
 * kept as they are. A null list gives an empty one.
 */
package ctrip.business.util;

import ctrip.business.CtripBusinessBean;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> cloneList(List<T> list) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            try {
                if (item instanceof CtripBusinessBean) {
                    item = (T) ((CtripBusinessBean) item).clone();
                } else if (item instanceof ViewModel) {
                    item = (T) ((ViewModel) item).clone();
                }
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            result.add(item);
        }
        return result;
    }

    public static <T extends ViewModel> ArrayList<T> cloneViewModelList(List<T> list) {
        return cloneList(list);
    }
}
