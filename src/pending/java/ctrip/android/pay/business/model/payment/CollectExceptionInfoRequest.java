/*
 * Request bean that reports a client-side exception as a code, a type and a description, together
 * with the service version, platform and business type. All six fields are required and indexed 0
 * to 5 for the serializer. exceptionType follows its format string, from 1 for message errors to 4
 * for framework errors. businessEType takes one of the listed business type values, such as 101
 * for domestic flights.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.BasicBusinessTypeEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * businessEType starts at the value of BasicBusinessTypeEnum.NULL rather than 0, so an unset
 * business type is sent as that enum value. The other ints start at 0 and the description starts
 * as an empty string.
 */
public class CollectExceptionInfoRequest
	extends CtripBusinessBean
	implements Cloneable {

	public CollectExceptionInfoRequest() {
		super.realServiceCode = "31001401";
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
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;6 = District = 社区攻略;7 = Ticket = 门票;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int4)
	public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

    /*
    * 异常码
    */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int exceptionCode = 0;

    /*
    * 异常类型,1=报文错误;2=客户端错误;3=网络错误;4=框架错误
    */
	@SerializeField(format = "1=报文错误;2=客户端错误;3=网络错误;4=框架错误;", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int exceptionType = 0;

    /*
    * 异常描述
    */
	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String exceptionDesc = "";
	/**
	 * Shallow copy; null after logging if super.clone throws.
	 */
	@Override
	public CollectExceptionInfoRequest clone() {
		CollectExceptionInfoRequest	request = null;
		try {
			request = (CollectExceptionInfoRequest) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return request;
	}
}
