/*
 * Holds an integer touch-pay status and a pay token string at tags 1 and 2. The constructor sets
 * the service code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 指纹支付信息
 */
public class TouchPayInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * touchPayStatus starts at 0, and its values are not interpreted in this class.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int touchPayStatus = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";
    public TouchPayInformationModel() {
        realServiceCode = "31102001";
    }

    /**
     * Prints the trace and returns null if copying throws.
     */
    @Override
    public TouchPayInformationModel clone() {
        TouchPayInformationModel model = null;
        try {
            model = (TouchPayInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
