/*
 * Carries the same bill-address data as BillAddressModel. Instead of separate booleans, it packs
 * which fields are needed into a single int bitmap, and the constructor gives every field a
 * non-null empty or zero starting value.
 */
package ctrip.android.pay.business.bankcard.viewmodel;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillAddressTransModel extends ViewModel {

    public BillAddressTransModel() {
        super();
        emailRegex = "";
        // Zero means no bit is set.
        billAddressBitMap = 0;
        iDCardTypeListForBillAddr = "";
        countryList = new ArrayList<>();
        billAddressViewModel= new BillAddressViewModel();
    }

    // 账单邮箱的正则表达式
    public String emailRegex;
    // 账单地址字段紧凑模式 BitMap
    public int billAddressBitMap;
    // 枚举账单地址填写的id card type
    public String iDCardTypeListForBillAddr;
    // 国家列表
    public List<CountryViewModel> countryList;
    public BillAddressViewModel billAddressViewModel;
}
