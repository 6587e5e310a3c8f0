/*
 * Holds one base-data sub-item as three optional strings: an ID, a code and a name. The
 * constructor sets realServiceCode, and clone copies through the superclass, returning null on
 * failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 基础数据子项
 */
public class PaySubBaseDataModel extends CtripBusinessBean implements Cloneable {
    /**
     * All three fields are strings, so IDs and codes are kept exactly as received, with no numeric
     * parsing. Each defaults to "".
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subItemID = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subItemCode = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subItemName = "";
    /**
     * The realServiceCode set here is unlike that of any other model in this package.
     */
    public PaySubBaseDataModel() {
        realServiceCode = "95100303";
    }

    @Override
    public PaySubBaseDataModel clone() {
        // Printing the trace and returning null is the only handling of a failed superclass clone.
        PaySubBaseDataModel model = null;
        try {
            model = (PaySubBaseDataModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
