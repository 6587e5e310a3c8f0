/*
 * Holds the reply to a payment-list lookup as a plain bean. Each public field carries two
 * annotations: a positional index for the framework's own serializer and a protobuf tag, and the
 * tag is always the index plus one. Wire values default to 0, empty strings or an empty nested
 * bean. The constructor stamps a fixed code into the inherited realServiceCode field, and clone
 * returns a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付方式查询
 */
public class PayListSearchResponse extends CtripBusinessBean implements Cloneable {
    /**
     * Index 0 is tag 1 and maps SerializeType.Int10 to INT32. Because require is false and the
     * label is OPTIONAL, a reply without this field leaves it at 0.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String mappingServiceCode = "";

    /**
     * The nested message at tag 4 starts as an empty PaymentListSearchResponse instead of null, so
     * code reading a freshly built bean needs no null check.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PaymentListSearchResponse responseInfo101Model = new PaymentListSearchResponse();

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String dataVersion = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String extend = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String phone = "";
    public PayListSearchResponse() {
        // Every instance gets the same fixed code in the inherited field, so editing it changes
        // the value every PayListSearchResponse reports.
        realServiceCode = "31000102";
    }

    @Override
    public PayListSearchResponse clone() {
        PayListSearchResponse model = null;
        try {
            // Only the inherited clone runs, so this method does not copy responseInfo101Model
            // itself; the copy holds whatever super.clone() gives it.
            model = (PayListSearchResponse) super.clone();
        } catch (Exception e) {
            // A failure is only printed, so the method falls through and returns null; callers
            // must check for it.
            e.printStackTrace();
        }
        return model;
    }
}
