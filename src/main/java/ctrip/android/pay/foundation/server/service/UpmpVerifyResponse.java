/*
 * Carries the server's answer to the UnionPay verify call, service code 31102306: a result code, a
 * message and an int coupon amount. The annotations map each field to its serializer index and
 * protobuf tag, and clone copies the bean through the base class.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 银联校验
 */
public class UpmpVerifyResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    /**
     * couponAmout is an int with Int10 and INT32 encoding at tag 3, so the server and this bean
     * must agree on both that type and that tag.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int couponAmout = 0;
    public UpmpVerifyResponse() {
        realServiceCode = "31102306";
    }

    @Override
    public UpmpVerifyResponse clone() {
        // Null comes back, after the stack trace is printed, when the base clone throws, so
        // callers get either a copy or null.
        UpmpVerifyResponse model = null;
        try {
            model = (UpmpVerifyResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
