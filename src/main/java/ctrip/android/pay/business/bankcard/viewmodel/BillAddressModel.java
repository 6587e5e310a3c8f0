/*
 * Holds the bill-address form settings for a bank card, with one boolean per input field plus the
 * email pattern, the country list and the ID card type list, and turns those booleans into a list
 * of field codes. Callers set the flags and then call buildModel. Each call appends to
 * needShowInputList, so calling it again adds the same codes a second time. The list order follows
 * the fixed order of the checks, not the order in which the flags were set.
 */
package ctrip.android.pay.business.bankcard.viewmodel;

import ctrip.android.pay.business.bankcard.constant.BillAddressItem;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillAddressModel extends ViewModel {

    /**
     * Starts with every field switched off and every collection empty, so buildModel on a fresh
     * instance leaves needShowInputList empty.
     */
    public BillAddressModel() {
        super();
        needShowInputList = new ArrayList<>();
        emailRegex = "";
        countryList = new ArrayList<>();
        billAddressViewModel = new BillAddressViewModel();
        isNeedCardHolder = false;
        isNeedIdCardType = false;
        isNeedIdCardNumber = false;
        isNeedPhone = false;
        isNeedPostCode = false;
        isNeedEmail = false;
        isNeedCountry = false;
        isNeedProvince = false;
        isNeedCity = false;
        isNeedDetailAddress = false;
        iDCardTypeListForBillAddr = "";
    }

    // 需要展示哪些具体输入栏目 账单地址本身约定的需要栏目
    public List<Integer> needShowInputList;
    // 账单邮箱的正则表达式
    public String emailRegex;
    // 国家列表
    public List<CountryViewModel> countryList;
    /**
     * Created empty by the constructor, so callers can fill it without a null check unless they
     * replace it.
     */
    public BillAddressViewModel billAddressViewModel;
    /*
     * -----以下是账单地址本身约定的需要栏目-----
     */
    // 要不要输入持卡人姓名
    public boolean isNeedCardHolder;
    // 要不要填写证件类型
    public boolean isNeedIdCardType;
    // 要不要填写证件号码
    public boolean isNeedIdCardNumber;
    // 要不要填写手机号
    public boolean isNeedPhone;
    // 要不要填写邮编
    public boolean isNeedPostCode;
    // 要不要填写邮箱
    public boolean isNeedEmail;
    // 要不要填写国家
    public boolean isNeedCountry;
    // 要不要填写省份
    public boolean isNeedProvince;
    // 要不要填写城市
    public boolean isNeedCity;
    // 要不要填写详细地址
    public boolean isNeedDetailAddress;
    // 枚举账单地址填写的id card type
    public String iDCardTypeListForBillAddr;

    /**
     * 构建Model.
     */
    public void buildModel() {
        // The constructor never leaves the list null, so this only triggers if a caller assigned
        // null to the public field; the method then does nothing instead of throwing.
        if (null == needShowInputList) {
            return;
        }
        // 栏目编号 1~10，按展示顺序依次加入
        if (isNeedCardHolder) {
            // For example, with only isNeedCardHolder and isNeedEmail set, the list ends up as
            // PAY_BILL_CARD_HOLDER followed by PAY_BILL_EMAIL, whatever order the flags were set
            // in.
            needShowInputList.add(BillAddressItem.PAY_BILL_CARD_HOLDER);
        }
        if (isNeedIdCardType) {
            needShowInputList.add(BillAddressItem.PAY_BILL_ID_CARD_TYPE);
        }
        if (isNeedIdCardNumber) {
            needShowInputList.add(BillAddressItem.PAY_BILL_ID_CARD_NUMBER);
        }
        if (isNeedPhone) {
            needShowInputList.add(BillAddressItem.PAY_BILL_PHONE);
        }
        if (isNeedPostCode) {
            needShowInputList.add(BillAddressItem.PAY_BILL_POST_CODE);
        }
        if (isNeedEmail) {
            needShowInputList.add(BillAddressItem.PAY_BILL_EMAIL);
        }
        if (isNeedCountry) {
            needShowInputList.add(BillAddressItem.PAY_BILL_COUNTRY);
        }
        if (isNeedProvince) {
            needShowInputList.add(BillAddressItem.PAY_BILL_PROVINCE);
        }
        if (isNeedCity) {
            needShowInputList.add(BillAddressItem.PAY_BILL_CITY);
        }
        if (isNeedDetailAddress) {
            needShowInputList.add(BillAddressItem.PAY_BILL_DETAIL_ADDRESS);
        }
    }
}
