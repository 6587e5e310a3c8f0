/*
 * Models the request that opens or closes a payment setting on a device, carrying the merchant,
 * the open or close choice, an encoded payment password, device identifiers, the app version and
 * the platform code. Callers fill the public fields, and the business layer serializes them in the
 * order given by each SerializeField index or ProtoBufferField tag. The constructor fixes the
 * service code that routes the call, and the response type sets the same code, which pairs the
 * two. clone gives a shallow copy of the fields.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * Each field's protobuf tag is its serialize index plus one (index 0 to tag 1 through index 8 to
 * tag 9), so a new field needs the next free pair on both annotations.
 */
public class WalletTouchPaySetRequest extends CtripBusinessBean implements Cloneable {

    /**
     * Marked required for serialization, yet it starts as an empty string, so the caller must set
     * it before sending.
     */
    @SerializeField(format = "由示例旅行钱包统一分配，;这里示例旅行作为钱包一个商户", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String merchantID = "";
    /**
     * Per its format, 0 closes the setting, 1 opens it and 2 opens it without a verification code.
     */
    @SerializeField(format = "0：关闭；;1：开通；;2：开通，不需要验证码", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int requestType = 0;
    /**
     * Its format says it must be sent, BASE64-encoded, when opening; it is not marked required
     * because a close request can leave it empty.
     */
    @SerializeField(format = "（开通时必传，BASE64加密）", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentPassword = "";
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String deviceModel = "";
    /**
     * The device fields from here through vendorid are optional and default to empty strings.
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String wifiMAC = "";
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String deviceIMEI = "";
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String vendorid = "";
    @SerializeField(format = "填示例旅行无线版本号(5.7无此项，不填，版本判断时认为5.7版)", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceVersion = "";
    /**
     * Serialized as Int4 rather than Int10; per its format, 2 is Android_Native.
     */
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    public WalletTouchPaySetRequest() {
        // Both this request and its response set the same service code, so changing it here alone
        // would unpair them.
        super.realServiceCode = "32000802";
    }

    @Override
    public WalletTouchPaySetRequest clone() {
        // super.clone copies fields shallowly; String and int fields are immutable, so the copy
        // can be changed without touching the original.
        WalletTouchPaySetRequest cloneRequest = null;
        try {
            cloneRequest = (WalletTouchPaySetRequest) super.clone();
        } catch (Exception e) {
            // If cloning throws, the stack trace is printed and null is returned, so callers must
            // allow for a null result.
            e.printStackTrace();
        }
        return cloneRequest;
    }
}
