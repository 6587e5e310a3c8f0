/*
 * Describes a payment-result lookup identified by order, payment token and bill number. It also
 * carries an int flag about polling, and all of these are serialized through their annotations.
 * The constructor sets the service code, and clone() makes a field-by-field copy.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付结果查询(统一)
 */
public class UnifiedPaymentQueryPayResultRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * billNo is sent as given and defaults to "". Nothing here checks that it matches orderId.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String billNo = "";

    /**
     * requirePolling is an int rather than a boolean. It defaults to 0, and any value the caller
     * stores is passed through unchanged.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int requirePolling = 0;
    /**
     * The fixed service code is set here and is shared by every instance and every clone.
     */
    public UnifiedPaymentQueryPayResultRequest() {
        realServiceCode = "31102101";
    }

    @Override
    public UnifiedPaymentQueryPayResultRequest clone() {
        UnifiedPaymentQueryPayResultRequest model = null;
        try {
            // A failed super.clone() is only printed, and the method then returns null.
            model = (UnifiedPaymentQueryPayResultRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
