/*
 * Sorts card table models by DataSort in ascending order.
 */
package ctrip.android.pay.business.db;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import java.util.Comparator;

public class SortByDataSort implements Comparator<CardTableModel> {
    public SortByDataSort() {
    }

    public int compare(CardTableModel model, CardTableModel model2) {
        // Compares rather than subtracts, so extreme values cannot overflow; equal DataSort values
        // give 0.
        return model.DataSort < model2.DataSort ? -1 : model.DataSort == model2.DataSort ? 0 : 1;
    }
}
