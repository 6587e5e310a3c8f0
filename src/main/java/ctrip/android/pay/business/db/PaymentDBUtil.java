/*
 * Wraps the payment database obtained through DbManage. It reads table versions and localized text
 * rows, and applies incremental server data (texts, countries, ID-card types) in one transaction
 * callback that also writes the new version. It recovers from read failures by clearing stored
 * versions and asking PaymentDatabaseHandler to upgrade. It also converts server CreditCardModel
 * lists into CreditCardViewItemModel lists, dropping duplicate bank codes and cards over limits,
 * filters cards against a payment-way whitelist, and compares cards for identity. Each database
 * access first calls getPayDB, which configures the payment database on first use and may return
 * null.
 */
package ctrip.android.pay.business.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import ctrip.android.basebusiness.db.DBToolsUtil;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.DataInformationModel;
import ctrip.android.pay.foundation.util.CreditCardTransUtil;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;
import ctrip.business.orm.DB;
import ctrip.business.orm.DbManage;
import ctrip.business.orm.SqliteException;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付流程中的Utils
 */
public class PaymentDBUtil {
    /**
     * Values stored under versionKey in the table-version rows; KEY_EXTEND_DATA_VERSION_NAME is
     * written after every updateExtendData call.
     */
    public static String KEY_DEBITCARD_VERSION_NAME = "DebitCardVersion";
    public static String KEY_EXTEND_DATA_VERSION_NAME = "ExtendDataVersion";

    /**
     * 根据版本名称获取DB版本号
     *
     * @param versionKey 版本名称
     * @return 版本号
     */
    public static String getTableVersionByKey(String versionKey) {
        // Returned when the database is null, the query throws, or no row matches the key.
        String db999Version = "999999999";
        Map<String, String> keyList = new HashMap<>();
        keyList.put("versionKey", versionKey);
        try {
            DB payDB = getPayDB();
            if (payDB == null) {
                return db999Version;
            }
            ArrayList<HashMap> versionList = payDB.selectListByBindsParams(
                "getTableVersionByVersionkey", HashMap.class, keyList);
            if (versionList != null && versionList.size() > 0) {
                return (String) versionList.get(0).get("TableVersion");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return db999Version;
    }

    /**
     * 获取所有表的版本
     */
    public static ArrayList<HashMap> getAllIncrementTableVersions() throws SqliteException {
        // Returns null rather than an empty list when the database cannot be obtained; a
        // SqliteException from the query propagates to the caller.
        DB payDB = getPayDB();
        if (payDB != null) {
            return payDB.selectListByBindsParams(
                "getAllTableVersion", HashMap.class, null);
        }
        return null;
    }

    /**
     * 根据key前缀获取TextItemModel
     */
    public static ArrayList<TextItemModel> getAllTexts(String key, int language) throws SqliteException {
        Map<String, Object> condition = new HashMap<String, Object>();
        // The key is sent as a prefix pattern; for example, "pay.title" becomes "pay.title%" and
        // an empty or null key becomes just "%".
        condition.put("key", formatKey(key));
        condition.put("language", language);
        DB payDB = getPayDB();
        if (payDB != null) {
            return payDB
                .selectListByBindsParams("getAllTexts", TextItemModel.class,
                    condition);
        }
        return null;
    }

    private static String formatKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "%";
        }
        return key + "%";
    }

    /**
     * 获取文案失败时的异常处理
     */
    public static void textsExceptionHandler(Exception exception, String func) {
        PayLogUtil.payLogDevTrace(func, "Exception " + exception.getMessage());
        PayFileLogUtilKt.payFileWritePaymentLog("PaymentDBUtil.getAllTexts() exception:" + exception.getMessage());
        PayLogUtil.logExceptionWithDevTrace(exception, func);
        // After the three log calls, clears stored table versions and triggers an upgrade, the
        // same recovery getStringFromDBByKey performs.
        dbExceptionHandler();
    }

    /**
     * 更新表的版本
     */
    private static void undateDBVersion(DB payDB, final String key, final int tableVersion) {
        // Only the version row is written, inside its own doInOneTx call.
        DB.IDoInTx doInTx = new DB.IDoInTx() {
            public void doInTx(SQLiteDatabase db) throws SqliteException {
                updateListVersionByKeyNoTX(db, key, tableVersion + "");
                PayLogUtil.payLogDevTrace("o_pay_db_update_version_doInTx");
            }
        };
        try {
            // Failures are logged and swallowed, so callers cannot tell whether the version was
            // saved.
            payDB.doInOneTx(doInTx);
        } catch (Exception ex) {
            ex.printStackTrace();
            PayLogUtil.payLogDevTrace("o_pay_db_update_version_error",
                "exception" + ex.getClass().getCanonicalName()
                    + "msg" + ex.getStackTrace().toString());
        }
    }

    /**
     * 更新扩展表数据
     */
    public static void updateExtendData(final ArrayList<DataInformationModel> itemList,
                                        final int tableVersion) {
        final DB payDB = getPayDB();
        if (payDB == null) {
            return;
        }

        // A null or empty list still advances the stored extend-data version, so that version is
        // recorded even with no rows to apply.
        if (itemList == null) {
            undateDBVersion(payDB, KEY_EXTEND_DATA_VERSION_NAME, tableVersion);
            return;
        }

        if (itemList.size() == 0) {
            undateDBVersion(payDB, KEY_EXTEND_DATA_VERSION_NAME, tableVersion);
            return;
        }

        // Sorts ascending by numeric version so items apply in version order; when two items touch
        // the same key, the one with the higher version runs last.
        Collections.sort(itemList, new ExtendDataComparator());
        // Item writes and the version update run in the same transaction callback, with the
        // version written only after every item has been processed.
        DB.IDoInTx doInTx = new DB.IDoInTx() {
            @Override
            public void doInTx(SQLiteDatabase db) throws SqliteException {
                for (DataInformationModel item : itemList) {
                    // Routing: dataType 1 with language 1 goes to texts, dataType 2 with
                    // subDataType 1 goes to countries, dataType 3 goes to ID cards, and every
                    // other item is skipped.
                    if (item.dataType == 1 && item.language == 1) {    // 1:文案类型的
                        dealTextData(db, item);
                    } else if (item.dataType == 2 && item.subDataType == 1) {//2:国家信息，且1:二级数据类型为国家类型的
                        dealCountryData(db, item);
                    } else if (item.dataType == 3) {    // 3:证件类型
                        dealIdCardData(db, item);
                    }
                }

                // 更新版本号
                updateListVersionByKeyNoTX(db, KEY_EXTEND_DATA_VERSION_NAME,
                    String.valueOf(tableVersion));
            }
        };

        try {
            payDB.doInOneTx(doInTx);
        } catch (Exception ex) {
            ex.printStackTrace();
            PayLogUtil.payLogDevTrace("o_pay_db_update_extend_data_error",
                "exception" + ex.getClass().getCanonicalName()
                    + "msg" + ex.getStackTrace().toString());
        }
    }

    /**
     * Orders by the integer value of version rather than its text, so "10" sorts after "9",
     * whereas a string comparison would put "10" first.
     */
    private static class ExtendDataComparator implements Comparator<DataInformationModel> {
        @Override
        public int compare(DataInformationModel o1, DataInformationModel o2) {
            int position1 = StringUtil.toInt(o1.version);
            int position2 = StringUtil.toInt(o2.version);
            if (position1 > position2) {
                return 1;
            } else if (position1 < position2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * 处理国家类型数据数据
     */
    private static void dealCountryData(SQLiteDatabase db, DataInformationModel item) throws SqliteException {
        // 仅处理语言为1或9的国家信息
        if (item.language == 1 || item.language == 9) {
            // One map feeds both the delete and the insert statement, so both see the same key,
            // country ID, language and name.
            HashMap<String, Object> parms = new HashMap<>();
            parms.put("key", item.key);
            parms.put("countryID", item.relationID);
            parms.put("language", item.language);
            parms.put("countryName", item.content);
            // 处理国家信息数据
            operationDB(db, item.operationType, "deleteCountryData", "insertCountryData", parms);
        }
    }

    /**
     * 处理文案类型数据
     */
    private static void dealTextData(SQLiteDatabase db, DataInformationModel item) throws SqliteException {
        if (item.language == 1) {
            HashMap<String, Object> parms = new HashMap<>();
            // The text key comes from relationID, not from item.key, and content becomes the
            // stored value.
            parms.put("key", item.relationID);
            parms.put("value", item.content);
            parms.put("language", item.language);
            // 处理文案数据
            operationDB(db, item.operationType, "deleteTextData", "insertTextData", parms);
        }
    }

    /**
     * 处理证件类型数据
     */
    private static void dealIdCardData(SQLiteDatabase db, DataInformationModel item) throws SqliteException {
        // Unlike texts and countries, ID-card items are applied for any language. The ID comes
        // from extend, the name from subContent and the display order from sort.
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("itemKey", item.key);
        parms.put("itemID", item.extend);
        parms.put("itemName", item.subContent);
        parms.put("language", item.language);
        parms.put("dataSort", item.sort);
        // 处理证件类型
        operationDB(db, item.operationType, "deleteIdCardData", "insertIdCardData", parms);
    }

    /**
     * 根据操作类型执行删除/新增
     */
    private static void operationDB(SQLiteDatabase db, int operationType, String delSql, String newSql,
                                    HashMap<String, Object> parms) throws SqliteException {
        // Missing handle or bindings make this a no-op rather than an error.
        if (db == null || parms == null || parms.isEmpty()) {
            return;
        }

        // Statements are run through excuteBySqlAndMapNoTx against the db handle passed in from
        // the transaction callback.
        DB payDB = getPayDB();
        if (payDB == null) {
            return;
        }

        // operationType 1 deletes and then inserts, so re-sending an item replaces its row instead
        // of duplicating it. Type 2 only deletes, and any other value writes nothing.
        if (operationType == 1) {
            // 先删除再新增
            if (!StringUtil.isEmpty(delSql)) {
                payDB.excuteBySqlAndMapNoTx(db, delSql, parms);
            }

            // 新增
            if (!StringUtil.isEmpty(newSql)) {
                payDB.excuteBySqlAndMapNoTx(db, newSql, parms);
            }
        } else if (operationType == 2) {
            // 删除数据
            if (!StringUtil.isEmpty(delSql)) {
                payDB.excuteBySqlAndMapNoTx(db, delSql, parms);
            }
        }
    }

    /**
     * 更新数据集的版本号
     */
    public static void updateListVersionByKeyNoTX(SQLiteDatabase db, String key, String version) throws SqliteException {
        DB payDB = getPayDB();
        if (payDB == null) {
            return;
        }
        Map<String, String> bindings = new HashMap<String, String>();
        // TableVersion is bound only for a non-empty version, while versionKey is always bound.
        // undateDBVersion passes tableVersion + "", which is never empty.
        if (!StringUtil.emptyOrNull(version)) {
            bindings.put("TableVersion", version);
        }
        bindings.put("versionKey", key);
        payDB.excuteBySqlAndMapNoTx(db, "updateTableVersionByKey", bindings);
        // 记录DB版本更新
        PayLogUtil.payLogDevTrace("o_pay_db_update_version");
    }

    /**
     * 获取 CreditCardModel 转换成 CreditCardViewItemModel 后的集合
     *
     * @param creditCardList          原始卡信息列表
     * @param isBindCardNumberSwitchs 是否参与卡处理
     */
    public static ArrayList<CreditCardViewItemModel> getCardInfoList(
        ArrayList<CreditCardModel> creditCardList, boolean isBindCardNumberSwitchs, PriceType payPrice) {
        ArrayList<CreditCardViewItemModel> list = new ArrayList<>();
        // The first card per bank code wins. The code is recorded before the limit checks below,
        // so a card dropped by those checks still causes later cards with the same bank code to be
        // skipped.
        HashSet<String> bankcodeSet = new HashSet<>();        // 用于判断是否为同一张银行卡

        if (creditCardList != null && creditCardList.size() > 0) {

            for (CreditCardModel cardModel : creditCardList) {
                // 如果已经有了该类型的卡，则直接不放入list中,过滤重复的银行卡
                if (bankcodeSet.contains(cardModel.bankcode)) {
                    continue;
                }
                bankcodeSet.add(cardModel.bankcode);
                CreditCardViewItemModel creditCardViewItem = CreditCardTransUtil.transFatherToChildClassFor3(
                    new CreditCardViewItemModel(), cardModel, false, isBindCardNumberSwitchs);
                if (isBindCardNumberSwitchs) {
                    // Only when isBindCardNumberSwitchs is true: bit 0x800 in cardStatusMap drops
                    // the card, and so does a nonzero limit below the price. For example, a limit
                    // of 50000 with a price of 60000 skips the card, while a limit of 0 never
                    // does. payPrice must then be non-null.
                    if ((cardModel.cardStatusMap & 0x800) == 0x800) {
                        continue;
                    } else if (cardModel.maxPayLimitAmount.priceValue != 0 && payPrice.priceValue > cardModel.maxPayLimitAmount.priceValue) {//设置了最大可支持额度
                        continue;
                    }
                }
                list.add(creditCardViewItem);
            }
        }
        return list;
    }

    /**
     * 将CreditCardModel转化为CreditCardViewItemModel并返回其副本
     */
    public static CreditCardViewItemModel getCardTableModelsFromDB(CreditCardModel source, boolean isBindCardNumberSwitchs) {
        // A null result from the conversion is returned as null; otherwise the caller receives the
        // model's clone() rather than the converted instance.
        CreditCardViewItemModel creditCardTableModel = CreditCardTransUtil.transFatherToChildClassFor3(
            new CreditCardViewItemModel(), source, false, isBindCardNumberSwitchs);
        if (creditCardTableModel != null) {
            return creditCardTableModel.clone();
        } else {
            return null;
        }
    }

    /**
     * 根据白名单过滤
     */
    public static void filterWithWhiteList(ArrayList<? extends CreditCardViewItemModel> cardList,
                                           ArrayList<String> creditEnumWhiteList) {
        // Removes, in place, every card whose paymentWayID is not listed. A null or empty
        // whitelist leaves the list unchanged, so it means no filtering, not rejecting all cards.
        if (creditEnumWhiteList != null && creditEnumWhiteList.size() > 0) {
            if (cardList != null && cardList.size() > 0) {
                Iterator<? extends CreditCardViewItemModel> iterator = cardList.iterator();
                while (iterator.hasNext()) {
                    CreditCardViewItemModel item = iterator.next();
                    if (!creditEnumWhiteList.contains(item.paymentWayID)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 根据白名单过滤
     */
    public static void filterWithWhiteList(HashMap<String, ArrayList<CreditCardViewItemModel>> cardMap,
                                           ArrayList<String> creditEnumWhiteList) {
        if (creditEnumWhiteList != null && creditEnumWhiteList.size() > 0) {
            if (cardMap != null && cardMap.size() > 0) {
                // Each list in the map is filtered in place, and null keys and null lists are left
                // alone.
                for (String key : cardMap.keySet()) {
                    if (key != null) {
                        ArrayList<CreditCardViewItemModel> cardList = cardMap.get(key);
                        if (cardList != null) {
                            Iterator<CreditCardViewItemModel> iterator = cardList.iterator();
                            while (iterator.hasNext()) {
                                CreditCardViewItemModel item = iterator.next();
                                if (!creditEnumWhiteList.contains(item.paymentWayID)) {
                                    iterator.remove();
                                }
                            }
                            // Putting back an existing key is not a structural change to a
                            // HashMap, so it does not break the keySet iteration.
                            cardMap.put(key, cardList);
                        }
                    }

                }
            }
        }
    }

    public static String getStringFromDBByKey(String key) {
        String ret = "";
        ArrayList<TextItemModel> list = null;
        try {
            // Reads Chinese-language (1) texts whose key starts with the given key, then keeps
            // only an exact match. For example, key "a" may return rows "a" and "ab", but only the
            // value of "a" is returned.
            list = PaymentDBUtil.getAllTexts(key, 1);
        } catch (Exception e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_getAllTexts");
            PaymentDBUtil.dbExceptionHandler();
            PayFileLogUtilKt.payFileWritePaymentLog("PaymentDBUtil.getAllTexts() exception:" + e.getMessage());
            e.printStackTrace();
        }
        // Returns "" when the read fails or no row matches exactly; key must be non-null.
        if (list != null && list.size() > 0) {
            for (TextItemModel textModel : list) {
                if (key.equals(textModel.Key)) {
                    return textModel.Value;
                }
            }
        }
        return ret;
    }

    public static ArrayList<CreditCardViewItemModel> getCardInfoListForUsedCard(
        ArrayList<CreditCardModel> creditInfoList, boolean isDetailVersion, PriceType payPrice) {
        ArrayList<CreditCardViewItemModel> creditCardViewItemModels = new ArrayList<>();
        if (creditInfoList != null && creditInfoList.size() > 0) {
            for (CreditCardModel cardModel : creditInfoList) {
                // 判断是否有历史快速支付标记位
                if (cardModel != null && (cardModel.cardStatusMap & 1) == 1) {
                    CreditCardViewItemModel viewModel = CreditCardTransUtil.transFatherToChildClassFor3(
                        new CreditCardViewItemModel(), cardModel, true, isDetailVersion);
                    if (viewModel != null) {
                        // Copies the limit and the original type name from the server model, and
                        // the displayed type name is reset to that original.
                        viewModel.maxPayLimitAmount = cardModel.maxPayLimitAmount;
                        viewModel.cardTypeNameOrgin = cardModel.cardTypeName;
                        // 卡片类型名称修改
                        viewModel.cardTypeName = viewModel.cardTypeNameOrgin;
                        // In detail mode, cards with isCardSwitch set or a price above a nonzero
                        // limit are dropped; otherwise every flagged card is kept. Unlike
                        // getCardInfoList, no bank-code deduplication is done here.
                        if (isDetailVersion) {    // 是否高级模式
                            if (viewModel.isCardSwitch) {
                                continue;
                            } else if (viewModel.maxPayLimitAmount.priceValue != 0 && payPrice.priceValue > viewModel.maxPayLimitAmount.priceValue) {
                                continue;
                            }
                        }
                        creditCardViewItemModels.add(viewModel);
                    }
                }
            }
        }
        return creditCardViewItemModels;
    }

    /**
     * 获取 CreditCardViewItemModel 对象
     */
    public static CreditCardViewItemModel getCardViewModelFromResponseModel(
        CreditCardModel cardModel, boolean isDetailVersion) {
        return CreditCardTransUtil.transFatherToChildClassFor3(
            new CreditCardViewItemModel(), cardModel, true, isDetailVersion);
    }

    public static boolean is2CardTheSameCard(CreditCardViewItemModel card1, CreditCardViewItemModel card2) {
        if (card1 == null || card2 == null) {
            return false;
        }

        // All three must match: card numbers compare case-insensitively, while bank code and
        // card-info ID go through CreditCardUtil.
        if (card1.getCardNum().equalsIgnoreCase(card2.getCardNum())
            && CreditCardUtil.isSameBankCode(card1.getBankCode(), card2.getBankCode())
            && CreditCardUtil.isSamesCardinfoId(card1.cardInfoId, card2.cardInfoId, true)) {
            return true;
        }
        return false;
    }

    public static boolean is2CardTheSameCard(BindCardInformationModel card1, BindCardInformationModel card2) {
        if (card1 == null || card2 == null) {
            return false;
        }

        // Same test as the view-model overload, except that the integer cardType replaces the
        // bank-code comparison.
        if (card1.cardNumber.equalsIgnoreCase(card2.cardNumber)
            && card1.cardType == card2.cardType
            && CreditCardUtil.isSamesCardinfoId(card1.sCardInfoId, card2.sCardInfoId, true)) {
            return true;
        }
        return false;
    }

    public static boolean isDBExist(String dbName) {
        // 判断数据库文件是否存在
        File dbFile;
        // On API 16 and later the path comes from Context.getDatabasePath; earlier versions join
        // DBToolsUtil.DB_PATH and the name. Only file existence is checked and nothing is opened.
        if (DeviceInfoUtil.getSDKVersionInt() >= Build.VERSION_CODES.JELLY_BEAN) {
            dbFile = FoundationContextHolder.getApplication().getDatabasePath(dbName);
        } else {
            dbFile = new File(DBToolsUtil.DB_PATH
                + File.separator + dbName);
        }
        if (dbFile != null && dbFile.exists()) {
            return true;
        }

        return false;
    }

    public static DB getPayDB(){
        // The database is configured with the file name on first use and then fetched again; a
        // still-null result is logged, and every caller here checks for null.
        DB db = DbManage.getInstance(DbManage.DBType.DB_Payment);
        if (db == null) {
            DbManage.configDB(DbManage.DBType.DB_Payment,
                "ctrip_payment.db");
            db = DbManage.getInstance(DbManage.DBType.DB_Payment);
        }
        if (db == null){
            PayLogUtil.payLogDevTrace("o_pay_db_null","pay DB is null ");
        }
        return db;
    }

    public static void dbExceptionHandler()
    {
        // Clears the stored DB versions through clearDBVersinFromSP, then runs upgradeDatabase
        // with the application instance; nothing happens if no handler instance exists.
        PaymentDatabaseHandler dbHandler = PaymentDatabaseHandler.getInstance();
        if (dbHandler != null) {
            dbHandler.clearDBVersinFromSP();
            dbHandler.upgradeDatabase(CtripBaseApplication.getInstance());
        }
    }
}
