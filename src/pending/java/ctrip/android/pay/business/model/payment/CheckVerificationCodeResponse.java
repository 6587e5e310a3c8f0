/*
 * Response bean for the verification-code check. Per its format string, result 0 means success and
 * 1 means failure, and resultMessage is optional text. Both fields are filled through their
 * serialize annotations.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class CheckVerificationCodeResponse
	extends CtripBusinessBean
	implements Cloneable {

	public CheckVerificationCodeResponse() {
		// Matches the service code that CheckVerificationCodeRequest sets.
		super.realServiceCode = "31001701";
	}

    /*
    * 结果状态
    */
	@SerializeField(format = "0 = Success = 成功;1 = Fail = 失败;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int result = 0;

    /*
    * 结果消息
    */
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";
	/**
	 * super.clone is enough here because the fields are a primitive and an immutable String; a
	 * failed copy yields null after logging.
	 */
	@Override
	public CheckVerificationCodeResponse clone() {
		CheckVerificationCodeResponse	response = null;
		try {
			response = (CheckVerificationCodeResponse) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return response;
	}
}
