/*
 * Holds one order's description for a bind-pay exchange as a mutable bean. Its public fields are
 * mapped twice: by SerializeField index for one encoder and by ProtoBufferField tag for protobuf,
 * and each tag is the index plus one. The constructor fills every field with a non-null default
 * and sets the inherited realServiceCode. clone copies the bean through the superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * Only businessEType, orderID, currency, orderAmount and recallType carry require = true in
 * SerializeField. Every protobuf label in this class is OPTIONAL.
 */
public class BindPayOrderInformationModel extends CtripBusinessBean implements Cloneable {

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
    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=TPC=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;", length = 0, require = true, index = 0, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int businessEType;
    /**
     * 订单号
     */
    @SerializeField(format = "", length = 0, require = true, index = 1, type = SerializeType.Int20, serverType = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID;
    /**
     * 订单描述,默认值为空
     */
    @SerializeField(format = "", length = 0, require = false, index = 2, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String orderDesc;
    /**
     * 支付币种ISO4位标准
     */
    @SerializeField(format = "", length = 0, require = true, index = 3, type = SerializeType.Code4, serverType = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String currency;
    /**
     * 订单总价
     */
    @SerializeField(format = "", length = 0, require = true, index = 4, type = SerializeType.Price, serverType = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType orderAmount;
    /**
     * 外部订单号
     */
    @SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String externalNo;
    /**
     * 是否需要立即激活电子发票
     */
    @SerializeField(format = "", length = 0, require = false, index = 6, type = SerializeType.Boolean, serverType = "")
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean autoApplyBill;
    /**
     * 支付成功通知
     */
    @SerializeField(format = "", length = 0, require = false, index = 7, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentNotify;
    /**
     * 召回方式
     */
    @SerializeField(format = "", length = 0, require = true, index = 8, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String recallType; // 召回方式
    /**
     * 子订单类型
     */
    @SerializeField(format = "", length = 0, require = false, index = 9, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subOrderType;

    /**
     * Every String starts as "" and orderAmount starts as a fresh PriceType, so reading a field of
     * a new instance never yields null. businessEType 0 is the Global entry of the listed enum.
     */
    public BindPayOrderInformationModel() {
        businessEType = 0;
        orderID = 0;
        orderDesc = "";
        currency = "";
        // Each instance gets its own PriceType here, so two freshly built beans never share an
        // amount object.
        orderAmount = new PriceType();
        externalNo = "";
        autoApplyBill = false;
        paymentNotify = "";
        recallType = "";
        subOrderType = "";
        // realServiceCode is inherited from CtripBusinessBean. This value is also used by
        // BindPayReqInformationModel and BindPayWalletInformationModel in this package.
        realServiceCode = "31002002";
    }

    /**
     * Returns a copy typed as this class, so callers need no cast. Unlike the wallet models, no
     * field is replaced after super.clone, so orderAmount is whatever reference the superclass
     * copy leaves, not a new PriceType.
     */
    @Override
    public BindPayOrderInformationModel clone() {
        BindPayOrderInformationModel bean = null;
        try {
            bean = (BindPayOrderInformationModel) super.clone();
        } catch (Exception e) {
            // An exception from super.clone is only printed and bean stays null, so a caller of
            // clone must handle a null result.
            e.printStackTrace();
        }
        return bean;
    }
}
