/*
 * Request bean for service code 31103402. It carries a pay token, an order id, an agreement type
 * and an optional agreement id. The constructor stamps the inherited realServiceCode. Each field
 * has a SerializeField index and a protobuf tag, and the tag is always one higher than the index.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQueryAgreementInfoRequest extends CtripBusinessBean implements Cloneable {

    public UnifiedQueryAgreementInfoRequest() {
        // Set in the constructor, so the code is already in place before any field is filled.
        super.realServiceCode = "31103402";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
    public String payToken = "";

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT64)
    public long orderID = 0;

    /**
     * The format attribute lists four numbered agreement kinds as code=label pairs, coded 1 to 4.
     * The default 0 matches none of them, so callers are expected to set the type.
     */
    @SerializeField(format = "1=\u5FEB\u6377\u652F\u4ED8\u534F\u8BAE;2=\u4EE3\u6263\u670D\u52A1\u534F\u8BAE;3=\u94F6\u884C\u5FEB\u6377\u652F\u4ED8\u534F\u8BAE;4=\u4F18\u60E0\u6D3B\u52A8\u534F\u8BAE", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT32)
    public int agreementType = 0;

    /**
     * The only optional field here; it defaults to an empty string rather than null.
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
    public String agreementID = "";

    @Override
    public UnifiedQueryAgreementInfoRequest clone() {
        // Starts as null, so if super.clone() throws, the stack trace is printed and null is
        // returned; callers should check the result.
        UnifiedQueryAgreementInfoRequest result = null;

        try {
            result = (UnifiedQueryAgreementInfoRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
