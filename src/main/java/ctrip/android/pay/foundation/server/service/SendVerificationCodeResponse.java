/*
 * Holds the reply to the verification code request: a result flag (0 is success according to its
 * format), an optional failure message, the reference ID its format text describes, and a
 * vCodeStatus code. The constructor sets the same service code as SendVerificationCodeRequest, and
 * clone returns null if copying throws.
 */
package ctrip.android.pay.foundation.server.service;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class SendVerificationCodeResponse extends CtripBusinessBean implements Cloneable {

    /**
     * vCodeStatus is the only field here with a ProtoBufferField tag. Its SerializeField index 3
     * follows the indices 0 to 2 declared below.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int vCodeStatus = 0;

    public SendVerificationCodeResponse() {
        this.realServiceCode = "31001601";
    }

    /**
     * 成功与否的标识位
     */
    @SerializeField(index = 0, require = true, format = "0 = Success = 成功;1 = Fail = 失败;", type = SerializeType.Int4)
    public int result = 0;

    /**
     * 失败原因，错误信息
     */
    @SerializeField(index = 1, require = false, type = SerializeType.Dynamic)
    public String resultMessage = "";

    /**
     * 全局唯一标识(WCS发送短信生成的ReferenceID,用于bill单支付)
     */
    @SerializeField(index = 2, require = true, type = SerializeType.Dynamic, format = "全局唯一标识(WCS发送短信生成的ReferenceID,用于bill单支付)")
    public String referenceID = "";

    @Override
    public SendVerificationCodeResponse clone() {
        SendVerificationCodeResponse o = null;
        try {
            o = (SendVerificationCodeResponse) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return o;
    }
}
