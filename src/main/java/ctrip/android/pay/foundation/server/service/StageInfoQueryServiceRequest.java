/*
 * Request bean for the installment (stage) information query service. Each public field carries
 * two annotations: a serializer index that sets its order and a protobuf tag that identifies it on
 * the wire. Throughout the class, each tag equals the index plus one. The constructor sets a fixed
 * service code on the base bean, and clone copies the request for reuse.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 分期支付
 */
public class StageInfoQueryServiceRequest extends CtripBusinessBean implements Cloneable  {
    /**
     * The service code is fixed for every instance, so one bean type always targets one backend
     * service.
     */
    public StageInfoQueryServiceRequest() {
        super.realServiceCode = "31001102";
    }


    /**
     * 服务版本
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
    public int serviceVersion = 0;
    /**
     * 平台类型
     */
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT32)
    public int platform = 0;
    /**
     * 业务类型编号
     */
    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;42=MarketTrain=火车票营销活动;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);121=SHX=景酒;13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;181=FlightDistribution=机票分销;182=HotelDistribution=酒店分销;183=GroupDistribution=团购分销;184=TicketDistribution=门票分销;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;1003=Retail=团队游零售;2001 = TravelTicket = 礼品卡售卖;2002=LYSC=礼遇商城 ;2003=CrowdFunding=讨盘缠;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;5001=TravelShopping=游E购;5002=TravelShoppingCrossBorder =购物跨境支付", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT32)
    public int businessEType = 0;
    /**
     * 请求ID
     */
    @SerializeField(format = "支付请求ID", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
    public String requestID = "";
    /**
     * 订单号
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.INT64)
    public long orderID = 0;
    /**
     * 订单描述:
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.STRING)
    public String orderDesc = "";
    /**
     * 币种编码
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 7, type = Datatype.STRING)
    public String payCurrency = "";
    /**
     * 支付金额
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 8, type = Datatype.Price)
    public PriceType payBalance = new PriceType();

    /**
     * 支付方式
     */
    @SerializeField(format = "1 = Pay = 支付;2 = Guarantee = 担保;4= PreAuth=预授权;8=PrePay=先付;16=aftPay=后付;", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 9, type = Datatype.INT32)
    public int payType = 0;

    /**
     * 去哪儿的扩展信息
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 10, type = Datatype.STRING)
    public String qunarExtendInfo = "";

    /**
     * Optional in the serializer (require is false) at index 10, with protobuf tag 11. It defaults
     * to 0 when no value is set.
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 11, type = Datatype.INT32)
    public int stageCount = 0;
    
    /**
     * 试算类型 （用于区分常规试算以及传信息进行打折的试算）
     */
    @SerializeField(format = "NORMAL:正常试算 默认值;COUPON:带有券信息的试算", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 12, type = Datatype.STRING)
    public String calType = "";
    
    /**
     * 券信息
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "CouponInfo", type = SerializeType.List)
    @ProtoBufferField(label = Label.REPEATED, tag = 13, type = Datatype.MESSAGE)
    public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<>();

    /**
     * Optional string at index 13 with tag 14. It defaults to an empty string, so serialization
     * never meets a null here unless a caller assigns one.
     */
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 14, type = Datatype.STRING)
    public String payToken = "";
    
    /**
     * 汇率报价term
     */
    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 15, type = Datatype.STRING)
    public String changeTerm = "";

    /**
     * super.clone copies every field shallowly. couponInfoList is the only field then reassigned,
     * from BusinessListUtil.cloneList. Any exception is printed and the method returns null, so
     * callers must handle a null clone.
     */
    @Override
    public StageInfoQueryServiceRequest clone() {
        StageInfoQueryServiceRequest result = null;
        try {
            result = (StageInfoQueryServiceRequest) super.clone();
            result.couponInfoList = BusinessListUtil.cloneList(this.couponInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
