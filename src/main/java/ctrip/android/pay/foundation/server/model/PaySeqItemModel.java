/*
 * Describes one entry in a payment-method ordering: a catalog code, a pay item string, a sequence
 * number, a title and a card code string. Its first three fields match PaySetItemModel in name,
 * type, index and tag. The constructor sets realServiceCode, and clone copies through the
 * superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付方式排序项
 */
public class PaySeqItemModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int catalog = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payItem = "";

    /**
     * Holds only the ordering number; this class does not sort entries or reject duplicate seq
     * values.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int seq = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String title = "";

    /**
     * The last pair here, index 4 and tag 5. The name is used as it stands, and nothing in this
     * class validates the value.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardNoTenCode = "";
    /**
     * Uses the same realServiceCode value as PaySetItemModel.
     */
    public PaySeqItemModel() {
        realServiceCode = "31002801";
    }

    @Override
    public PaySeqItemModel clone() {
        // Null is returned if the superclass clone throws, after the stack trace is printed.
        PaySeqItemModel model = null;
        try {
            model = (PaySeqItemModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
