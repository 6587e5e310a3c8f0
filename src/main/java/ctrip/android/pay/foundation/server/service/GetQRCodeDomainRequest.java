/*
 * Builds the request for the QR-code domain lookup from a service version and a platform code. The
 * constructor sets the same service code that GetQRCodeDomainResponse sets, which pairs the two
 * beans.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetQRCodeDomainRequest extends CtripBusinessBean implements Cloneable{
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * Both fields are required and sit at index 0 and 1 (tags 1 and 2). The platform format note
     * lists only 1=IOS_Native.
     */
    @SerializeField(index = 1, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "1=IOS_Native")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    public GetQRCodeDomainRequest() {
        this.realServiceCode = "31004402";
    }

    public GetQRCodeDomainRequest clone() {
        GetQRCodeDomainRequest varsion = null;
        try {
            // Both fields are primitives, so the inherited shallow clone copies everything. On
            // failure the stack trace is printed and null is returned.
            varsion = (GetQRCodeDomainRequest) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
