/*
 * Carries the server's reply to the pay-sequence lookup: a status code, an optional sub-code and
 * messages, a list of PaySeqItemModel entries and a trailing resultCode. Each field has a
 * positional SerializeField index and a protobuf tag, so the framework can fill the bean from
 * either wire format. The constructor sets the service code the framework sends with the call.
 * clone copies the bean and gives the copy its own list field.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PaySeqItemModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class GetPaySeqResponse extends CtripBusinessBean implements Cloneable{
    /**
     * The protobuf tag of each field is its SerializeField index plus one. For example, result is
     * index 0 / tag 1 and paySeqsList is index 4 / tag 5, so a new field must continue both
     * sequences. Its format note gives 0 for success and 1 for failure.
     */
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "0: 成功;1: 失败;;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    @SerializeField(index = 4, length = 0, type = SerializeType.List, require = false, serverType = "PaySeqItem", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PaySeqItemModel> paySeqsList = new ArrayList<>();

    /**
     * resultCode is declared SerializeType.Int10, while result is Int4, but both map to protobuf
     * INT32. It comes after the list at index 5 / tag 6.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    public GetPaySeqResponse() {
        this.realServiceCode = "31002801";
    }

    public GetPaySeqResponse clone() {
        GetPaySeqResponse varsion = null;
        try {
            varsion = (GetPaySeqResponse) super.clone();
            // paySeqsList is reassigned from BusinessListUtil.cloneList, so the copy does not keep
            // the list reference that super.clone copied across. If super.clone throws, the stack
            // trace is printed and null is returned.
            varsion.paySeqsList = BusinessListUtil.cloneList(paySeqsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
