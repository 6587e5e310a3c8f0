/*
 * Holds the reply to the fingerprint open or close call. Per its format, result is 0 for success
 * and 1 for failure. subCode and resultMessage carry error or prompt text, debugMessage carries
 * debug detail, and keyGuid with publicKey return a key identifier and a public key string. Only
 * result is marked required, so the other five fields may be absent. Tags are index plus one, the
 * constructor sets the request's service code, and clone copies the bean.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 开通、关闭指纹接口
 */
public class FingerPrintOperationResponse extends CtripBusinessBean implements Cloneable {
	/** 结果编码 */
	@SerializeField(format = "0 = Success = 成功;1 = Fail = 失败;", type = SerializeType.Int4, require = true, index = 0, length = 0, serverType = "")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int result = 0;

	/** 错误或提示码 */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 1, length = 0, serverType = "")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
	public String subCode = "";

	/** 提示信息 */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 2, length = 0, serverType = "")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String resultMessage = "";

	/** Debug消息 */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 3, length = 0, serverType = "")
	@ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
	public String debugMessage = "";

	/** 公钥Guid */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 4, length = 0, serverType = "")
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.STRING)
	public String keyGuid = "";

	/** 公钥 */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 5, length = 0, serverType = "")
	@ProtoBufferField(tag = 6, label = Label.OPTIONAL, type = Datatype.STRING)
	public String publicKey = "";

	public FingerPrintOperationResponse() {
		// This is the same value as in FingerPrintOperationRequest, which links the reply to its
		// request type.
		realServiceCode = "31001504";
	}

	@Override
	public FingerPrintOperationResponse clone() {
		FingerPrintOperationResponse o = null;
		try {
			// All six fields are ints or Strings, so nothing else is copied here.
			o = (FingerPrintOperationResponse) super.clone();
		} catch (Exception E) {
			// On failure the stack trace is printed and the method returns null.
			E.printStackTrace();
		}
		return o;
	}
}
