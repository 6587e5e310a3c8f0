/*
 * Lazily builds one shared map from ID card type code to its model, filled once from a business
 * database query when the first getInstance call constructs the singleton. getInstance uses
 * double-checked locking on the class, so concurrent first calls construct and load it only once,
 * and every caller then reads the same map.
 */
package ctrip.android.pay.view;

import ctrip.business.orm.DbManage;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

import java.util.ArrayList;
import java.util.HashMap;

public class IdCardTypeCache {
    private static volatile IdCardTypeCache instance = null;
    private static HashMap<Integer, IDCardChildModel> idCardTypeMap = null;

    private IdCardTypeCache(){
        idCardTypeMap = new HashMap<Integer, IDCardChildModel>();
        loadIdCardTypes();
    }

    public static IdCardTypeCache getInstance(){
        if(instance == null){
            synchronized (IdCardTypeCache.class){
                if(instance == null){
                    instance = new IdCardTypeCache();
                }
            }
        }
        return instance;
    }

    /**
     * A failing query is only printed and leaves the map empty; loading runs only in the
     * constructor, so it is never retried for the life of the process.
     */
    private void loadIdCardTypes(){
        ArrayList<IDCardChildModel> list = null;
        try{
            list = DbManage.getInstance(DbManage.DBType.ctripBusiness).selectListByBindsParams("getIdCardListByCreditDebit", IDCardChildModel.class, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(null != list && list.size() > 0){
            for (IDCardChildModel model : list) {
                // If two models share an iDCardType, the one later in the query result replaces
                // the earlier one.
                idCardTypeMap.put(model.iDCardType, model);
            }
        }
    }

    public HashMap<Integer, IDCardChildModel> getIdCardTypeMap(){
        return idCardTypeMap;
    }
}
