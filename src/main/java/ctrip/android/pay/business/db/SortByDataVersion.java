/*
 * Comparator that sorts bank info models by ascending dataVersion, returning -1, 0 or 1 by direct
 * comparison rather than subtraction.
 */
package ctrip.android.pay.business.db;

import ctrip.android.pay.foundation.server.model.BaseBankInfoModel;

import java.util.Comparator;

/*
 * 对银行列表按dataVersion排序
 */
public class SortByDataVersion implements Comparator<BaseBankInfoModel> {
    public int compare(BaseBankInfoModel o1, BaseBankInfoModel o2) {
        return o1.dataVersion < o2.dataVersion ? -1 : (o1.dataVersion == o2.dataVersion ? 0 : 1);
    }
}
