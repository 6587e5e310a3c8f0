/*
 * Holds the bank data search result: a result code, a message and a list of bank info models.
 * clone() handles the list in a separate step after the scalar fields are copied.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BaseBankInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

@SuppressWarnings({"serial", "unused"})
public class BankDataSearchResponse extends CtripBusinessBean implements Cloneable {

    @Override
    public BankDataSearchResponse clone() {
        BankDataSearchResponse cloneModel = null;
        try {
            cloneModel = (BankDataSearchResponse) super.clone();
            // The list is reassigned from BusinessListUtil.cloneList instead of being left as
            // super.clone() produced it. If super.clone() throws, this step is skipped and null is
            // returned. If cloneList throws, the copy is still returned, with bankList as
            // super.clone() left it.
            cloneModel.bankList = BusinessListUtil.cloneList(this.bankList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneModel;
    }

    public BankDataSearchResponse() {
        super.realServiceCode = "32009507";
    }

    // Per the format, 0 means success; no other code is listed.
    @SerializeField(format = "0=成功", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
    public int resultCode = 0;

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
    public String resultMessage = "";

    // Optional and repeated, and a freshly constructed response starts with an empty list rather
    // than null, so it can be iterated without a null check.
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "BaseBankInfo", type = SerializeType.List)
    @ProtoBufferField(label = Label.REPEATED, tag = 3, type = Datatype.MESSAGE)
    public ArrayList<BaseBankInfoModel> bankList = new ArrayList<>();

}
