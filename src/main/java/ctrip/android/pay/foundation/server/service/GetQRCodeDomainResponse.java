/*
 * Holds the reply to the QR-code domain lookup: a status, a sub-code, debug and result messages,
 * and a list of QrCodeDomainModel entries. Each field is annotated for positional serialization
 * and for protobuf. The constructor sets the service code shared with GetQRCodeDomainRequest.
 * clone gives the copy its own domainList.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.QrCodeDomainModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class GetQRCodeDomainResponse extends CtripBusinessBean implements Cloneable{
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    /**
     * Here debugMessage takes index 2 / tag 3 and resultMessage takes index 3 / tag 4, the reverse
     * of GetPaySeqResponse. The wire position therefore comes from the annotation, not from the
     * field name or declaration order.
     */
    @SerializeField(index = 2, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    /**
     * domainList is a repeated MESSAGE field whose elements are the server type QrCodeDomain. It
     * starts as an empty list, not null.
     */
    @SerializeField(index = 4, length = 0, type = SerializeType.List, require = false, serverType = "QrCodeDomain", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<QrCodeDomainModel> domainList = new ArrayList<>();

    public GetQRCodeDomainResponse() {
        this.realServiceCode = "31004402";
    }

    public GetQRCodeDomainResponse clone() {
        GetQRCodeDomainResponse varsion = null;
        try {
            varsion = (GetQRCodeDomainResponse) super.clone();
            // The list is replaced with the result of BusinessListUtil.cloneList, so the copy does
            // not share the reference taken by the shallow clone. If super.clone throws, null is
            // returned after the stack trace is printed.
            varsion.domainList = BusinessListUtil.cloneList(domainList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
