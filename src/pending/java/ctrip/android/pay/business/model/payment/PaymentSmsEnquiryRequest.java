/*
 * Request for service code 31000401 with thirteen serialized fields, indices 0 to 12: version,
 * platform, business type, order ID, amount, currency, mobile number, new-card flag, card details
 * and payment way ID. Compared with the create request it adds platform, businessEType, currency,
 * cardInfoId and paymentWayID, which moves orderAmount, mobilephone and the card fields to higher
 * indices. Required and optional fields are interleaved: index 11 is required although 8 to 10 and
 * 12 are not.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentSmsEnquiryRequest extends CtripBusinessBean implements
		Cloneable {
	public PaymentSmsEnquiryRequest() {
		// Shares 31000401 with the create request even though the two field layouts differ.
		super.realServiceCode = "31000401";
	}

	@SerializeField(index = 0, type = SerializeType.Int4, require = true)
	public int serviceVersion = 0; // 接口的服务版本，默认为0
	@SerializeField(index = 1, type = SerializeType.Int4, require = true, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
	public int platform = 0; // 发送请求的平台，默认为0
	/**
	 * The list in format is longer than the query request's, adding entries such as 141, 18, 19,
	 * 888, 2002, 2003 and 4002; the field default 0 is the listed Global entry.
	 */
	@SerializeField(index = 2, type = SerializeType.Int10, require = true, serverType = "BasicBusinessType", format = "0 = Global = \u5168\u5C40;1 = Flight = \u673A\u7968;3 = Hotel = \u9152\u5E97;4 = Train = \u706B\u8F66\u7968;41=TrainInternational=\u56FD\u9645\u706B\u8F66\u7968;5 = Vacation = \u65C5\u6E38;51=insurance=\u4FDD\u9669;6 = District = \u793E\u533A\u653B\u7565;7 = Ticket = \u95E8\u7968;71=LocalActivity=\u5F53\u5730\u6D3B\u52A8;8 = Car = \u79DF\u8F66;9 = Package = \u81EA\u7531\u884C(\u673A + \u9152);10 = Tour = \u5468\u8FB9/\u5F53\u5730/\u56E2\u961F\u6E38;11 = Group =\u56E2\u8D2D;12 = SSH = \u81EA\u7531\u884C(\u666F + \u9152);13 = Liner=\u90AE\u8F6E;14=Bus=\u6C7d\u8f66\u7968;141=AirportBus=\u673a\u573a\u5df4\u58eb;15=PackageInternational=\u6D77\u5916\u673A\u9152;18=SECKill=\u79D2\u6740;19=HH=\u9E3F\u9E44\u6E38;151=packageInternationalSDP=\u6D77\u5916\u673A\u9152SDP;101 = FlightInland = \u56FD\u5185\u673A\u7968;102 = FlightInternational = \u56FD\u9645\u673A\u7968;301 = HotelInland = \u56FD\u5185\u9152\u5E97;302 = HotelInternational = \u6D77\u5916\u9152\u5E97;303 = HotelXH = \u60E0\u9009\u9152\u5E97;888=Wallet=\u94b1\u5305;1001 = TourLocal = \u5468\u8FB9\u5F53\u5730\u6E38;1002 = TourGroup = \u56E2\u961F\u6E38;2001 = TravelTicket = \u793C\u54C1\u5361\u552E\u5356;2002=LYSC=\u793C\u9047\u5546\u57ce ;2003=TPC=\u8ba8\u76d8\u7f20;3001 = SelectedMerchant=\u7CBE\u9009\u5546\u6237;4001 = Golf=\u9AD8\u5C14\u592B;4002=NewGolf=\u65B0\u9AD8\u5C14\u592B;")
	public int businessEType = 0; // 业务类型
	@SerializeField(index = 3, type = SerializeType.Int20, require = true)
	public long orderID = 0; // 交易方订单唯一标识
	@SerializeField(index = 4, type = SerializeType.Price, require = true)
	public PriceType orderAmount = new PriceType(); // 交易金额
	/**
	 * Sent with the Code4 wire type, unlike the other strings here, which use Dynamic.
	 */
	@SerializeField(index = 5, type = SerializeType.Code4, require = true)
	public String currency = ""; // 交易货币代码
	@SerializeField(index = 6, type = SerializeType.Dynamic, require = true)
	public String mobilephone = ""; // 手机号
	@SerializeField(index = 7, type = SerializeType.Boolean, require = true)
	public boolean isNewCard = false; // 是否新卡交易
	@SerializeField(index = 8, type = SerializeType.Dynamic, require = false)
	public String cardNumber = ""; // 信用卡卡号
	@SerializeField(index = 9, type = SerializeType.Int10, require = false)
	public int cardTypeID = 0; // 信用卡卡类型
	/**
	 * Optional like the card number and type ID beside it; the default 0 is kept when the caller
	 * leaves it unset.
	 */
	@SerializeField(index = 10, type = SerializeType.Int10, require = false)
	public int cardInfoId = 0; // 信用卡ID
	@SerializeField(index = 11, type = SerializeType.Dynamic, require = true)
	public String paymentWayID = ""; // 支付方式ID
	/**
	 * Format writes the same three pairs as the create request (1 CCD, 2 CCY, 3 DC) in
	 * number-first order; the default is the enum's NULL constant.
	 */
	@SerializeField(index = 12, type = SerializeType.Enum, require = false, serverType = "PaymentCardTypeCategory", format = "1 = CCD = \u76F4\u8FDE\u4FE1\u7528\u5361;2 = CCY = \u94F6\u8054\u975E\u6807\u51C6\u4FE1\u7528\u5361;3 = DC = \u94F6\u8054\u50A8\u84C4\u5361")
	public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL; // 支付卡类型

	@Override
	public PaymentSmsEnquiryRequest clone() {
		try {
			return (PaymentSmsEnquiryRequest) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		// Null only when super.clone throws, after the exception is logged; callers need a null
		// check.
		return null;
	}
}
