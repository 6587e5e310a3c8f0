/*
 * Reply bean that uses the same service code as CollectExceptionInfoRequest and carries a result
 * code plus an optional message.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * result values follow the format string: 0 is success, 1 is a card number error and 2 is an
 * unsupported card BIN.
 */
public class CollectExceptionInfoResponse
	extends CtripBusinessBean
	implements Cloneable {

	public CollectExceptionInfoResponse() {
		super.realServiceCode = "31001401";
	}

    /*
    * 处理结果
    */
	@SerializeField(format = "0 = Success = 成功;1 = Fail = 卡号错误;2=UnSuportBin=不支持此卡Bin;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int result = 0;

    /*
    * 返回的原因或消息
    */
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";
	/**
	 * Shallow copy of the int and String fields; if super.clone throws, the error is logged and
	 * null is returned.
	 */
	@Override
	public CollectExceptionInfoResponse clone() {
		CollectExceptionInfoResponse	response = null;
		try {
			response = (CollectExceptionInfoResponse) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return response;
	}
}
