/*
 * Bean of two required strings: a request-check ID and, per its comment, the encrypted original
 * text. The constructor stamps realServiceCode, and clone returns null if super.clone throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class PasswordAuthDataModel extends CtripBusinessBean implements Cloneable {

    /**
     * 请求校验ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String requestId = "";

    /**
     * 加密原文
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String token = "";

    public PasswordAuthDataModel() {
        super.realServiceCode = "31100303";
    }

    /**
     * The exception from super.clone is printed and swallowed; the caller then receives null.
     */
    @Override
    public PasswordAuthDataModel clone() {
        PasswordAuthDataModel cloneObj = null;
        try {
            cloneObj = (PasswordAuthDataModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
