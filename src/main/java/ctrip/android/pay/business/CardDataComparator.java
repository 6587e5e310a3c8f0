/*
 * Orders CardTableModel rows by ascending DataSort, casting both arguments of the raw Comparator
 * to CardTableModel.
 */
package ctrip.android.pay.business;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import java.util.Comparator;

/**
 * 进行数据从小到大排序
 */
public class CardDataComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDataSort((CardTableModel)lhs, (CardTableModel)rhs);
    }

    public int compareByDataSort(CardTableModel lhs, CardTableModel rhs) {
        // Uses explicit comparisons instead of subtraction, so extreme DataSort values cannot
        // overflow.
        return lhs.DataSort < rhs.DataSort ? -1 : (lhs.DataSort == rhs.DataSort ? 0 : 1);
    }
}
