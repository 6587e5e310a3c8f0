/*
 * Request bean with only a service version and a platform code. It sets the same service code as
 * GetPayOrderResponse and as GetPaySeqRequest, whose fields match this one's. Tags are the
 * SerializeField indexes plus one.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetPayOrderRequest extends CtripBusinessBean implements Cloneable {
    public GetPayOrderRequest() {
        realServiceCode = "31002801";
    }

    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    @SerializeField(index = 1, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    /**
     * The shallow copy is complete here since both fields are ints. If super.clone throws, null is
     * returned after the trace is printed.
     */
    @Override
    public GetPayOrderRequest clone() {
        GetPayOrderRequest bean = null;
        try {
            bean = (GetPayOrderRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
