/*
 * Builds the account-modification request. It sends version, platform, location, request type,
 * contact and verification details, passwords, a nested touch-pay wallet model and an rms token.
 * The field format notes record which values are sent and how they are encoded. The constructor
 * sets the service code for the call. clone copies the nested wallet model when it is present.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInfoWalletModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class ModifyAccountRequest extends CtripBusinessBean implements Cloneable{
    /**
     * serviceVersion is a string here, not an int as in the other requests. The format note
     * describes it as a front-end version such as 7.12.
     */
    @SerializeField(index = 0, length = 0, type = SerializeType.Dynamic, require = true, serverType = "", format = "前端版本号，格式如：7.12")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceVersion = "";
    /**
     * This platform list goes beyond the other requests. It adds 8 and 9 for CRN_IOS and
     * CRN_Android, and 20 for online.
     */
    @SerializeField(index = 1, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WP_Native;7=WP_Hybrid;8=CRN_IOS;9=CRN_Android;20=online;")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;
    @SerializeField(index = 2, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String longitude = "";
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String latitude = "";
    /**
     * The format note lists 25 as setting the payment password with a phone verification code
     * supplied.
     */
    @SerializeField(index = 4, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "25：设置支付密码(提供手机验证码) ")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int requestType = 0;
    /**
     * The format note marks originalInfo as not sent. oriVerCode, loginPassword and
     * touchPayInfoModel carry the same note.
     */
    @SerializeField(index = 5, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "不传")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String originalInfo = "";
    /**
     * newInfo is required. Its note describes it as the phone number, Base64-encoded.
     */
    @SerializeField(index = 6, length = 0, type = SerializeType.Dynamic, require = true, serverType = "", format = "手机号码；（BASE64加密）必填，")
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String newInfo = "";
    @SerializeField(index = 7, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "不传")
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String oriVerCode = "";
    /**
     * The note leaves newVerCode empty when the bank card already has a phone number, because no
     * SMS code is needed in that case.
     */
    @SerializeField(index = 8, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "N 短信验证码，;如果银行卡有手机号，由于不需要获取短信验证码，这时传空;")
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String newVerCode = "";
    /**
     * The note describes paymentPassword as Base64-encoded. It is not marked required.
     */
    @SerializeField(index = 9, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "支付密码，（BASE64加密）")
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentPassword = "";
    @SerializeField(index = 10, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "不传")
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String loginPassword = "";
    /**
     * touchPayInfoModel is a nullable nested message of server type TouchPayInfoWallet. It starts
     * as an empty model even though its note says it is not sent.
     */
    @SerializeField(index = 11, length = 0, type = SerializeType.NullableClass, require = false, serverType = "TouchPayInfoWallet", format = "不传")
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInfoWalletModel touchPayInfoModel = new TouchPayInfoWalletModel();
    /**
     * rmsToken is the last field, at index 12 / tag 13. Keep index and tag one apart when adding
     * fields after it.
     */
    @SerializeField(index = 12, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String rmsToken = "";

    public ModifyAccountRequest() {
        this.realServiceCode = "32000104";
    }

    public ModifyAccountRequest clone() {
        ModifyAccountRequest varsion = null;
        try {
            varsion = (ModifyAccountRequest) super.clone();
            // A null touchPayInfoModel stays null in the copy. Otherwise the copy gets the model's
            // own clone and does not share the nested object.
            if (touchPayInfoModel != null)
            varsion.touchPayInfoModel = touchPayInfoModel.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
