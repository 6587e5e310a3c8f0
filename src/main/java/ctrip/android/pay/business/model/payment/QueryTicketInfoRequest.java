/*
 * Describes the request for the gift card query: channel, business type, use type (pay or
 * guarantee), guarantee subtype, prepay target and the kind of user account, in positions 0 to 6.
 * The two typed values are stored differently: businessEType is an int taken from
 * BasicBusinessTypeEnum.NULL, while useEType holds the BasicUseTypeEnum constant itself and is
 * serialized as Enum. The constructor sets the service code that QueryTicketInfoResponse also
 * sets, which pairs the two classes. clone returns the copy from super.clone, or null if that call
 * throws.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
  礼品卡查询接口*/

public class QueryTicketInfoRequest extends CtripBusinessBean implements Cloneable
{
    /*
      服务版本*/

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int serviceVersion =0;

    /*
      渠道*/

    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int platform =0;

    /*
      业务类型 BasicBusinessType*/

    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;6 = District = 社区攻略;7 = Ticket = 门票;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int4)
    public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

    /*
      使用类型*/

    @SerializeField(format = "1=Pay=支付;2=Guarantee=担保", index = 3, length = 0, require = true, serverType = "BasicUseType", type = SerializeType.Enum)
    public BasicUseTypeEnum useEType =BasicUseTypeEnum.NULL;

    /*
      担保类型*/

    @SerializeField(format = "1= PreAuth=预授权", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int subUseEType =0;

    /*
      0 = ToCtrip = 预付给携程;1 = ToHotel = 预付给酒店;2 = Cash = 现金*/

    @SerializeField(format = "0 = ToCtrip = 预付给携程;1 = ToHotel = 预付给酒店;2 = Cash = 现金", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int subPayType =0;

    /*
      用户账号类型*/

    @SerializeField(format = "1 = alipay = 支付宝(限制只支持支付宝,含礼品卡);2 = wechat = 微信;3 = sina = 新浪微博;4 = qq = QQ;5 = renren = 人人网;6 = baidu = 百度;7 = netease = 网易;8 = hao360 = 360;9 = msn = MSN", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int userSourceType =0;

    /**
     * Binds each new request to its service code; the caller still has to fill serviceVersion,
     * platform and the other required fields.
     */
    public QueryTicketInfoRequest() {
        this.realServiceCode = "31001201";
    }

    @Override
    public QueryTicketInfoRequest clone() {
        // Stays null if super.clone throws, and that null is what the caller receives.
        QueryTicketInfoRequest obj = null;
        try {
            // No field is replaced after this call, so useEType and the other fields stay as
            // super.clone left them.
            obj = (QueryTicketInfoRequest) super.clone();
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed clone shows up only as a null
            // return value.
            BusinessLogUtil.d("Exception", e);
        }
        return obj;
    }
}
