/*
 * Carries the inputs for starting the payment-password setup guide: a required token plus optional
 * page source and extension strings. Field order is fixed by serialize indexes 0 to 2 and protobuf
 * tags 1 to 3, and clone delegates to the superclass.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PayPwdGuideInitRequest extends CtripBusinessBean implements Cloneable{
	/**
	 * token is the only field marked require = true, and it stays an empty string until the caller
	 * sets it.
	 */
	@SerializeField(format = "设置支付密码token",index = 0,length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 1,type = Datatype.STRING,label = Label.OPTIONAL)
	public String token = "";

	@SerializeField(format = "来源",index = 1,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String pageSource= "";

    @SerializeField(format = "扩展字段",index = 2,length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3,type = Datatype.STRING,label = Label.OPTIONAL)
	public String extend= "";

	 public PayPwdGuideInitRequest(){
        super.realServiceCode = "32007002";

    }

	/**
	 * Returns null, with a printed stack trace, if copying fails.
	 */
	@Override
	public PayPwdGuideInitRequest clone(){
		PayPwdGuideInitRequest model = null;
		try{
			model = (PayPwdGuideInitRequest)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}

}
