/*
 * Describes a payment service reply carrying a result code and message, a public key and two
 * identifier strings. Each field is tagged for both the framework serializer and protobuf, with
 * the protobuf tag one above the serializer index: deviceGUID is index 0 and tag 1, and
 * resultMessage is index 4 and tag 5. The constructor fixes the inherited service code, and clone
 * gives a field-by-field copy.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

@SuppressWarnings("serial")
public class WalletTouchPaySetResponse extends CtripBusinessBean
		implements Cloneable
{
	
	/**
	 * Each new instance starts with realServiceCode set to this fixed code.
	 */
	public WalletTouchPaySetResponse()
	{
		super.realServiceCode = "32000802";
	}
	
	/** 返回信息 **/
	@SerializeField(
			format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
	public String resultMessage = "";
	
	/** 成功与否代码，0为成功，其余为失败。 **/
	@SerializeField(
			format = "0表示成功，错误码参考附录", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 4, type = Datatype.INT32, label = Label.OPTIONAL)
	public int resultCode = 0;
	
	/** 公钥，Base64编码格式 **/
	@SerializeField(
			format = "（BASE64加密）", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String publicKey = "";
	
	/**
	 * keyGUID
	 */
	@SerializeField(
			format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String keyGUID = "";
	
	/**
	 * 设备id
	 */
	@SerializeField(
			format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)
	public String deviceGUID = "";
	
	@Override
	public WalletTouchPaySetResponse clone()
	{
		// Starts as null, so a failed super.clone makes the method return null instead of
		// throwing; callers must check for it.
		WalletTouchPaySetResponse o = null;
		try
		{
			// A shallow copy is enough here because every own field is an immutable String or a
			// primitive int.
			o = (WalletTouchPaySetResponse) super.clone();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return o;
	}
	
}
