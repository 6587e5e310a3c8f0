/*
 * Builds the request that asks which refund-information search to use. It carries only a required
 * service version. The constructor sets the service code shared with
 * IsNewRefundInforSearchResponse.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class IsNewRefundInforSearchRequest extends CtripBusinessBean implements Cloneable{
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;

    public IsNewRefundInforSearchRequest() {
        this.realServiceCode = "31001902";
    }

    public IsNewRefundInforSearchRequest clone() {
        IsNewRefundInforSearchRequest varsion = null;
        try {
            // The only field is a primitive, so the shallow clone is complete. On failure the
            // stack trace is printed and null is returned.
            varsion = (IsNewRefundInforSearchRequest) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
