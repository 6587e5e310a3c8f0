/*
 * Request bean that sends a verification code together with the service version, platform and
 * senior type. Each of the four fields is required and carries a SerializeField index from 0 to 3.
 * The platform and seniorType format strings list the allowed values, for example 2 for
 * Android_Native and 1 for sending the risk-control phone code.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class CheckVerificationCodeRequest
	extends CtripBusinessBean
	implements Cloneable {

	public CheckVerificationCodeRequest() {
		// Uses the same service code as CheckVerificationCodeResponse, which pairs this request
		// with that result bean.
		super.realServiceCode = "31001701";
	}

    /*
    * 服务版本
    */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int serviceVersion = 0;

    /*
    * 平台
    */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int platform = 0;

    /*
    * 风控类型,1=发送风控手机验证码
    */
	@SerializeField(format = "1=发送风控手机验证码", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int seniorType = 0;

    /*
    * 验证码
    */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String verificationCode = "";
	/**
	 * Shallow copy; if super.clone throws, the error is logged and null is returned.
	 */
	@Override
	public CheckVerificationCodeRequest clone() {
		CheckVerificationCodeRequest	request = null;
		try {
			request = (CheckVerificationCodeRequest) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return request;
	}
}
