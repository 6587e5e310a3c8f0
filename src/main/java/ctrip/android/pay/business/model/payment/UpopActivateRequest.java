/*
 * Carries the request for activating a card through the service, as public fields tagged with
 * SerializeField indices 0 to 11 that a caller fills in before sending. The constructor fixes the
 * service code. The clone method returns a copy whose activated card information model is a
 * separate instance from the original's.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.business.model.payment.model.ActivatedCardInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * Every field starts with a non-null default: zeros, empty strings, a new PriceType, a new card
 * model, and the enum's NULL member for cardTypeCategory rather than Java null. A freshly built
 * request can therefore be read without null checks.
 */
public class UpopActivateRequest extends CtripBusinessBean implements Cloneable {

    public UpopActivateRequest() {
        // UpopActivateResponse sets this same code in its own constructor, which is what pairs the
        // two classes.
        this.realServiceCode = "31001801";
    }

    /**
     * servie版本号
     */
    @SerializeField(index = 0, require = true, type = SerializeType.Int4)
    public int serviceVersion = 0;

    /**
     * app来源类型
     */
    @SerializeField(index = 1, require = true, type = SerializeType.Int4, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    public int platform = 0;

    /**
     * 业务模块
     */
    @SerializeField(index = 2, require = true, type = SerializeType.Int10, format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;")
    public int businessEType = 0;

    /**
     * 订单号
     */
    @SerializeField(index = 3, require = true, type = SerializeType.Int20)
    public long orderID = 0;

    /**
     * 卡类型
     */
    @SerializeField(index = 4, require = true, type = SerializeType.Enum, serverType = "PaymentCardTypeCategory", format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡")
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    /**
     * 高级别业务类型
     * 开通银联场景:1=新增卡开通银联;2=常用卡开通银联
     */
    @SerializeField(index = 5, require = true, type = SerializeType.Int4, format = "1=新增卡开通银联;2=常用卡开通银联")
    public int seniorType = 0;

    /**
     * 币种
     */
    @SerializeField(index = 6, require = true, type = SerializeType.Code4)
    public String currency = "";

    /**
     * 支付类型
     */
    @SerializeField(index = 7, require = false, type = SerializeType.Int10)
    public int payType = 0;

    /**
     * 金额
     */
    @SerializeField(index = 8, require = true, type = SerializeType.Price)
    public PriceType amount = new PriceType();

    /**
     * 关联请求的流水号
     */
    @SerializeField(index = 9, require = false, type = SerializeType.Dynamic)
    public String relatedRequestId = "";

    /**
     * 短信验证码
     */
    @SerializeField(index = 10, require = false, type = SerializeType.Dynamic)
    public String smsCode = "";

    /**
     * 激活绑定卡信息
     */
    @SerializeField(index = 11, require = true, type = SerializeType.NullableClass, serverType = "ActivatedCardInformation")
    public ActivatedCardInformationModel activatedCardInfoModel = new ActivatedCardInformationModel();

    @Override
    public UpopActivateRequest clone() {
        UpopActivateRequest o = null;
        try {
            o = (UpopActivateRequest) super.clone();
            // Only this field gets its own copy here. The others, including amount, stay as
            // super.clone returned them, so a PriceType may be shared between the original and the
            // copy.
            if (this.activatedCardInfoModel != null) {
                o.activatedCardInfoModel = this.activatedCardInfoModel.clone();
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed. If super.clone throws, o stays null and null is
            // returned; if the nested clone throws, the copy already assigned to o is returned.
            BusinessLogUtil.d("Exception", e);
        }
        return o;
    }
}
