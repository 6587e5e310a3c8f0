/*
 * Holds the state of a new-card payment page: card info, expiry, CVV, holder, phone, ID, SMS code,
 * reference ID, storage key, saved-card state, billing address and issuing bank.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.bankcard.viewmodel.CardInfoModel;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.business.ViewModel;

/**
 * 新卡支付类
 */
public class BankCardPageModel extends ViewModel {

    public CardInfoModel cardInfoModel = new CardInfoModel();

    // 信用卡的过期时间
    private String expireDate = "";
    // view显示的过期时间
    public String showExpireDate = "";

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * The raw value goes through CreditCardUtil.formatDate before it is stored. showExpireDate is
     * set separately and keeps the text shown in the view.
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = CreditCardUtil.formatDate(expireDate);
    }

    public String cvv = "";

    public String cardHolder = "";

    public String phoneNO = "";

    public boolean isPhoneNOEnabled = false;

    public IDCardChildModel idCardChildModel = null;

    public String verifyCode = "";

    public String referenceID = "";

    //卡数据存储的key
    public String cardDataStorageKey = "";

    //是否已保存卡
    public Boolean isSavedCard = null;

    /**
     * billAddress, idCardChildModel and the issuing-bank fields start null, unlike most fields
     * here, so readers must check them before use.
     */
    public BillAddressViewModel billAddress = null;

    public String cardBankCountry = null;

    public String cardBank = null;
}
