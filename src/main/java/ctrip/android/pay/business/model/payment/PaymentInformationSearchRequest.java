/*
 * Builds the request for payment information about one bill. It carries service version, platform,
 * business type, user source type and bill number under annotation indexes 0 to 4, and the
 * constructor sets the service code that the matching response also uses. businessEType is a plain
 * int that starts at the value of BasicBusinessTypeEnum.NULL. It should hold a code from its
 * format list, such as 301 for HotelInland or 2001 for TravelTicket.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PaymentInformationSearchRequest extends CtripBusinessBean implements Cloneable{
	/*服务版本*/
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int serviceVersion = 0;
	/*平台*/
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int platform = 0;
	/*业务类型*/
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;6 = District = 社区攻略;7 = Ticket = 门票;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;" +
			    "1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int4)
	public int businessEType = BasicBusinessTypeEnum.NULL.getValue();
	/*用户来源类型*/
	@SerializeField(format = "1 = alipay = 支付宝;2 = wechat = 微信;3 = sina = 新浪微博;4 = qq = QQ;5 = renren = 人人网;6 = baidu = 百度;7 = netease = 网易;8 = hao360 = 360;9 = msn = MSN", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int userSourceType = 0;
	/*单据号*/
	@SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String billNo = "";

	public PaymentInformationSearchRequest(){
		super();	
		super.realServiceCode = "31000901";
	}	
	
	@Override
	public PaymentInformationSearchRequest clone(){
		PaymentInformationSearchRequest cloneObject = null;
		// A shallow copy suffices, because the fields are ints and a String, and Java strings are
		// immutable.
		try {
			cloneObject = (PaymentInformationSearchRequest)super.clone();	
		} catch (Exception e) {
			// A failed clone is logged and yields null rather than throwing.
			BusinessLogUtil.d("Exception", e);
		}
		return cloneObject;
	}
	
}
