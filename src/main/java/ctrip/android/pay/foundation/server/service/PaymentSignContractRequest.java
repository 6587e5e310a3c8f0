/*
 * Builds a sign-contract request of ten fields: version, platform and business-type ints, a 64-bit
 * order id, brand, business-parameter and command strings, a flag, a sub-order type string and a
 * sub-type int. Serializer indices 0 to 9 pair with protobuf tags 1 to 10, so a new field should
 * take index 10 and tag 11 to keep the pattern. The constructor sets the realServiceCode shared
 * with PaymentSignContractResponse, and clone yields a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 签约
 */
public class PaymentSignContractRequest extends CtripBusinessBean implements Cloneable {
    /**
     * The first three fields have the same names, indices and tags as in PaymentNoticeRequest and
     * QueryThirdPayStatusRequest: serviceVersion, platform and businessEType at tags 1 to 3.
     */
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
     * orderID at tag 4 is the only 64-bit field, mapped Int20 to INT64.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID = 0;

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandId = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bizParam = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cmdCode = "";

    /**
     * flag is a plain INT32 at tag 8 that defaults to 0 when unset.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int flag = 0;

    /**
     * subOrderType is a string, while the next field, subType, is an int. They are distinct fields
     * at tags 9 and 10.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subOrderType = "";

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int subType = 0;
    public PaymentSignContractRequest() {
        // The same code appears in PaymentSignContractResponse, which ties the request and reply
        // to one service value.
        realServiceCode = "31003301";
    }

    @Override
    public PaymentSignContractRequest clone() {
        PaymentSignContractRequest model = null;
        try {
            model = (PaymentSignContractRequest) super.clone();
        } catch (Exception e) {
            // The exception is only printed, so a failed clone returns null.
            e.printStackTrace();
        }
        return model;
    }
}
