/*
 * Holds the reply to a signature check: an int result, a result message and the signature string,
 * each declared under both a serialization index and a protobuf tag. The constructor stamps the
 * bean with its service code, and clone copies it through the inherited clone.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 验签回调接口
 */
public class PaymentThirdPartySignatureSearchResponse extends CtripBusinessBean implements Cloneable{

	//0 = Success = 成功;1 = Fault =  失败;
	@SerializeField(index=0, type=SerializeType.Int4, serverType="", length=0, require=true, format="0 = Success = 成功;1 = Fault =  失败;")
	@ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
	public int result = 0;
	//返回成功或失败信息
	@SerializeField(index=1, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
	public String resultMessage = "";
	//签名
	@SerializeField(index=2, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=3, type=Datatype.STRING, label=Label.OPTIONAL)
	public String sigurature = "";

	public PaymentThirdPartySignatureSearchResponse() {
		super();
		// Assigned after super() returns, so this code is the one the bean carries once it is
		// built.
		super.realServiceCode = "31001001";
	}

	@Override
	public PaymentThirdPartySignatureSearchResponse clone() {
		Object varible = null;
		try
		{
			varible = super.clone();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// This is null only when super.clone threw; every field is an int or a String, so no
		// nested copy is needed.
		return (PaymentThirdPartySignatureSearchResponse)varible;
	}
}
