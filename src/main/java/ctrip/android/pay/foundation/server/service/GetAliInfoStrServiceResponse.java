/*
 * Reply bean for the same service code as GetAliInfoStrServiceRequest. It holds a result code, an
 * optional sub-code, result and debug messages, and the infoStr payload. Tags run one above the
 * SerializeField indexes, and every field except subCode is marked required. All fields are
 * primitives or Strings, so the shallow copy in clone leaves nothing mutable shared.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetAliInfoStrServiceResponse extends CtripBusinessBean implements Cloneable {
    public GetAliInfoStrServiceResponse() {
        realServiceCode = "31002501";
    }

    /**
     * The format lists 0 as success and 1 as failure. The default 0 is the success value.
     */
    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "0: 成功;" +
            "1: 失败;;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    @SerializeField(index = 4, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String infoStr = "";

    /**
     * If super.clone throws, the stack trace is printed and null is returned instead of a copy.
     */
    @Override
    public GetAliInfoStrServiceResponse clone() {
        GetAliInfoStrServiceResponse bean = null;
        try {
            bean = (GetAliInfoStrServiceResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
