/*
 * Carries a request to send an SMS verification code: an int code type, the receiving phone number
 * in reservedValue, and an optional params string. type and reservedValue are marked require =
 * true for the positional serializer, and each protobuf tag is the serialize index plus one. The
 * constructor sets the inherited service code, and clone copies through the superclass.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PaySendVerifyCodeRequest extends CtripBusinessBean implements Cloneable {

	// 发布短信验证码类型
	@SerializeField(format = "发布短信验证码类型", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int type = 0;

	// 接收手机
	@SerializeField(format = "接收手机", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String reservedValue = "";

	// 预留参数
	@SerializeField(format = "预留参数", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String params = "";

	/**
	 * Fields keep their defaults, 0 and empty strings, until the caller assigns them.
	 */
	public PaySendVerifyCodeRequest() {
		super.realServiceCode = "32001301";

	}

	/**
	 * A thrown exception is caught and turned into a null return.
	 */
	@Override
	public PaySendVerifyCodeRequest clone() {
		PaySendVerifyCodeRequest model = null;
		try {
			model = (PaySendVerifyCodeRequest) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
