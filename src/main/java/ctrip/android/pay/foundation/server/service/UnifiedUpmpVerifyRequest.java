/*
 * Packages the five values a client passes back for one verification service call: pay token,
 * order id, reference string, signature and data, all marked require = true. The service code is
 * set in the constructor, and clone is built from super.clone. Fields default only to "" and 0, so
 * anything left unset stays at those values. Indexes run 0 to 4 and tags 1 to 5, in step.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 银联支付结果校验，前端将银联返回的结果传递给服务端
 */
public class UnifiedUpmpVerifyRequest extends CtripBusinessBean implements Cloneable {

    //支付令牌
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    //orderId
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    //银联返回的结果串
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String referenceNo = "";

    //签名值
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sign = "";

    //数据内容
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String data = "";

    /**
     * Only sets the inherited realServiceCode. Callers fill all five fields afterwards.
     */
    public UnifiedUpmpVerifyRequest() {

        realServiceCode = "31102306";
    }

    @Override
    public UnifiedUpmpVerifyRequest clone() {
        UnifiedUpmpVerifyRequest model = null;
        try {
            // The cast holds because super.clone keeps the runtime class.
            model = (UnifiedUpmpVerifyRequest) super.clone();
        } catch (Exception e) {
            // A failed super.clone is printed and leaves model null, which is what the caller
            // receives.
            e.printStackTrace();
        }
        return model;
    }

}
