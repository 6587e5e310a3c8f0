/*
 * Holds a payment-method setting entry of catalog code, pay item and sequence number. These match
 * the first three fields of PaySeqItemModel, with the same indices and tags. The constructor sets
 * realServiceCode, and clone copies through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付方式设置项
 */
public class PaySetItemModel extends CtripBusinessBean implements Cloneable {
    /**
     * The protobuf tag is one more than the serialization index for each of the three fields here.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int catalog = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payItem = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int seq = 0;
    /**
     * The same realServiceCode value is set by PaySeqItemModel.
     */
    public PaySetItemModel() {
        realServiceCode = "31002801";
    }

    @Override
    public PaySetItemModel clone() {
        // Stays null when the superclass clone throws, so callers must handle a null copy.
        PaySetItemModel model = null;
        try {
            model = (PaySetItemModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
