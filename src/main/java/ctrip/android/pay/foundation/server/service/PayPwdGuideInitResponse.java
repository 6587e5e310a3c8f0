/*
 * Holds the server's reply for the payment-password setup guide. It carries an operation result
 * code and message, a token for setting the password, whether the step may be skipped, safe-phone
 * guidance, a protocol title and address, and display strings such as title and subtitle. The
 * framework fills the public fields by serialize index or protobuf tag, and every field except rc
 * is a string. rc, rmsg, token and allowSkip are marked require = true, and the rest are optional.
 * clone copies through the superclass and gives null on failure.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PayPwdGuideInitResponse extends CtripBusinessBean implements Cloneable {

	/**
	 * rc is the only integer field and starts at 0 until the response is filled.
	 */
	@SerializeField(format = "操作结果",index = 0,length = 0,require = true,serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1,type = Datatype.INT32,label = Label.OPTIONAL)
	public int rc = 0;

	@SerializeField(format = "错误信息描述",index = 1,length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String rmsg = "";

	@SerializeField(format = "设置支付密码token",index = 2,length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3,type = Datatype.STRING,label = Label.OPTIONAL)
	public String token = "";

	/**
	 * allowSkip is a string flag: per its format text, Y allows skipping and N forbids it,
	 * depending on the configuration for the page source.
	 */
	@SerializeField(format = "根据pageSource配置，Y:允许跳过，N:不允许跳过",index = 3,length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4,type = Datatype.STRING,label = Label.OPTIONAL)
	public String allowSkip = "";

	/**
	 * guideSafePhone and defaultSafePhone are optional and start as empty strings.
	 */
	@SerializeField(format = "是否要引导设置安全手机",index = 4,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 5,type = Datatype.STRING,label = Label.OPTIONAL)
	public String guideSafePhone = "";

	@SerializeField(format = "默认要设置的安全手机",index = 5,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 6,type = Datatype.STRING,label = Label.OPTIONAL)
	public String defaultSafePhone = "";

	@SerializeField(format = "指纹面容协议标题",index = 6,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 7,type = Datatype.STRING,label = Label.OPTIONAL)
	public String protocolTitle = "";

	@SerializeField(format = "协议地址",index = 7,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 8,type = Datatype.STRING,label = Label.OPTIONAL)
	public String protocolUrl = "";

	@SerializeField(format = "",index = 8,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 9,type = Datatype.STRING,label = Label.OPTIONAL)
	public String openTouchPay = "";

	@SerializeField(format = "",index = 9,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 10,type = Datatype.STRING,label = Label.OPTIONAL)
	public String title = "";

	@SerializeField(format = "",index = 10,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 11,type = Datatype.STRING,label = Label.OPTIONAL)
	public String subTitle = "";

	/**
	 * abTestInfo is a String whose serialize annotation names type Int4 while its protobuf type is
	 * STRING. Its index 12 and tag 13 keep the index-plus-one pattern, and index 11 is not used.
	 */
	@SerializeField(format = "",index = 12,length = 0,require = false,serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 13,type = Datatype.STRING,label = Label.OPTIONAL)
	public String abTestInfo = "";

	public PayPwdGuideInitResponse() {
		super.realServiceCode = "32007002";
	}

	/**
	 * Any exception in super.clone() is printed, and null is returned in place of a copy.
	 */
	@Override
	public PayPwdGuideInitResponse clone() {
		PayPwdGuideInitResponse model = null;
		try {
			model = (PayPwdGuideInitResponse) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
