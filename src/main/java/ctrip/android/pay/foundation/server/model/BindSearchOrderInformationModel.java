/*
 * Describes an order for a bind search: business type, order ID, description, currency, amount,
 * amount already used in discounts, an order-validity string and a sub-order type. Its first five
 * fields use the same indexes and tags as BindPayOrderInformationModel. Here only businessEType
 * and orderID are flagged require = true, and businessEType names the server type
 * BasicBusinessType. The constructor sets non-null defaults, and clone copies the bean through the
 * superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * Fields follow index n mapping to protobuf tag n + 1, from businessEType at index 0 and tag 1 to
 * subOrderType at index 7 and tag 8. A new field keeps the pattern by taking index 8 and tag 9.
 */
public class BindSearchOrderInformationModel extends CtripBusinessBean implements Cloneable {

	/**
	 * 业务类型枚举
	 * 0=Global=全局;
	 * 1=Flight=机票;
	 * 3=Hotel=酒店;
	 * 4=Train=火车票;
	 * 41=TrainInternational=国际火车票;
	 * 5=Vacation=旅游;
	 * 51=insurance=保险;
	 * 6=District=社区攻略;
	 * 7=Ticket=门票;
	 * 71=LocalActivity=当地活动;
	 * 8=Car=租车;
	 * 9=Package=自由行(机+酒);
	 * 10=Tour=周边/当地/团队游;
	 * 11=Group=团购;
	 * 12=SSH=自由行(景+酒);
	 * 13=Liner=邮轮;
	 * 14=Bus=汽车票;
	 * 141=AirportBus=机场巴士;
	 * 15=PackageInternational=海外机酒;
	 * 18=SECKill=秒杀;
	 * 19=HH=鸿鹄游;
	 * 151=packageInternationalSDP=海外机酒SDP;
	 * 101=FlightInland=国内机票;
	 * 102=FlightInternational=国际机票;
	 * 301=HotelInland=国内酒店;
	 * 302=HotelInternational=海外酒店;
	 * 303=HotelXH=惠选酒店;
	 * 888=Wallet=钱包;
	 * 1001=TourLocal=周边当地游;
	 * 1002=TourGroup=团队游;
	 * 2001=TravelTicket=礼品卡售卖;
	 * 2002=LYSC=礼遇商城;
	 * 2003=TPC=讨盘缠;
	 * 3001=SelectedMerchant=精选商户;
	 * 4001=Golf=高尔夫;
	 * 4002=NewGolf=新高尔夫;
	 */
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=TPC=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;", length = 0, require = true, index = 0, type = SerializeType.Int10, serverType = "BasicBusinessType")
	@ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
	public int businessEType;
	/**
	 * 订单号
	 */
	@SerializeField(format = "", length = 0, require = true, index = 1, type = SerializeType.Int20, serverType = "")
	@ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
	public long orderID;
	/**
	 * 订单描述
	 */
	@SerializeField(format = "", length = 0, require = false, index = 2, type = SerializeType.Dynamic, serverType = "")
	@ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
	public String orderDesc;
	/**
	 * 币种
	 */
	@SerializeField(format = "", length = 0, require = false, index = 3, type = SerializeType.Code4, serverType = "")
	@ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
	public String currency;
	/**
	 * 订单金额
	 */
	@SerializeField(format = "", length = 0, require = false, index = 4, type = SerializeType.Price, serverType = "")
	@ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
	public PriceType orderAmount;
	/**
	 * 已参与优惠金额
	 */
	@SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.Price, serverType = "")
	@ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
	public PriceType participateDiscAmount;
	/**
	 * BU侧订单状态有效性标记
	 */
	@SerializeField(format = "", length = 0, require = false, index = 6, type = SerializeType.Dynamic, serverType = "")
	@ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
	public String bUOrderValidity;
	/**
	 * 子订单类型
	 */
	@SerializeField(format = "", length = 0, require = false, index = 7, type = SerializeType.Dynamic, serverType = "")
	@ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
	public String subOrderType;

	/**
	 * businessEType 0 is the Global entry of the listed enum, so an untouched instance reads as
	 * Global.
	 */
	public BindSearchOrderInformationModel() {
		businessEType = 0;
		orderID = 0;
		orderDesc = "";
		currency = "";
		// orderAmount and participateDiscAmount get separate PriceType instances, so changing one
		// amount on a new bean leaves the other untouched.
		orderAmount = new PriceType();
		participateDiscAmount = new PriceType();
		bUOrderValidity = "";
		subOrderType = "";
		// This realServiceCode is shared with BlackPaymentWayEntityModel.
		realServiceCode = "31000102";
	}

	/**
	 * No field is rebuilt after super.clone, so both PriceType references stay as the superclass
	 * copy sets them.
	 */
	@Override
	public BindSearchOrderInformationModel clone() {
		BindSearchOrderInformationModel bean = null;
		try {
			bean = (BindSearchOrderInformationModel) super.clone();
		} catch (Exception e) {
			// A failure is printed, and clone returns null.
			e.printStackTrace();
		}
		return bean;
	}
}
