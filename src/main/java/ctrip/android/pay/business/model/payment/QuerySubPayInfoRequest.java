/*
 * Describes the request for the sub-payment information query. Each public field is one serialized
 * value, and its annotation gives the field's position (0 to 11 with no gaps), its wire type and
 * whether it is required. oPType chooses which kind of information the server should return: DCC,
 * the foreign card fee or the cash payment notice. The constructor fixes the service code, and
 * QuerySubPayInfoResponse sets the same value, so the two classes pair as request and reply. clone
 * copies the object through super.clone and replaces no field afterwards.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
  自付款信息查询*/

public class QuerySubPayInfoRequest extends CtripBusinessBean implements Cloneable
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
      token*/

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String ath ="";

    /*
      请求类型：DCC、外卡手续费、现金支付提示信息*/

    @SerializeField(format = "1=获取DCC信息;2=获取外卡手续费;3=获取现金支付提示信息", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int oPType =0;

    /*
      DCC本地币类型*/

    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String localCurrency ="";

    /*
      DCC人民币金额*/

    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType localAmount =new PriceType();

    /*
      外卡手续费*/

    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int fee =0;

    /*
      信用卡卡号*/

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumber ="";

    /*
      信用卡有效期*/

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String expireDate ="";

    /*
      业务类型 BasicBusinessType*/

    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;5 = Vacation = 旅游;6 = District = 社区攻略;7 = Ticket = 门票;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫", index = 9, length = 0, require = false, serverType = "BasicBusinessType", type = SerializeType.Int4)
    public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

    /*
      卡ID*/

    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardInfoId =0;

    /*
      商户本身是否支持小数*/

    @SerializeField(format = "1=支持小数显示", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int merchantSupport =0;

    /**
     * Setting realServiceCode here binds every new instance to its service at once. The serialized
     * fields above stay at their defaults until the caller fills them in, and that includes the
     * required ones.
     */
    public QuerySubPayInfoRequest() {
        this.realServiceCode = "31001101";
    }

    @Override
    public QuerySubPayInfoRequest clone() {
        // Starts as null so that a failed super.clone ends in a null return rather than a thrown
        // exception; callers must check the result.
        QuerySubPayInfoRequest obj = null;
        try {
            // No field is replaced after this call, so reference fields such as localAmount stay
            // as super.clone left them. The response classes differ here, because they give their
            // copies new nested models.
            obj = (QuerySubPayInfoRequest) super.clone();
        } catch (Exception e) {
            // Any exception is caught here, not only CloneNotSupportedException, and it is only
            // logged before the method returns.
            BusinessLogUtil.d("Exception", e);
        }
        return obj;
    }
}
