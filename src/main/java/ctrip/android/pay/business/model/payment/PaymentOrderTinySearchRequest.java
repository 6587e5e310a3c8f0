/*
 * Holds the request for a small order lookup: a service version, a business type code and an order
 * number. The constructor sets the service code, which PaymentOrderTinySearchResponse also uses,
 * and clone copies the bean.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentOrderTinySearchRequest extends CtripBusinessBean implements Cloneable {

	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "",
			require = true,
			index = 0)
	public int serviceVersion = 0;

	/**
	 * The field is a plain int, so the enum's numeric value is stored, and the default is the
	 * value of BasicBusinessTypeEnum.NULL.
	 */
	@SerializeField(serverType = "BasicBusinessType",
			type = SerializeType.Int4,
			format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;5 = Vacation = 旅游;" +
					"6 = District = 社区攻略;7 = Ticket = 门票;8 = Car = 租车;9 = Package = 自由行(机 + 酒);" +
					"10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;" +
					"101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;" +
					"302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;" +
					"1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖",
			require = true,
			index = 1)
	public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

	/**
	 * Unlike PaymentListSearchRequest, this order number is a 64-bit long sent as Int20.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int20,
			format = "",
			require = true,
			index = 2)
	public long orderID = 0;

	public PaymentOrderTinySearchRequest(){
		super.realServiceCode = "31000701";
	}

	@Override
	public PaymentOrderTinySearchRequest clone() {
		// Returns null if super.clone() throws, after logging the exception.
		PaymentOrderTinySearchRequest _result = null;
		try {
			Object obj = super.clone();
			_result = (PaymentOrderTinySearchRequest) obj;
		} catch (Exception _ex) {
			BusinessLogUtil.d("Exception", _ex);
		}

		return _result;
	}
}
