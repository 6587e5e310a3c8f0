/*
 * Loads the ID card type list from the payment database once and keeps it in a map keyed by
 * iDCardType. getInstance uses double-checked locking on a volatile field, so the query runs only
 * in the constructor called by the first caller. If the database is unavailable the map stays
 * null; if the query fails or returns nothing, the map is empty. A later entry with the same type
 * replaces an earlier one.
 */
package ctrip.android.pay.business.idcard;

import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.business.orm.DB;

import java.util.ArrayList;
import java.util.HashMap;

public class IdCardCache {
    private static volatile IdCardCache instance = null;
    /**
     * Static, but assigned only by the single instance's constructor; it stays null when getPayDB
     * returns null.
     */
    private static HashMap<Integer, IDCardChildModel> idCardMap = null;

    private IdCardCache() {
        loadIdCardList();
    }

    public static IdCardCache getInstance() {
        if (instance == null) {
            synchronized(IdCardCache.class) {
                if (instance == null) {
                    instance = new IdCardCache();
                }
            }
        }
        return instance;
    }

    private void loadIdCardList() {
        DB db = PaymentDBUtil.getPayDB();
        if (db == null) {
            return;
        }
        idCardMap = new HashMap<Integer, IDCardChildModel>();
        ArrayList<IDCardChildModel> list = null;
        HashMap map = null;
        map = new HashMap();
        map.put("language", 1);
        // A query exception is logged and leaves list null, which yields an empty map rather than
        // a failure.
        try {
             list = db.selectListByBindsParams("getIdCardListByCreditDebit", IDCardChildModel.class, map);
        } catch (Exception e) {
            PayLogUtil.payLogDevTrace("o_pay_db_getIdCardList_error", "error: " + e.getMessage()); //$NON-NLS-1$
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            PayLogUtil.payLogDevTrace("o_pay_db_getIdCardList"); //$NON-NLS-1$
            for (IDCardChildModel childModel: list) {
                // Later rows with the same iDCardType overwrite earlier ones.
                idCardMap.put(childModel.iDCardType, childModel);
            }
        }
    }

    /**
     * Returns the shared map itself, so any change a caller makes is seen by every later caller.
     */
    public HashMap<Integer, IDCardChildModel> getIdCardMap() {
        return idCardMap;
    }
}
