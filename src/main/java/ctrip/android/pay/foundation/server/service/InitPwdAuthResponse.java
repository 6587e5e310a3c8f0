/*
 * Holds the reply to the password-authentication start. It carries a status, a sub-code, result
 * and debug messages, a nested TouchPayInformationModel and a nonce. The constructor sets the
 * service code shared with InitPwdAuthRequest. clone copies the nested model when it is present.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class InitPwdAuthResponse extends CtripBusinessBean implements Cloneable{
    /**
     * The format note gives 0 for success and 1 for failure.
     */
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "0 = Success = 成功;1 = Fail = 失败;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";
    @SerializeField(index = 2, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = false, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";
    /**
     * touchPayInfoModel is a nullable nested message at index 4 / tag 5 and starts as an empty
     * model. It may be null after being set, which is why clone checks it.
     */
    @SerializeField(index = 4, length = 0, type = SerializeType.NullableClass, require = false, serverType = "TouchPayInformation", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();
    /**
     * nonce is the only required string in this response and comes last, at index 5 / tag 6.
     */
    @SerializeField(index = 5, length = 0, type = SerializeType.Dynamic, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String nonce = "";

    public InitPwdAuthResponse() {
        this.realServiceCode = "31001503";
    }

    public InitPwdAuthResponse clone() {
        InitPwdAuthResponse varsion = null;
        try {
            varsion = (InitPwdAuthResponse) super.clone();
            // When the nested model is null, the copy keeps null from the shallow clone. Otherwise
            // it gets the model's own clone, so editing the copy's model leaves the original
            // untouched.
            if (touchPayInfoModel != null)
            varsion.touchPayInfoModel = touchPayInfoModel.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
