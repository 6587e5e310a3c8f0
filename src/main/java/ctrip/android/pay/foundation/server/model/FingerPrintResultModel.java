/*
 * Result bean with three optional fields: an int status, and per its comments the GUID of a
 * public/private key pair and the public key itself. The constructor stamps realServiceCode, and
 * clone returns null if super.clone throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class FingerPrintResultModel extends CtripBusinessBean implements Cloneable {

    /**
     * status has no doc comment. It is written as Int4 at index 0, tag 1, and defaults to 0.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.INT32)
    public int status = 0;

    /**
     * 公私钥的guid
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String keyGuid = "";

    /**
     * 公钥
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String publicKey = "";

    public FingerPrintResultModel() {
        super.realServiceCode = "31001702";
    }

    /**
     * Any exception from super.clone is printed and null is returned instead of a copy.
     */
    @Override
    public FingerPrintResultModel clone() {
        FingerPrintResultModel cloneObj = null;
        try {
            cloneObj = (FingerPrintResultModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
