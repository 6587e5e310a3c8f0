/*
 * Turns, for each card type, the bank-keyed groups into one flat list with label rows, plus a
 * letter index a side bar can jump through. initCategoryData must run for a type before
 * getCardList, getIndexList or getPositionByIndex, which throw otherwise. The three SparseArrays
 * share the type key and are written together, so they stay in step, and calling initCategoryData
 * again replaces a type's entries.
 */
package ctrip.android.pay.view.utils;

import android.util.SparseArray;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 银行选择页面按卡类型（4180 银行卡 / 4192 机构卡）分组的列表与字母索引
 */
public class CardCategoryHelper {

    /* 限额支付时不加入热门分组 */
    private boolean isRestrictedMode;
    public SparseArray<ArrayList<CardTableModel>> cardListByType = new SparseArray<>();
    public SparseArray<ArrayList<String>> indexListByType = new SparseArray<>();
    /**
     * Maps each index name to the position of its label row in the same type's card list.
     */
    public SparseArray<HashMap<String, Integer>> indexPositionByType = new SparseArray<>();

    public CardCategoryHelper(boolean isRestrictedMode) {
        this.isRestrictedMode = isRestrictedMode;
    }

    /**
     * Builds the list for one type from the letter groups: type 4180 keeps non-organization cards,
     * each group led by a label row (CategoryBitmap -1) and listed in the index; type 4192 keeps
     * organization cards without labels or index. The hot group "-1" comes first for 4180 unless
     * in restricted mode.
     */
    public void initCategoryData(int type, Map<String, ArrayList<CardTableModel>> cardsByBank) {
        ArrayList<CardTableModel> cardList = new ArrayList<>();
        ArrayList<String> indexList = new ArrayList<>();
        HashMap<String, Integer> indexPosition = new HashMap<>();
        ArrayList<String> keys = new ArrayList<>();
        // A null map leaves keys empty, so the type still gets empty lists and the getters do not
        // throw.
        if (cardsByBank != null) {
            for (String key : cardsByBank.keySet()) {
                if (!"-1".equals(key)) keys.add(key);
            }
            // Uses natural String order, so keys B, A, C become A, B, C; the hot key "-1" was left
            // out so that it can be put at the front afterwards.
            Collections.sort(keys);
            if (type == 4180 && !isRestrictedMode && cardsByBank.get("-1") != null) {
                keys.add(0, "-1");
            }
        }
        for (String key : keys) {
            ArrayList<CardTableModel> group = new ArrayList<>();
            // Assumes every key maps to a non-null list.
            for (CardTableModel item : cardsByBank.get(key)) {
                // Keeps organization cards for 4192 and non-organization cards for any other type.
                if (item.isCardOrganization == (type == 4192)) group.add(item);
            }
            // A group with no matching card gets no label row and no index entry.
            if (group.isEmpty()) continue;
            if (type == 4180) {
                String name = "-1".equals(key) ? "热门" : key;
                CardTableModel label = new CardTableModel();
                label.CategoryBitmap = -1;
                label.ItemName = name;
                indexList.add(name);
                // The label's position is recorded before it is added: a hot group with 3 cards
                // followed by group A maps the hot label to 0 and A to 4.
                indexPosition.put(name, cardList.size());
                cardList.add(label);
            }
            cardList.addAll(group);
        }
        cardListByType.put(type, cardList);
        indexListByType.put(type, indexList);
        indexPositionByType.put(type, indexPosition);
    }

    public ArrayList<CardTableModel> getCardList(int type) {
        if (cardListByType.get(type) == null) {
            throw new RuntimeException("Must call initCategoryData() before this.");
        }
        return cardListByType.get(type);
    }

    public ArrayList<String> getIndexList(int type) {
        if (indexListByType.get(type) == null) {
            throw new RuntimeException("Must call initCategoryData() before this.");
        }
        return indexListByType.get(type);
    }

    /**
     * Position in the card list of the label row for the index entry at index; 0 when out of range.
     */
    public int getPositionByIndex(int type, int index) {
        ArrayList<String> indexList = getIndexList(type);
        if (index < 0 || index >= indexList.size()) {
            return 0;
        }
        // Takes the name at that index, then its label position; for an index of [hot, A], index 1
        // returns A's position.
        return indexPositionByType.get(type).get(indexList.get(index));
    }
}
