/*
 * Response bean that uses the same service code as GetAccountInfoRequest. It carries a result code
 * (0 success, 1 failure), an optional message, a pay token and an optional
 * AccountInformationModel. clone also replaces the nested account model with that model's own
 * clone.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.AccountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class GetAccountInfoResponse
	extends CtripBusinessBean
	implements Cloneable {

	public GetAccountInfoResponse() {
		super.realServiceCode = "31001501";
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

    /*
    * 支付令牌
    */
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String payToken = "";

    /*
    * 账户信息
    */
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "AccountInformation", type = SerializeType.NullableClass)
	public AccountInformationModel accountInfoModel = new AccountInformationModel();
	/**
	 * A plain super.clone would leave both responses sharing one account model object. The nested
	 * clone below gives the copy its own model when the model is non-null, and a null model stays
	 * null in the copy.
	 */
	@Override
	public GetAccountInfoResponse clone() {
		GetAccountInfoResponse	response = null;
		try {
			response = (GetAccountInfoResponse) super.clone();
			if(accountInfoModel != null) response.accountInfoModel = accountInfoModel.clone();

		} catch (Exception exception) {
			// Reached when super.clone or the nested clone throws; the exception is logged, and
			// whatever response has been assigned by then is returned.
			BusinessLogUtil.d("Exception", exception);
		}

		return response;
	}
}
