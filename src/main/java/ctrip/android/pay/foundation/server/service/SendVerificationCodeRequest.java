/*
 * Builds the request that asks the service to send a verification code by SMS, carrying phone
 * number, amount, order, scenario and card details in fields tagged for serialization. Fields 0 to
 * 10 carry only SerializeField indices. The four fields declared first carry both SerializeField
 * indices 11 to 14 and ProtoBufferField tags 1 to 4, so only those four are described for the
 * protobuf form. The constructor fixes the service code shared with SendVerificationCodeResponse,
 * and clone gives each copy its own SMS card model.
 */
package ctrip.android.pay.foundation.server.service;



import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.SendMsgCardInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * Each field starts non-null: zeros, empty strings, new PriceType and model instances, and the
 * enum's NULL member for cardTypeCategory.
 */
public class SendVerificationCodeRequest extends CtripBusinessBean implements Cloneable {

    /**
     * These four fields pair a SerializeField index with a ProtoBufferField tag, from 11 with 1 up
     * to 14 with 4, and all four are optional. Their indices follow the 0 to 10 used by the fields
     * declared below the constructor.
     */
    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public MyAccountInformationModel myAccoutInfoModel = new MyAccountInformationModel();

    /**
     * orderAmount is a separate field from amount at index 3; both start as new PriceType
     * instances.
     */
    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType orderAmount = new PriceType();

    /**
     * payToken and riskCode default to empty strings rather than null, so reading them needs no
     * null check until a caller assigns null.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    @SerializeField(index = 14, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskCode = "";

    /**
     * SendVerificationCodeResponse sets the same service code in its constructor, which pairs the
     * two classes.
     */
    public SendVerificationCodeRequest() {
        this.realServiceCode = "31001601";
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
     * 手机号码
     */
    @SerializeField(index = 2, require = true, type = SerializeType.Dynamic)
    public String phoneNum = "";

    /**
     * 金额
     */
    @SerializeField(index = 3, require = true, type = SerializeType.Price)
    public PriceType amount = new PriceType();

    /**
     * 发送短信场景
     */
    @SerializeField(index = 4, require = true, type = SerializeType.Int4, format = "1=礼品卡发送风控手机验证码;2=信用卡发送风控手机验证码;4=银行短信")
    public int seniorType = 0;

    /**
     * 订单号
     */
    @SerializeField(index = 5, require = true, type = SerializeType.Dynamic)
    public String orderId = "";

    /**
     * 汇率换算类型
     */
    @SerializeField(index = 6, require = true, type = SerializeType.Int10)
    public int exRateTransType = 0;

    /**
     * 支付类型
     */
    @SerializeField(index = 7, require = true, type = SerializeType.Int10)
    public int payType = 0;

    /**
     * 业务模块
     */
    @SerializeField(index = 8, require = true, type = SerializeType.Int10, format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=TPC=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;")
    public int businessEType = 0;

    /**
     * 卡类型
     */
    @SerializeField(index = 9, require = false, type = SerializeType.Enum, serverType = "PaymentCardTypeCategory", format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡")
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    /**
     * 短信卡信息
     */
    @SerializeField(index = 10, require = false, type = SerializeType.NullableClass, serverType = "SendMsgCardInformation")
    public SendMsgCardInformationModel sendMsgCardInfoModel = new SendMsgCardInformationModel();

    @Override
    public SendVerificationCodeRequest clone() {
        SendVerificationCodeRequest o = null;
        try {
            o = (SendVerificationCodeRequest) super.clone();
            // Only sendMsgCardInfoModel gets its own copy here. myAccoutInfoModel and the
            // PriceType fields stay as super.clone returned them, so they may be shared with the
            // original.
            if (this.sendMsgCardInfoModel != null) {
                o.sendMsgCardInfoModel = this.sendMsgCardInfoModel.clone();
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed. Null is returned if super.clone throws, and
            // the partly built copy is returned if the nested clone throws.
            BusinessLogUtil.d("Exception", e);
        }
        return o;
    }
}
