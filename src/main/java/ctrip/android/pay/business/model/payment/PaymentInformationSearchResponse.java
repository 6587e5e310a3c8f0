/*
 * Holds the reply to the payment-information lookup: a result code (0 for success, 1 for fault,
 * per its format), a message and the order amount as a PriceType. It also carries two optional
 * nested models, one for third-party details and one for travel-ticket details. These nested
 * fields start as empty instances but are nullable and not required, so they may be null, and
 * clone checks them before copying.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.business.model.payment.model.PayThirdPartyInformationExtModel;
import ctrip.android.pay.business.model.payment.model.PayTicketInformationExtModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentInformationSearchResponse extends CtripBusinessBean implements Cloneable{
	/*操作结果*/
	@SerializeField(format = "0 = Success = 成功;1 = Fault =  失败;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int result = 0;
	/*结果信息*/
	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";
	/*订单金额*/
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Price)
	public PriceType orderAmount = new PriceType();
	/*第三方基本信息*/
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "PayThirdPartyInformationExt", type = SerializeType.NullableClass)
	public PayThirdPartyInformationExtModel thirdPartyInfoModel = new PayThirdPartyInformationExtModel();
	/*旅游卡信息*/
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "PayTicketInformationExt", type = SerializeType.NullableClass)
	public PayTicketInformationExtModel travelTicketInfoModel = new PayTicketInformationExtModel();

	public PaymentInformationSearchResponse(){
		super();	
		super.realServiceCode = "31000901";
	}	
	
	@Override
	public PaymentInformationSearchResponse clone(){
		PaymentInformationSearchResponse cloneObject = null;
		try {
			// orderAmount is not cloned again here, unlike the two nested models below.
			cloneObject = (PaymentInformationSearchResponse)super.clone();
			// A null nested model stays null in the copy. A present one is replaced by its own
			// clone, so the copy does not keep the original's reference.
			if (thirdPartyInfoModel != null)cloneObject.thirdPartyInfoModel = thirdPartyInfoModel.clone();
			if (travelTicketInfoModel != null)cloneObject.travelTicketInfoModel = travelTicketInfoModel.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
