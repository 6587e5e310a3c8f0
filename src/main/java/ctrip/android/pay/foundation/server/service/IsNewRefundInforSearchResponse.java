/*
 * Holds the reply that decides between two refund-information search paths. It carries a required
 * resultCode plus a sub-code and messages. The constructor sets the service code shared with
 * IsNewRefundInforSearchRequest. clone is a shallow copy because all fields are primitives or
 * strings.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class IsNewRefundInforSearchResponse extends CtripBusinessBean implements Cloneable{
    /**
     * Unlike the other responses, this one has no result field, and resultCode leads at index 0 /
     * tag 1. Its format note reads 0 as take the new path and 1 as take the old one, so the
     * default 0 selects the new path.
     */
    @SerializeField(index = 0, length = 0, type = SerializeType.Int10, require = true, serverType = "", format = "0=走新的;1=走老的;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;
    @SerializeField(index = 1, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";

    public IsNewRefundInforSearchResponse() {
        this.realServiceCode = "31001902";
    }

    public IsNewRefundInforSearchResponse clone() {
        IsNewRefundInforSearchResponse varsion = null;
        try {
            // Every field is an int or a String, so the inherited shallow clone copies them all.
            // If it throws, null is returned.
            varsion = (IsNewRefundInforSearchResponse) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
