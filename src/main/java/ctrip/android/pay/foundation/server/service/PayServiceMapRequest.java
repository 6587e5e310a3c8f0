/*
 * Carries a pass-through request made of three strings: a service code, a head and a body. Each
 * has a serializer index and a protobuf tag one higher. The constructor sets the inherited
 * realServiceCode to the same code PayServiceMapResponse uses, and clone returns a copy, or null
 * on failure.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 服务透传
 */
public class PayServiceMapRequest extends CtripBusinessBean implements Cloneable {
    /**
     * All three strings start empty instead of null, so a newly built request never holds null
     * here.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceCode = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String head = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String body = "";
    public PayServiceMapRequest() {
        realServiceCode = "31000701";
    }

    @Override
    public PayServiceMapRequest clone() {
        PayServiceMapRequest model = null;
        try {
            model = (PayServiceMapRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
