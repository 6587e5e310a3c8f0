/*
 * Response bean for the payment-password check. It holds a boolean result and an int resultCode,
 * whose format lists 0 for success, 1 for fault, 2 for a locked password and 3 for a wrong
 * password, plus a resultMessage. The boolean defaults to false, so an unfilled response reads as
 * failure. The int defaults to 0, which is the success value in its list, so the two fields are
 * best read together.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 验证支付密码API
 *
 */
public class CustomerTicketVerifyResponse extends CtripBusinessBean implements Cloneable{

	/**
	 * 是否成功
	 * ex:true 成功;false 失败;
	 */
	@SerializeField(format="true 成功;false 失败;",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Boolean)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.BOOL, tag=1)
	public boolean result = false;

	/**
	 * Result CodeResponse 具体错误码
	 * 0 = Success = 成功;
	 * 1 = Fault = 失败;
	 * 2 = Locked =支付密码锁定;
	 * 3=VerifyFail=支付密码不正确
	 */
	@SerializeField(format="0 = Success = 成功;1 = Fault = 失败;2 = Locked =支付密码锁定;3=VerifyFail=支付密码不正确",index = 1, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=2)
	public int resultCode = 0;

	/**
	 * Result Message
	 */
	@SerializeField(format="",index = 2, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=3)
	public String resultMessage = "";

	/**
     * 初始化APP端真实RealServiceCode
     */
    public CustomerTicketVerifyResponse(){
        // Identical to the code in CustomerTicketVerifyRequest.
        super.realServiceCode = "90200401";
    }

    @Override
	public CustomerTicketVerifyResponse clone() {
		try {
			// With a boolean, an int and a String, the shallow copy from super.clone() needs no
			// further steps.
			CustomerTicketVerifyResponse  o=(CustomerTicketVerifyResponse)super.clone();
    		return o;
        } catch (Exception e) {
            // Exceptions are printed rather than rethrown, and null is returned, so a caller must
            // handle a missing copy.
            e.printStackTrace();
            return null;
        }
	}
}
