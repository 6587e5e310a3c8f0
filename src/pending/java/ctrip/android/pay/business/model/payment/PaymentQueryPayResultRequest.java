/*
 * Request for service code 31002101, the same code the query-result response sets, naming the
 * order to query by requestID, orderID and billNo along with client platform, business type and
 * service version. Its six fields are numbered 0 to 5 for serialization and all are marked require
 * = true; callers fill the public fields directly, and clone yields a typed copy.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * PaymentQueryPayResultRequest 31002101
 *
 */

public class PaymentQueryPayResultRequest extends CtripBusinessBean implements Cloneable{

	public PaymentQueryPayResultRequest() {
		// Writes the code into the inherited realServiceCode field, so every instance carries
		// 31002101 before any field is set.
		super.realServiceCode = "31002101";
	}

	@SerializeField(index = 0, type = SerializeType.Int4, require = true , format = "")
	public int       serviceVersion = 0; // 接口的服务版本，默认为0
	/**
	 * Format lists 1 to 7, including 2=Android_Native and 4=Android_Hybrid; the default 0 matches
	 * none of them until a caller sets it.
	 */
	@SerializeField(index = 1, type = SerializeType.Int4, require = true , format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid" )
	public int       platform = 0; // 发送请求的平台，默认为0
	@SerializeField(index = 2, type = SerializeType.Int10, require = true , serverType = "BasicBusinessType", format = "0 = Global = \u5168\u5C40;1 = Flight = \u673A\u7968;3 = Hotel = \u9152\u5E97;4 = Train = \u706B\u8F66\u7968;41=TrainInternational=\u56FD\u9645\u706B\u8F66\u7968;5 = Vacation = \u65C5\u6E38;51=\u4FDD\u9669;6 = District = \u793E\u533A\u653B\u7565;7 = Ticket = \u95E8\u7968;71=LocalActivity=\u5F53\u5730\u6D3B\u52A8;8 = Car = \u79DF\u8F66;9 = Package = \u81EA\u7531\u884C(\u673A + \u9152);10 = Tour = \u5468\u8FB9/\u5F53\u5730/\u56E2\u961F\u6E38;11 = Group =\u56E2\u8D2D;12 = SSH = \u81EA\u7531\u884C(\u666F + \u9152);13 = Liner=\u90AE\u8F6E;14=Bus=\u6C7D\u8F66\u7968;15=PackageInternational=\u6D77\u5916\u673A\u9152;151=packageInternationalSDP=\u6D77\u5916\u673A\u9152SDP;101 = FlightInland = \u56FD\u5185\u673A\u7968;102 = FlightInternational = \u56FD\u9645\u673A\u7968;301 = HotelInland = \u56FD\u5185\u9152\u5E97;302 = HotelInternational = \u6D77\u5916\u9152\u5E97;303 = HotelXH = \u60E0\u9009\u9152\u5E97;1001 = TourLocal = \u5468\u8FB9\u5F53\u5730\u6E38;1002 = TourGroup = \u56E2\u961F\u6E38;2001 = TravelTicket = \u793C\u54C1\u5361\u552E\u5356;3001 = SelectedMerchant=\u7CBE\u9009\u5546\u6237;4001 = Golf=\u9AD8\u5C14\u592B" )
	public int       businessEType = 0; // 业务类型
	@SerializeField(index = 3, type = SerializeType.Dynamic, require = true , format = "\u652F\u4ED8\u8BF7\u6C42ID" )
	public String    requestID = ""; // 支付Request ID
	/**
	 * orderID is a long sent as Int20, while serviceVersion and platform are ints sent as Int4.
	 */
	@SerializeField(index = 4, type = SerializeType.Int20, require = true , format = "" )
	public long      orderID = 0; // 交易方订单唯一标识
	@SerializeField(index = 5, type = SerializeType.Dynamic, require = true , format = "" )
	public String    billNo = ""; // 业务方订单唯一标识符
	

	@Override
	public PaymentQueryPayResultRequest clone() {
		try {
			return (PaymentQueryPayResultRequest)super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		// Reached only when super.clone throws; the exception is logged and null is returned, so
		// callers need a null check.
		return null;
	}
}
