/*
 * Looks up card table rows in the ctripBusiness database through DbManage named queries, then
 * turns them into grouped lists, single rows and view items for payment cards. queryCardTables is
 * the common lookup: it picks a named query and a bound parameter from the card's status bits and
 * category, and it returns an empty list rather than null. groupCardsByLetter sends each distinct
 * card type through it and can add Ali debit rows. It then sorts the rows by DataSort and buckets
 * them by first pinyin letter, with hot rows under key "-1". The view-item builders take the first
 * matching row's ItemName as the card type name, and filterCardTables and isSameCard are
 * standalone helpers.
 */
package ctrip.android.pay.business;

import android.text.TextUtils;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.view.viewmodel.BitMaskUtil;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.orm.DbManage;
import ctrip.business.orm.SqliteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/*
 * 主要用途：提供卡表查询common的方法
 */
public class CardQueryHelper {

    /**
     * 将所有的卡表数据加入到字母分组中
     * 如果isaddDebitCard为true且卡类型的位图含有32，会将阿里借记卡一同加入字母分组
     *
     * @param creditCardModelList
     * @param isaddDebitCard
     * @param cardTypeBitmap
     * @param title
     * @return
     */
    public static HashMap<String, ArrayList<CardTableModel>> groupCardsByLetter(ArrayList<CreditCardModel> creditCardModelList, boolean isaddDebitCard, int cardTypeBitmap, String title) {
        // Key "-1" is put first so that addToLetterGroup can always add hot rows to it, and
        // callers get this key even when its list stays empty.
        HashMap<String, ArrayList<CardTableModel>> cardListMap = new HashMap<>();
        // Holds the card type IDs of DC-category cards, which queryAliDebitCards later excludes.
        ArrayList<Integer> subIdList = new ArrayList<>();
        ArrayList<CardTableModel> tableModelList = new ArrayList<>();
        ArrayList<CardTableModel> hotCardTableList = new ArrayList<>();

        cardListMap.put("-1", hotCardTableList);
        // Tracks card type IDs already handled, so a type shared by several cards is queried once;
        // e.g. two cards with cardTypeID 7 add the rows for 7 only once.
        HashSet<Integer> subids = new HashSet<>();
        if (creditCardModelList != null && creditCardModelList.size() > 0) {
            for (CreditCardModel creditCardModel : creditCardModelList) {
                if (!subids.contains(creditCardModel.cardTypeID)) {
                    subids.add(creditCardModel.cardTypeID);
                    if (creditCardModel.cardTypeCategory != null && creditCardModel.cardTypeCategory.getValue() == PaymentCardTypeCategoryEnum.DC.getValue()) {
                        subIdList.add(creditCardModel.cardTypeID);
                    }
                    ArrayList<CardTableModel> cardTableList = queryCardTables(creditCardModel);
                    for (CardTableModel table : cardTableList) {
                        // Rows for which fillCardInfo returns null are dropped.
                        CardTableModel filledTable = (CardTableModel) CreditCardModelConverter.fillCardInfo(table, creditCardModel, false);
                        if (filledTable != null) {
                            tableModelList.add(filledTable);
                        }
                    }
                }
            }
        }
        // Debit rows from queryAliDebitCards are added without passing through fillCardInfo,
        // unlike the per-card rows above.
        if (isaddDebitCard && BitMaskUtil.hasFlag(cardTypeBitmap, 32)) {
            ArrayList<CardTableModel> debitCardTableList = queryAliDebitCards(subIdList);
            if (debitCardTableList != null && debitCardTableList.size() > 0) {
                tableModelList.addAll(debitCardTableList);
            }
        }

        // Sorting the whole list before bucketing keeps each letter group, and the "-1" group, in
        // ascending DataSort order, because rows are appended in iteration order.
        Collections.sort(tableModelList, new CardDataComparator());
        for (CardTableModel tableModel : tableModelList) {
            addToLetterGroup(cardListMap, tableModel);
        }
        return cardListMap;
    }

    /**
     * 获取第一个匹配的卡数据
     *
     * @param creditCardModel
     * @return
     */
    public static CardTableModel findFirstCardTable(CreditCardModel creditCardModel) {
        // Returns a clone of the first row that fillCardInfo accepts, so the caller gets a
        // separate object; the result is null when no rows are found or fillCardInfo rejects every
        // row.
        ArrayList<CardTableModel> cardTableList = queryCardTables(creditCardModel);
        if (cardTableList != null && cardTableList.size() > 0) {
            for (CardTableModel tableModel : cardTableList) {
                tableModel = (CardTableModel) CreditCardModelConverter.fillCardInfo(tableModel, creditCardModel, false);
                if (tableModel != null) {
                    return tableModel.clone();
                }
            }
        }
        return null;
    }

    /**
     * Fetches bank-name rows with the getBankNameByCardTypeID query; any exception is printed and
     * the initial empty list is returned, while the select's own result is passed back unchanged.
     */
    public static ArrayList<CardTableModel> queryBankNamesByCardTypeIds(List<Integer> cardTypeIds) {
        ArrayList<CardTableModel> cardTableList = new ArrayList<>();
        try {
            Map<String, Object> bindsParams = new HashMap<>();
            if (cardTypeIds != null && cardTypeIds.size() > 0) {
                // The list's text, e.g. "[3, 7]", loses its brackets and each comma is replaced by
                // "','" to form CardIDList; a null or empty list binds no CardIDList at all.
                String ids = cardTypeIds.toString();
                ids = ids.substring(1, ids.length() - 1);
                bindsParams.put("CardIDList", ids.replaceAll(",", "','"));
            }

            cardTableList = DbManage.getInstance(DbManage.DBType.ctripBusiness).selectListByBindsParams("getBankNameByCardTypeID", CardTableModel.class, bindsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cardTableList;
    }

    /**
     * Buckets a row by its upper-cased ItemFirstLetterPY, except that rows with CategoryBitmap 1
     * go to the "-1" list; it needs that key to be present, as groupCardsByLetter ensures, and
     * needs a non-null ItemFirstLetterPY.
     */
    private static void addToLetterGroup(HashMap<String, ArrayList<CardTableModel>> cardListMap, CardTableModel tableModel) {
        String itemFirstLetterPY = tableModel.ItemFirstLetterPY.toUpperCase();
        if (tableModel.CategoryBitmap == 1) {
            cardListMap.get("-1").add(tableModel);
        } else {
            // A missing or empty bucket is replaced by a new list holding this row; otherwise the
            // row is appended.
            if (cardListMap.get(itemFirstLetterPY) == null || cardListMap.get(itemFirstLetterPY).size() <= 0) {
                ArrayList<CardTableModel> tableList = new ArrayList<>();
                tableList.add(tableModel);
                cardListMap.put(itemFirstLetterPY, tableList);
            } else {
                cardListMap.get(itemFirstLetterPY).add(tableModel);
            }
        }
    }

    /**
     * Fetches Ali debit rows with getAllAliDebitCard, leaving out rows whose SubID_DC matches a DC
     * card type the caller already has; on exception the empty list is returned.
     */
    private static ArrayList<CardTableModel> queryAliDebitCards(ArrayList<Integer> subIdList) {
        ArrayList<CardTableModel> cardTables = new ArrayList<>();
        try {
            Map<String, Object> bindsParams = new HashMap<>();
            if (subIdList != null && subIdList.size() > 0) {
                // E.g. [5, 9] becomes the filter "SubID_DC not in (5, 9) and SubID_ALI != 0"; with
                // no IDs, only the SubID_ALI condition is used.
                String ids = subIdList.toString();
                ids = ids.substring(1, ids.length() - 1);
                bindsParams.put("whereQuery", "SubID_DC not in (" + ids + ") and SubID_ALI != 0");
            } else {
                bindsParams.put("whereQuery", "SubID_ALI != 0");
            }
            cardTables = DbManage.getInstance(DbManage.DBType.ctripBusiness).selectListByBindsParams("getAllAliDebitCard", CardTableModel.class, bindsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardTables;
    }

    /**
     * 通过卡信息List生成视图模型
     *
     * @param creditCardModelList
     * @param title
     * @return
     */
    public static ArrayList<CreditCardViewItemModel> buildCardViewItems(ArrayList<CreditCardModel> creditCardModelList, String title) {
        // Adds an item only for a non-null card whose status bit 1 is set, that fillCardInfo
        // accepts and that has at least one table row; every other card is skipped without notice,
        // so the result can be shorter than the input.
        ArrayList<CreditCardViewItemModel> creditCardViewItemModelList = new ArrayList<>();
        if (creditCardModelList != null && creditCardModelList.size() > 0) {
            for (CreditCardModel creditCardModel : creditCardModelList) {
                if (creditCardModel == null) {
                    continue;
                }
                // 只处理状态位图第1位已置位的卡
                if ((creditCardModel.cardStatusBitMap & 1) == 1) {
                    CreditCardViewItemModel model = CreditCardModelConverter.fillCardInfo(new CreditCardViewItemModel(), creditCardModel, true);
                    // A null from fillCardInfo is skipped before model is used.
                    if (model == null) {
                        continue;
                    }
                    model.maxPayLimitAmount = creditCardModel.maxPayLimitAmount;
                    ArrayList<CardTableModel> cardTableList = queryCardTables(creditCardModel);
                    if (cardTableList == null || cardTableList.size() <= 0) {
                        continue;
                    }

                    // 根据SubCardType来选择银行名称
                    if (creditCardModel.subCardTypeID > 0) {
                        List<Integer> typeIds = new ArrayList<>(1);
                        typeIds.add(creditCardModel.subCardTypeID);
                        ArrayList<CardTableModel> cardTables = queryBankNamesByCardTypeIds(typeIds);
                        if (cardTables != null && cardTables.size() > 0 && !TextUtils.isEmpty(cardTables.get(0).ItemName)) {
                            cardTableList.get(0).ItemName = cardTables.get(0).ItemName;
                        }
                    }

                    // cardTypeNameOrgin keeps the table name, and cardTypeName starts out equal to
                    // it.
                    model.cardTypeNameOrgin = cardTableList.get(0).ItemName;
                    model.cardTypeName = model.cardTypeNameOrgin;
                    creditCardViewItemModelList.add(model);
                }
            }
        }
        return creditCardViewItemModelList;
    }

    /**
     * 设置CreditCardViewItemModel
     *
     * @param creditCardModel
     * @return
     */
    public static CreditCardViewItemModel buildCardViewItem(CreditCardModel creditCardModel) {
        // Unlike buildCardViewItems, this method neither checks status bit 1 nor applies the sub
        // card type name. With no matching rows, cardTypeName takes whatever cardTypeNameOrgin
        // held after fillCardInfo, and a null from fillCardInfo is returned as is.
        CreditCardViewItemModel model = CreditCardModelConverter.fillCardInfo(new CreditCardViewItemModel(), creditCardModel, true);
        if (model != null) {
            ArrayList<CardTableModel> cardTableList = queryCardTables(creditCardModel);
            if (cardTableList != null && cardTableList.size() > 0) {
                model.cardTypeNameOrgin = cardTableList.get(0).ItemName;
            }
            model.cardTypeName = model.cardTypeNameOrgin;
        }
        return model;
    }

    /**
     * 通过CreditCardModel在各种卡表中查找对应的卡表数据
     *
     * @param creditCardModel
     * @return
     */
    private static ArrayList<CardTableModel> queryCardTables(CreditCardModel creditCardModel) {
        // A null card, a caught query failure or a null select result all end in a new empty list,
        // so groupCardsByLetter iterates the result without a null check.
        ArrayList<CardTableModel> cardTableList = new ArrayList<>();
        if (creditCardModel != null) {
            String cardQueryName = "";
            Map<String, Object> bindsParams = new HashMap<>();
            // Status bit 2 or 512 takes precedence over the category, and in that case cardTypeID
            // is bound as ItemCode.
            if (((creditCardModel.cardStatusBitMap & 2) == 2) || ((creditCardModel.cardStatusBitMap & 512) == 512)) {//境外卡按ItemCode查询
                cardQueryName = "getForeignNameByItemCode";
                bindsParams.put("ItemCode", creditCardModel.cardTypeID);
            } else {
                if (creditCardModel.cardTypeCategory != null) {
                    // Each category uses its own named query and binds cardTypeID under that
                    // table's SubID column. Any category other than DC, CCD and CCY falls to the
                    // Ali query, and a null category leaves the query name and the bindings unset.
                    switch (creditCardModel.cardTypeCategory) {
                        case DC: {
                            cardQueryName = "getDCNameByCardTypeID";
                            bindsParams.put("SubID_DC", creditCardModel.cardTypeID);
                        }
                        break;
                        case CCD: {
                            cardQueryName = "getCDDNameByCardTypeID";
                            bindsParams.put("SubID_CCD", creditCardModel.cardTypeID);
                        }
                        break;
                        case CCY: {
                            cardQueryName = "getCDYNameByCardTypeID";
                            bindsParams.put("SubID_CCY", creditCardModel.cardTypeID);
                        }
                        break;
                        default:
                            cardQueryName = "getALINameByCardTypeID";
                            bindsParams.put("SubID_ALI", creditCardModel.cardTypeID);
                            break;
                    }
                }
            }
            try {
                cardTableList = DbManage.getInstance(DbManage.DBType.ctripBusiness).selectListByBindsParams(cardQueryName, CardTableModel.class, bindsParams);
            } catch (SqliteException e) {
                e.printStackTrace();
            }
        }
        return cardTableList != null ? cardTableList : new ArrayList<CardTableModel>();
    }

    /**
     * 对表数据进行筛选
     *
     * @param tableModelList
     * @param title
     * @return
     */
    public static ArrayList<CardTableModel> filterCardTables(ArrayList<CardTableModel> tableModelList, String title) {
        // Keeps the non-null rows that match, in list order; title must be non-null, because
        // matchesCardTable calls methods on it.
        ArrayList<CardTableModel> filterList = new ArrayList<>();
        if (tableModelList != null && tableModelList.size() > 0) {
            for (CardTableModel tableModel : tableModelList) {
                if (tableModel == null) {
                    continue;
                }
                if (matchesCardTable(title, tableModel)) {
                    filterList.add(tableModel);
                }
            }
        }
        return filterList;
    }

    private static boolean matchesCardTable(String title, CardTableModel tableModel) {
        // A row matches when ItemName contains title case-sensitively, or when ItemNamePY or
        // ItemNameJP starts with title ignoring case; e.g. title "ab" matches ItemNamePY "ABCD" by
        // prefix.
        return tableModel == null ? false : (tableModel.ItemName.contains(title) || tableModel.ItemNamePY.toUpperCase().startsWith(title.toUpperCase()) || tableModel.ItemNameJP.toUpperCase().startsWith(title.toUpperCase()));
    }

    /**
     * 判断两张卡是不是相同的卡
     *
     * @param modelA
     * @param modelB
     * @return
     */
    public static boolean isSameCard(CreditCardViewItemModel modelA, CreditCardViewItemModel modelB) {
        if (modelA != null && modelB != null) {
            // Cards count as the same only when the card numbers match ignoring case and
            // cardTypeMain, cardTypeId and cardInfoId are all equal; a null on either side gives
            // false.
            return modelA.getCardNum().equalsIgnoreCase(modelB.getCardNum()) && modelA.cardTypeMain == modelB.cardTypeMain && modelA.cardTypeId == modelB.cardTypeId && modelA.cardInfoId == modelB.cardInfoId;
        }
        return false;
    }
}
