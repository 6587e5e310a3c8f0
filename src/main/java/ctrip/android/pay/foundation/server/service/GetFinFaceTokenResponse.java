/*
 * Reply bean for the face-token service, set to the same code as GetFinFaceTokenRequest. It
 * carries a result code, an optional sub-code, messages, a token and an actions string. Each
 * ProtoBufferField tag is one above the SerializeField index. result, resultMessage and actions
 * are marked required, while subCode, debugMessage and token are not. A shallow copy is enough in
 * clone because every field is a primitive or an immutable String.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetFinFaceTokenResponse extends CtripBusinessBean implements Cloneable {
    public GetFinFaceTokenResponse() {
        realServiceCode = "31003601";
    }

    /**
     * No format is given for result here, unlike the sibling responses that list 0 as success. It
     * defaults to 0.
     */
    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 4, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String token = "";
    @SerializeField(index = 5, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String actions = "";

    /**
     * Prints the stack trace and returns null if super.clone throws.
     */
    @Override
    public GetFinFaceTokenResponse clone() {
        GetFinFaceTokenResponse bean = null;
        try {
            bean = (GetFinFaceTokenResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
