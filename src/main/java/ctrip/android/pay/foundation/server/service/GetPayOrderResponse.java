/*
 * Reply bean for the pay-order service code shared with GetPayOrderRequest. It holds a result
 * code, optional messages and a list of PaySetItemModel entries. Each ProtoBufferField tag is the
 * SerializeField index plus one. The list is declared REPEATED on the proto side and List on the
 * SerializeField side.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PaySetItemModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class GetPayOrderResponse extends CtripBusinessBean implements Cloneable {
    public GetPayOrderResponse() {
        realServiceCode = "31002801";
    }

    /**
     * Per the format, 0 is success and 1 is failure. The default 0 is the success value.
     */
    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "0: 成功;" +
            "1: 失败;;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 3, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    /**
     * Starts as an empty list, so a bean whose list was never filled holds an empty list rather
     * than null.
     */
    @SerializeField(index = 4, length = 0, require = false, type = SerializeType.List, serverType = "PaySetItem", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PaySetItemModel> payOrdersList = new ArrayList<>();

    /**
     * Without the list step, super.clone would leave the copy and the original holding the same
     * ArrayList reference. The copy instead gets the list returned by BusinessListUtil.cloneList.
     * If anything throws, the trace is printed and null is returned.
     */
    @Override
    public GetPayOrderResponse clone() {
        GetPayOrderResponse bean = null;
        try {
            bean = (GetPayOrderResponse) super.clone();
            bean.payOrdersList = BusinessListUtil.cloneList(payOrdersList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
