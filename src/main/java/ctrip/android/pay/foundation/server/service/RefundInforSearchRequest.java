/*
 * Describes the request for refund and cancellation information: channel, business type, order
 * number, an optional external number and an optional list of bill models. Unlike the other
 * requests here, businessEType is a plain Int10 with default 0 and an empty serverType, and its
 * format lists more business types. clone gives the copy its own bill list through
 * BusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.BillInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 *   撤退款信息接口
 */
public class RefundInforSearchRequest extends CtripBusinessBean implements
		Cloneable {

	/**
	 * 服务版本
	 */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int serviceVersion = 0;

	/**
	 * 渠道
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int platform = 0;

	/**
	 * Defaults to 0, which the format lists as Global, rather than to a value taken from
	 * BasicBusinessTypeEnum as in the other requests.
	 */
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=TPC=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	public int businessEType = 0;

	/**
	 * 订单号
	 */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
	public long orderID = 0L;

	/**
	 * 渠道ID
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String externalNo = "";

	/**
	 * An optional list at position 5; it starts as an empty ArrayList, so a request built without
	 * bills still holds a list object.
	 */
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "BillInformation", type = SerializeType.List)
	public ArrayList<BillInformationModel> billList = new ArrayList<BillInformationModel>();

	public RefundInforSearchRequest() {
		this.realServiceCode = "31001901";
	}

	@Override
	public RefundInforSearchRequest clone() {
		// Stays null if super.clone throws, so callers should check it before they use the copy.
		RefundInforSearchRequest obj = null;
		try {
			obj = (RefundInforSearchRequest) super.clone();
			// Gives the copy the list returned by BusinessListUtil.cloneList in place of the one
			// that came from super.clone.
			obj.billList = BusinessListUtil.cloneList(this.billList);
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return obj;
	}
}
