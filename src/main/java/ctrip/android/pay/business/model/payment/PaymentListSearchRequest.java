/*
 * Holds the parameters sent to the payment-list search service as a bean of public fields. Each
 * field's SerializeField annotation gives its wire position (index), wire type, a format note
 * listing the codes it accepts, and whether it is required. The constructor sets the inherited
 * realServiceCode, callers then fill in the fields, and clone makes a copy with its own
 * restriction model.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentListSearchRequest extends CtripBusinessBean implements Cloneable {

	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "",
			require = true,
			index = 0)
	public int serviceVersion = 0;

	/**
	 * The default of 0 is not one of the listed platform codes (1 to 7), so this required field
	 * needs a real value before the request is sent.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid",
			require = true,
			index = 1)
	public int platform = 0;

	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "",
			require = false,
			index = 2)
	public String requestID = "";

	//将一些标签以1.2.3.4这样的数字交过去
	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "1=使用上次成功支付方式支付;2=有上次成功支付方式，但是支付没有使用上次成功支付方式;3=没有上次成功支付方式;4= 网络标识(wifi）;5= 网络标识(2G）;6= 网络标识(3G）;7= 网络标识(4G）;",
			require = false,
			index = 3)
	public String forStatistics = "";

	/**
	 * The default of 0 matches the Global entry in the format list, so a request that never sets
	 * this field is sent as global business.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;" +
					"42=MarketTrain=火车票营销活动;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);" +
					"10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);121=SHX=景酒;13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;" +
					"18=SECKill=秒杀;181=FlightDistribution=机票分销;182=HotelDistribution=酒店分销;183=GroupDistribution=团购分销;184=TicketDistribution=门票分销;" +
					"19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;" +
					"301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;" +
					"1002 = TourGroup = 团队游;1003=Retail=团队游零售;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=CrowdFunding=讨盘缠;3001 = SelectedMerchant=精选商户;" +
					"4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;5001=TravelShopping=游E购;5002=TravelShoppingCrossBorder =购物跨境支付;",
			require = true,
			index = 4)
	public int businessEType = 0;

	/**
	 * This starts as BasicUseTypeEnum.NULL, which is neither Pay nor Guarantee from the format
	 * list, even though the field is required.
	 */
	@SerializeField(serverType = "BasicUseType",
			type = SerializeType.Enum,
			format = "1 = Pay = 支付;2 = Guarantee = 担保;",
			require = true,
			index = 5)
	public BasicUseTypeEnum useEType = BasicUseTypeEnum.NULL;

	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "1= PreAuth=预授权;2=积分担保;4=实时支付",
			require = false,
			index = 6)
	public int subUseEType = 0;

	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "0 = ToCtrip = 预付给携程;1 = ToHotel = 预付给酒店;2 = Cash = 现金",
			require = true,
			index = 7)
	public int subPayType = 0;

	/**
	 * This required order number is a 32-bit int sent as Int10. The optional orderIDExtend below
	 * is a separate 64-bit long sent as Int20.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "",
			require = true,
			index = 8)
	public int orderID = 0;

	@SerializeField(serverType = "",
			type = SerializeType.Int20,
			format = "",
			require = false,
			index = 9)
	public long orderIDExtend = 0;

	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "",
			require = false,
			index = 10)
	public String orderDesc = "";

	@SerializeField(serverType = "",
			type = SerializeType.Code4,
			format = "",
			require = false,
			index = 11)
	public String currency = "";

	/**
	 * Starts as a new PriceType, so readers get an object rather than null unless a caller
	 * replaces it.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Price,
			format = "",
			require = false,
			index = 12)
	public PriceType orderAmount = new PriceType();

	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "1 = alipay = 支付宝(限制只支持支付宝);2 = wechat = 微信;3 = sina = 新浪微博;4 = qq = QQ;" +
					"5 = renren = 人人网;6 = baidu = 百度;7 = netease = 网易;8 = hao360 = 360;9 = msn = MSN;10 =微信唤醒;11= 微信浏览器;12=sfhkp=顺丰嘿客支付;13= 外部银行接入",
			require = true,
			index = 13)
	public int userSourceType = 0;

	/**
	 * The declared type is NullableClass, so this may be null. It starts non-null, and clone
	 * checks for null before copying it.
	 */
	@SerializeField(serverType = "PayRestrictEntity",
			type = SerializeType.NullableClass,
			format = "",
			require = false,
			index = 14)
	public PayRestrictEntityModel payRestrictModel = new PayRestrictEntityModel();

	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "",
			require = true,
			index = 15)
	public int searchBitMap = 0;

	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "",
			require = false,
			index = 19)
	public String paySort = "";

	/**
	 * This holds bit flags. Per the format note, the bit with value 1 marks Apple Pay support, so
	 * extendInfo |= 1 sets it and (extendInfo & 1) != 0 tests it.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "扩展信息 (位操作)：;1：支持APPLE Pay",
			require = false,
			index = 20)
	public int extendInfo = 0;

	/**
	 * Every new instance is tagged with this service code through the inherited realServiceCode
	 * field.
	 */
	public PaymentListSearchRequest(){
		super.realServiceCode = "31000101";
	}

	@Override
	public PaymentListSearchRequest clone() {
		// This stays null if super.clone() throws, so callers can get null back.
		PaymentListSearchRequest _result = null;
		try {
			Object obj = super.clone();
			_result = (PaymentListSearchRequest) obj;

			// Only the restriction model is replaced with its own clone here. Every other field is
			// left as super.clone() produced it.
			if(payRestrictModel != null)
			_result.payRestrictModel = payRestrictModel.clone();

		} catch (Exception _ex) {
			// Failures are logged and swallowed, not rethrown, so the method returns null instead
			// of throwing.
			BusinessLogUtil.d("Exception", _ex);
		}

		return _result;
	}
}
