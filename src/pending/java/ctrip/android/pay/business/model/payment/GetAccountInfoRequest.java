/*
 * Request bean that asks for account information for an order. It sends the service version,
 * platform, business type, order ID, a request ID, optional device information and an opBitMap
 * that selects what the server returns. opBitMap is a bit set: 1 asks for the risk-control phone,
 * 2 for whether a trade password is set and 4 for whether fingerprint payment is enabled. So 7
 * requests all three and 3 requests only the first two. clone also replaces the device information
 * with that model's own clone.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.BasicBusinessTypeEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * deviceInfoModel starts as a new PayDeviceInformationModel but is not required and may be set to
 * null, so clone checks it before copying.
 */
public class GetAccountInfoRequest
	extends CtripBusinessBean
	implements Cloneable {

	public GetAccountInfoRequest() {
		super.realServiceCode = "31001501";
	}

    /*
    * 服务版本
    */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int serviceVersion = 0;

    /*
    * 平台
    */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int platform = 0;

    /*
    * 业务类型
    */
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;15=PackageInternational=海外机酒;18=SECKill=秒杀;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;5001=HH=鸿鹄游", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int4)
	public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

    /*
    * 商户订单号
    */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
	public long orderID = 0;

    /*
    * 环境信息
    */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "PayDeviceInformation", type = SerializeType.NullableClass)
	public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();

    /*
    * 请求编号
    */
	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String requestID = "";

    /*
    * 拆分各类信息，各类信息二进制|的关系为1 = 获取风控手机号，2 = 获取是否设置交易密码，4 = 获取是否开通指纹支付
    */
	@SerializeField(format = "1=获取风控手机号;2=获取是否设置交易密码;4=获取是否开通指纹支付", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	public int opBitMap = 0;
	/**
	 * super.clone gives a shallow copy whose deviceInfoModel still refers to this object's
	 * instance. The next step therefore replaces it in the copy with a separate clone.
	 */
	@Override
	public GetAccountInfoRequest clone() {
		GetAccountInfoRequest	request = null;
		try {
			request = (GetAccountInfoRequest) super.clone();
			// Skipped when deviceInfoModel is null, so the copy keeps a null field there too.
			if(deviceInfoModel != null) request.deviceInfoModel = deviceInfoModel.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return request;
	}
}
