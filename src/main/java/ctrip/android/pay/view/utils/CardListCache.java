/*
 * Keeps, per card type code, a filtered card list plus a name-to-position map and a name list
 * built from it. updateCardList must run for a type before getCardList or getCardIndex, which
 * throw otherwise, and it replaces all three entries for that type together. Type 4180 keeps cards
 * whose isCardOrganization is false, 4192 keeps those where it is true, and any other code stores
 * an empty list.
 */
package ctrip.android.pay.view.utils;

import android.util.SparseArray;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于管理支付页面两类不同的银行卡列表
 */
public class CardListCache {

    /**
     * Filtered list per type. getCardList hands out this stored list itself, so changes a caller
     * makes to it show up here.
     */
    public SparseArray<ArrayList<CreditCardViewItemModel>> cardListByType = new SparseArray<>();
    public SparseArray<HashMap<String, Integer>> cardIndexByType = new SparseArray<>();
    public SparseArray<ArrayList<String>> cardNameListByType = new SparseArray<>();

    /**
     * 更新不同类型的银行卡列表，每个分别保留一份
     * 类型='银行卡'，cardList中只保留非机构卡
     * 类型='机构卡'，cardList中只保留机构卡
     */
    public void updateCardList(int type, ArrayList<CreditCardViewItemModel> allList) {
        // Removing the index and name entries matters: when the new list is empty they are not put
        // again, and the old ones would still map names into the previous list.
        if (cardListByType.get(type) != null) {
            cardListByType.remove(type);
            cardIndexByType.remove(type);
            cardNameListByType.remove(type);
        }

        ArrayList<CreditCardViewItemModel> cardList = new ArrayList<>();
        ArrayList<String> cardNameList = new ArrayList<>();
        HashMap<String, Integer> cardIndexMap = new HashMap<>();
        switch (type) {
            case 4180: {
                if (allList != null && !allList.isEmpty()) {
                    // An exception while filtering ends the loop and keeps the cards added before
                    // it.
                    try {
                        for (CreditCardViewItemModel item : allList) {
                            if (!item.isCardOrganization) cardList.add(item);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 4192: {
                if (allList != null && !allList.isEmpty()) {
                    cardList.clear();
                    for (CreditCardViewItemModel item : allList) {
                        if (item.isCardOrganization) cardList.add(item);
                    }
                }
                break;
            }
        }
        if (cardList.size() >= 0) {
            cardListByType.put(type, cardList);
            // If two cards share a cardTypeName, the map keeps the later position while the name
            // list keeps both. For example, names [A, B, A] give {A=2, B=1}, so virtual index 0
            // resolves to 2.
            for (int i = 0; i < cardList.size(); i++) {
                String cardTypeName = cardList.get(i).cardTypeName;
                cardIndexMap.put(cardTypeName, i);
                cardNameList.add(cardTypeName);
            }
            if (!cardIndexMap.isEmpty()) {
                cardIndexByType.put(type, cardIndexMap);
                cardNameListByType.put(type, cardNameList);
            }
        }
    }

    public ArrayList<CreditCardViewItemModel> getCardList(int type) {
        if (cardListByType.get(type) == null) {
            throw new RuntimeException("Must call initDepositCardList() before this.");
        }
        return cardListByType.get(type);
    }

    public int getCardIndex(int type, int virtualIndex) {
        if (cardListByType.get(type) == null) {
            throw new RuntimeException("Must call initDepositCardList() before this.");
        }
        int realIndex = -1;
        // An empty filtered list leaves no index entry, so the result is -1. A virtualIndex at or
        // past the name count also gives -1.
        if (cardIndexByType.indexOfKey(type) >= 0 && cardIndexByType.get(type) != null &&
                virtualIndex < cardNameListByType.get(type).size()) {
            String name = cardNameListByType.get(type).get(virtualIndex);
            realIndex = cardIndexByType.get(type).get(name);
        }
        return realIndex;
    }
}
