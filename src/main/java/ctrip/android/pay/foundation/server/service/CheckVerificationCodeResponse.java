/*
 * Response bean for the verification-code check. It holds an int result, which its format lists as
 * 0 for success and 1 for fail, plus an optional subCode and an optional resultMessage. These
 * default to 0 and empty strings. It holds the same realServiceCode as
 * CheckVerificationCodeRequest.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 验证验证码接口
 *
 */
public class CheckVerificationCodeResponse extends CtripBusinessBean implements Cloneable{

    /**
     * 返回结果
     * 0 = Success = 成功;
     * 1 = Fail = 失败;
     */
    @SerializeField(format="0 = Success = 成功;1 = Fail = 失败;",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
    public int result = 0;

    /**
     * subCode
     */
    @SerializeField(format="",index = 1, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=2)
    public String subCode = "";

    /**
     * resultMessage
     */
    @SerializeField(format="",index = 2, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=3)
    public String resultMessage = "";

	 /**
     * 初始化APP端真实RealServiceCode
     */
    public CheckVerificationCodeResponse(){
        // Matches the code set by CheckVerificationCodeRequest.
        super.realServiceCode = "31001701";
    }

    @Override
    public CheckVerificationCodeResponse clone() {
        try {
            // With only an int and two Strings, the shallow copy from super.clone() is the whole
            // clone.
            CheckVerificationCodeResponse o = (CheckVerificationCodeResponse) super.clone();
            return o;
        } catch (Exception e) {
            // Exceptions are printed and null is returned, so a caller must not assume a non-null
            // copy.
            e.printStackTrace();
            return null;
        }
    }
}
