/*
 * Carries a bank search result: a result code, a message and a list of bank entries, tagged with
 * indexes 0 to 2. The constructor stamps service code 32009507. clone returns a copy whose
 * bankList comes from BusinessListUtil.cloneList instead of sharing the original list.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.BaseBankInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * Response carrying the bank list; a resultCode of 0 means success.
 */
public class BankDataSearchResponse extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "0=成功", length = 0, require = true, index = 0, type = SerializeType.Int4, serverType = "")
    public int resultCode = 0;

    @SerializeField(format = "", length = 0, require = true, index = 1, type = SerializeType.Dynamic, serverType = "")
    public String resultMessage = "";

    @SerializeField(format = "", length = 0, require = false, index = 2, type = SerializeType.List, serverType = "BaseBankInfo")
    public ArrayList<BaseBankInfoModel> bankList = new ArrayList<>();

    public BankDataSearchResponse() {
        super.realServiceCode = "32009507";
    }

    @Override
    public BankDataSearchResponse clone() {
        BankDataSearchResponse model = null;
        try {
            model = (BankDataSearchResponse) super.clone();
            // The list is cloned so the copy and the original don't share one bankList.
            model.bankList = BusinessListUtil.cloneList(this.bankList);
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        // model is null only when super.clone throws. If cloneList throws, the shallow copy is
        // returned, still sharing bankList with the original.
        return model;
    }

}
