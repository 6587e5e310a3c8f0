/*
 * Holds the reply to the request that opens or closes the payment setting: two GUIDs, a
 * BASE64-encoded public key, a numeric result code and a message. The business layer fills the
 * public fields by SerializeField index or ProtoBufferField tag, where every tag is its index plus
 * one. The constructor sets the same service code as the request type, and clone copies the fields
 * shallowly.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class WalletTouchPaySetResponse extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String deviceGUID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String keyGUID = "";
    /**
     * Per its format the key arrives BASE64-encoded, so it must be decoded before use.
     */
    @SerializeField(format = "（BASE64加密）", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String publicKey = "";
    /**
     * Per its format 0 means success and any other value is an error code; since the field also
     * defaults to 0, an unfilled response reads as success.
     */
    @SerializeField(format = "0表示成功，错误码参考附录", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    public WalletTouchPaySetResponse() {
        // Must match the request's service code so the reply is matched to that call.
        super.realServiceCode = "32000802";
    }

    @Override
    public WalletTouchPaySetResponse clone() {
        WalletTouchPaySetResponse cloneRequest = null;
        // On any exception the stack trace is printed and null is returned instead of a copy.
        try {
            cloneRequest = (WalletTouchPaySetResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneRequest;
    }
}
