/*
 * Request bean for verifying a payment password. It carries the interface version, the platform
 * code and the password string, all three marked required. SerializeField indexes run 0 to 2, with
 * protobuf tags 1 to 3. It shares its realServiceCode with CustomerTicketVerifyResponse.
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
public class CustomerTicketVerifyRequest extends CtripBusinessBean implements Cloneable{
	
	/**
	 * 接口版本号(用于老接口兼容)
	 */
	@SerializeField(format="",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
	public int serviceVersion = 0;

	/**
	 * 平台
	 */
	@SerializeField(format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid",index = 1, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=2)
	public int platform = 0;

	/**
	 * 支付密码
	 */
	@SerializeField(format="yyyyMMdd",index = 2, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=3)
	public String paymentPassword = "";

	 /**
     * 初始化APP端真实RealServiceCode
     */
    public CustomerTicketVerifyRequest(){
        // The same string is set in CustomerTicketVerifyResponse, so the two beans hold identical
        // codes.
        super.realServiceCode = "90200401";
    }

    @Override
	public CustomerTicketVerifyRequest clone() {
		try {
            // With only ints and a String, super.clone() alone produces the full copy.
            CustomerTicketVerifyRequest o = (CustomerTicketVerifyRequest) super.clone();
    		return o;
        } catch (Exception e) {
            // Any exception is printed and swallowed, and null is returned, so callers must test
            // the result.
            e.printStackTrace();
            return null;
        }
	}
}
