/*
 * Builds the request for a payment notice from three int fields, a 64-bit order id and a request
 * id string. Serializer indices 0 to 4 map to protobuf tags 1 to 5. The constructor sets
 * realServiceCode to the code shared with PaymentNoticeResponse, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付公告
 */
public class PaymentNoticeRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int businessEType = 0;

    /**
     * orderid is the only 64-bit field here: SerializeType.Int20 pairs with INT64, while the int
     * fields pair Int10 with INT32. If the Java type changes, keep both annotations in step.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderid = 0;

    /**
     * requestID stays an empty string until a caller sets it.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";
    public PaymentNoticeRequest() {
        realServiceCode = "31000105";
    }

    @Override
    public PaymentNoticeRequest clone() {
        PaymentNoticeRequest model = null;
        try {
            model = (PaymentNoticeRequest) super.clone();
        } catch (Exception e) {
            // A clone failure is printed, and the method then returns null.
            e.printStackTrace();
        }
        return model;
    }
}
