/*
 * Carries the reply to the password-authentication call: a result code, an optional sub-code,
 * result and debug messages, and a token marked as required. It shares service code 31001702 with
 * PwdAuthRequest. clone relies on the inherited clone alone, which is enough because every field
 * is an int or a String.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 密码认证接口
 */
public class PwdAuthResponse extends CtripBusinessBean implements Cloneable{

	//0=成功;1=失败;21:支付密码锁定;22:支付密码不正确;23:指纹支付验证失败;
	@SerializeField(index=0, type=SerializeType.Int4, serverType="", length=0, require=true, format="0=成功;1=失败;21:支付密码锁定;22:支付密码不正确;23:指纹支付验证失败;")
	@ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
	public int result = 0;
	//子错误码
	@SerializeField(index=1, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
	public String subCode = "";
	//结果描述
	@SerializeField(index=2, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=3, type=Datatype.STRING, label=Label.OPTIONAL)
	public String resultMessage = "";
	//调试描述
	@SerializeField(index=3, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
	public String debugMessage = "";
	//支付身份标识
	@SerializeField(index=4, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=5, type=Datatype.STRING, label=Label.OPTIONAL)
	public String token = "";

	public PwdAuthResponse() {
		super();
		// This is the same code as PwdAuthRequest, which ties this reply to that request.
		super.realServiceCode = "31001702";
	}

	@Override
	public PwdAuthResponse clone() {
		Object varible = null;
		try
		{
			// No field needs its own copy here, because Strings are immutable, so a shared value
			// cannot let one object change the other.
			varible = super.clone();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Returns null when super.clone threw, after its trace was printed.
		return (PwdAuthResponse)varible;
	}
}
