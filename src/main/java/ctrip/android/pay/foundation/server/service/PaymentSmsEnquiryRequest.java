/*
 * Describes the SMS enquiry request as thirteen public fields. Each field has a SerializeField
 * index (0 to 12) for the indexed format and a ProtoBufferField tag (1 to 13) for protobuf, and
 * the tag is always one above the index. The card fields are optional: cardNumber, cardTypeID,
 * cardInfoId and cardTypeCategory. The order, amount, currency, phone, new-card flag and payment
 * way are required. The constructor sets a service code shared with the SMS create beans, and
 * clone returns a copy or null when copying fails.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * The businessEType format lists more business types than the pay-result query request does, for
 * example 888 for Wallet and 141 for AirportBus. Both fields still use index 2, tag 3 and
 * serverType BasicBusinessType, so they fill the same integer slot. orderAmount starts as a fresh
 * PriceType and cardTypeCategory starts at the NULL enum constant, so neither object field is a
 * Java null unless a caller assigns one. currency is typed SerializeType.Code4, while the other
 * strings are Dynamic.
 */
public class PaymentSmsEnquiryRequest extends CtripBusinessBean implements Cloneable {

    /**
     * @param serviceVersion
     *            服务版本号
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 1)
    public int serviceVersion = 0;
    /**
     * @param platform
     *            客户端类型
     */
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 2)
    public int platform = 0;
    /**
     * @param businessEType
     *            业务类型
     */
    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=TPC=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 3)
    public int businessEType = 0;
    /**
     * @param orderID
     *            订单号
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL, tag = 4)
    public long orderID = 0;
    /**
     * @param orderAmount
     *            订单金额
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL, tag = 5)
    public PriceType orderAmount = new PriceType();
    /**
     * @param currency
     *            币种
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 6)
    public String currency = "";
    /**
     * @param mobilephone
     *            手机号码
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 7)
    public String mobilephone = "";
    /**
     * @param isNewCard
     *            0或1
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Boolean)
    @ProtoBufferField(type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL, tag = 8)
    public boolean isNewCard = false;
    /**
     * @param cardNumber
     *            卡号
     */
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 9)
    public String cardNumber = "";
    /**
     * @param cardTypeID
     *            卡类型ID
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 10)
    public int cardTypeID = 0;
    /**
     * @param cardInfoId
     *           卡信息ID
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 11)
    public int cardInfoId = 0;
    /**
     * @param paymentWayID
     *           支付方式
     */
    @SerializeField(format = "", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 12)
    public String paymentWayID = "";
    /**
     * @param cardTypeCategory
     *           卡分类
     */
    @SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 12, length = 0, require = false, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    @ProtoBufferField(type = ProtoBufferField.Datatype.ENUM, label = ProtoBufferField.Label.OPTIONAL,tag = 13)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;


    /**
     * Sets only the inherited realServiceCode. Every field keeps its declared default (0, false,
     * empty string, new PriceType, NULL enum) until the caller assigns it. That includes required
     * fields such as paymentWayID and currency, which nothing here checks.
     */
    public PaymentSmsEnquiryRequest() {
        super.realServiceCode = "31000401";
    }

    /**
     * The covariant return type hands callers a PaymentSmsEnquiryRequest without a cast. The copy
     * is whatever super.clone() produces; this method does no extra copying of orderAmount or the
     * enum field.
     */
    @Override
    public PaymentSmsEnquiryRequest clone() {
        // Null is the fallback result: if super.clone() throws, value stays null.
        PaymentSmsEnquiryRequest value = null;
        try {
            value = (PaymentSmsEnquiryRequest) super.clone();
        } catch (Exception e) {
            // Catches any exception, not only CloneNotSupportedException, and only prints its
            // stack trace, so the caller gets null rather than an error.
            e.printStackTrace();
        }
        return value;
    }

}
