/*
 * Carries the card details entered for a bank card: CVV, holder, ID, phone, reference ID, verify
 * code and a status that starts at -1. The expiry date is written only through setExpireDate,
 * which normalizes it into a yyyyMMdd-style string that getExpireDate returns.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.StringUtil;

public class BankCardInfosViewPageModel extends ViewModel {

    public String cVV2 = "";
    // 信用卡的有效期（格式：yyyyMMdd）
    private String expireDate = "";

    public String getExpireDate() {
        return expireDate;
    }

    // 对参数做了容错
    public void setExpireDate(String expireDate) {
        // A null argument becomes the empty string, so the stored value is never null.
        expireDate = expireDate == null ? "" : expireDate;
        String expireDateTmp = expireDate.replace("/", "");
        int length = expireDateTmp.length();
        // Four digits are read as MMyy: "12/25" becomes "1225" and then "20" + "25" + "12" + "01"
        // = "20251201".
        if (length == 4) {
            // mmyy
            this.expireDate = "20" + expireDateTmp.substring(2) + expireDateTmp.substring(0, 2) + "01";
        } else if (length >= 6 && length != 8) {
            // 取前6位 yyyyMM
            expireDateTmp = StringUtil.subString(expireDateTmp, 6);
            this.expireDate = expireDateTmp + "01";
        } else {
            // yyyyMMdd 及其他情况原样保留
            this.expireDate = expireDateTmp;
        }
    }

    public String cardHolder = "";

    public IDCardChildModel idCard = null;

    public String mobilephone = "";

    public String referenceID = "";

    public String verifyCode = "";

    public int cardStatus = -1;
}
