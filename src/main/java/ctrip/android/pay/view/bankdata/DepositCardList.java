/*
 * Builds, for each integer category key, a flat display list of CardTableModel rows from a map of
 * section key to cards, plus a map from each section title to its row and an ordered list of those
 * titles. loadCards fills all three maps for one category and replaces any earlier load of it.
 * getCards, getCardIndex and getCardNames read those maps afterwards, and they throw a
 * RuntimeException for a category never loaded. Only categories 4180 and 4192 add rows; any other
 * key stores an empty list and no titles.
 */
package ctrip.android.pay.view.bankdata;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DepositCardList {

    /**
     * The three maps share the category key: one holds the display list, one maps each title to
     * its row in that list, and one keeps the titles in list order so that a position among titles
     * can be turned into a row.
     */
    public HashMap<Integer, ArrayList<CardTableModel>> cardsByCategory;
    public HashMap<Integer, HashMap<String, Integer>> cardIndexByCategory;
    public HashMap<Integer, ArrayList<String>> cardNamesByCategory;

    /**
     * Keys looked up in the input map, in this order: "-1" is the hot-bank section and comes
     * first, then A to Z, then the empty-string key.
     */
    private String[] sectionLetters = {"-1", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", ""};
    // 加载时是否排除热门类别（同时不添加分组标题）
    private boolean excludeHotCategory;

    public DepositCardList(boolean excludeHotCategory) {
        cardsByCategory = new HashMap<>();
        cardIndexByCategory = new HashMap<>();
        cardNamesByCategory = new HashMap<>();
        this.excludeHotCategory = excludeHotCategory;
    }

    public void loadCards(int category, Map<String, ArrayList<CardTableModel>> cards) {
        // Removing all three entries first means that a reload producing no titles leaves no stale
        // index or names from the earlier load.
        if (cardsByCategory.get(category) != null) {
            cardsByCategory.remove(category);
            cardIndexByCategory.remove(category);
            cardNamesByCategory.remove(category);
        }
        ArrayList<CardTableModel> list = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        HashMap<String, Integer> index = new HashMap<>();
        switch (category) {
            case 4180: // 非卡组织的卡列表
                if (cards != null) {
                    try {
                        for (String sectionLetter : sectionLetters) {
                            if (excludeHotCategory && "-1".equals(sectionLetter)) continue; // 如果设置了， 排除热门卡分类
                            CardTableModel section = new CardTableModel();
                            section.CategoryBitmap = -1; // -1 标记分组标题项
                            ArrayList<CardTableModel> listWithLetter = cards.get(sectionLetter);
                            // Absent or empty sections are skipped before their title is added, so
                            // a title is never added for a section that has no entries.
                            if (listWithLetter == null || listWithLetter.isEmpty()) continue;
                            if (!excludeHotCategory) { // 未设置排除时添加分组标题
                                // The "-1" key is shown as 热门银行; every other title is the section
                                // key itself.
                                sectionLetter = "-1".equals(sectionLetter) ? "热门银行" : sectionLetter;
                                section.ItemName = sectionLetter;
                                list.add(section);
                            }
                            for (CardTableModel itemTable : listWithLetter) {
                                if (!itemTable.isCardOrganization) list.add(itemTable); // 非银行卡组织
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 4192: // 银行卡组织
                if (cards != null) {
                    list.clear();
                    for (String sectionLetter : sectionLetters) {
                        ArrayList<CardTableModel> listWithLetter = cards.get(sectionLetter);
                        if (listWithLetter == null || listWithLetter.isEmpty()) continue;
                        for (CardTableModel itemTable : listWithLetter) {
                            if (itemTable.isCardOrganization) {
                                list.add(itemTable);
                            }
                        }
                    }
                    // Organisation cards from all sections are merged into one list with no titles
                    // and ordered by comparing the string forms of their DataSort values.
                    Collections.sort(list, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByDataSort((CardTableModel) o1, (CardTableModel) o2);
                        }

                        public int compareByDataSort(CardTableModel itemTable1, CardTableModel itemTable2) {
                            return ("" + itemTable1.DataSort).compareTo("" + itemTable2.DataSort);
                        }
                    });
                }
                break;
        }
        if (list.size() < 0) return;
        cardsByCategory.put(category, list);
        // Only rows with CategoryBitmap -1 are indexed, and any title containing 热门 is stored
        // under the key 热门. For example, a hot section of two cards followed by section A gives
        // the rows [热门银行, c1, c2, A, ...], so 热门 maps to 0 and A maps to 3.
        for (int card = 0; card < list.size(); card++) {
            CardTableModel cardInfo = list.get(card);
            int bitmap = cardInfo.CategoryBitmap;
            String name = cardInfo.ItemName;
            if (-1 == bitmap) {
                if (name.contains("热门")) {
                    index.put("热门", card);
                    names.add("热门");
                } else {
                    index.put(name, card);
                    names.add(name);
                }
            }
        }
        // When no row has CategoryBitmap -1, as when excludeHotCategory suppresses the titles, the
        // category gets no index or name entry. getCardIndex then returns -1 and getCardNames
        // returns an empty list.
        if (index.isEmpty()) return;
        cardIndexByCategory.put(category, index);
        cardNamesByCategory.put(category, names);
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this object's
     * state.
     */
    public ArrayList<CardTableModel> getCards(int category) {
        if (cardsByCategory.get(category) == null) {
            throw new RuntimeException("Must call initDepositCardList() before this.");
        }
        return cardsByCategory.get(category);
    }

    /**
     * Turns a position among the titles into the row of that title in the display list. A position
     * at or past the title count, or a category with no titles, gives -1.
     */
    public int getCardIndex(int category, int position) {
        if (cardsByCategory.get(category) == null) {
            throw new RuntimeException("Must call initDepositCardList() before this.");
        }
        int index = -1;
        if (cardIndexByCategory.containsKey(category)
                && cardIndexByCategory.get(category) != null
                && position < cardNamesByCategory.get(category).size()) {
            String name = cardNamesByCategory.get(category).get(position);
            index = cardIndexByCategory.get(category).get(name);
        }
        return index;
    }

    /**
     * A category that has a card list but no titles gets a new empty list, not null.
     */
    public ArrayList<String> getCardNames(int category) {
        if (cardsByCategory.get(category) == null) {
            throw new RuntimeException("Must call initDepositCardList() before this.");
        }
        if (cardNamesByCategory.containsKey(category) && cardNamesByCategory.get(category) != null)
            return cardNamesByCategory.get(category);
        else return new ArrayList<>();
    }
}
