/*
 * Request body that sends a card number for lookup, along with the order context it is tied to:
 * business type, order ID, currency, order amount, use type and sub pay type. It also carries the
 * traveler and insurance lists, the discount information, the payment restrictions and a card
 * amount. On each field, the SerializeField index and the ProtoBufferField tag run in step, with
 * tag = index + 1. Nine fields are marked require = true: serviceVersion, platform, businessEType,
 * orderID, currency, orderAmount, useEType, cardNumber and subPayType. The constructor fixes the
 * service code shared with QueryCardInfoByCardNoResponse. clone builds a copy whose lists and
 * nested discount and restriction models are reassigned rather than shared.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.TravelerInfoModel;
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
 * extendBitMap is a bit set whose format lists 1 for the routing channel and 2048 for the IBU
 * channel, so setting both gives 1 | 2048 = 2049. Tests should mask the wanted bit rather than
 * compare the whole value. cardNoMatchType says whether cardNumber holds the full number (1) or an
 * 8-digit card BIN (2); its default of 0 is neither. useEType starts at BasicUseTypeEnum.NULL and
 * platform at 0, and neither is among the values its format lists. businessEType and subPayType
 * also default to 0, which their formats do list, as Global and as the first sub pay type.
 */
public class QueryCardInfoByCardNoRequest  extends CtripBusinessBean implements Cloneable{

    /**
     * 服务版本
     */
    @SerializeField(format="", index = 0, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=1,type=Datatype.INT32, label=Label.OPTIONAL)
    public int serviceVersion = 0 ;

    /**
     * 平台
     */
    @SerializeField(format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=2,type=Datatype.INT32, label=Label.OPTIONAL)
    public int platform = 0 ;

    /**
     * 业务类型
     */
    @SerializeField(format="0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;5001=HH=鸿鹄游", index = 2, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=3,type=Datatype.INT32, label=Label.OPTIONAL)
    public int businessEType = 0 ;

    /**
     * 订单ID
     */
    @SerializeField(format="", index = 3, length=0, require = true, serverType="", type=SerializeType.Int20)
    @ProtoBufferField(tag=4,type=Datatype.INT64, label=Label.OPTIONAL)
    public long orderID = 0 ;

    /**
     * 币种
     */
    @SerializeField(format="", index = 4, length=0, require = true, serverType="", type=SerializeType.Code4)
    @ProtoBufferField(tag=5,type=Datatype.STRING, label=Label.OPTIONAL)
    public String currency = "" ;

    /**
     * 订单金额
     */
    @SerializeField(format="", index = 5, length=0, require = true, serverType="", type=SerializeType.Price)
    @ProtoBufferField(tag=6,type=Datatype.Price, label=Label.OPTIONAL)
    public PriceType orderAmount = new PriceType();

    /**
     * 使用大类型
     */
    @SerializeField(format="1=Pay=支付;2=Guarantee=担保", index = 6, length=0, require = true, serverType="BasicUseType", type=SerializeType.Enum)
    @ProtoBufferField(tag=7,type=Datatype.ENUM, label=Label.OPTIONAL)
    public BasicUseTypeEnum useEType = BasicUseTypeEnum.NULL ;

    /**
     * 子类型
     */
    @SerializeField(format="1= PreAuth=预授权", index = 7, length=0, require = false, serverType="", type=SerializeType.Int10)
    @ProtoBufferField(tag=8,type=Datatype.INT32, label=Label.OPTIONAL)
    public int subUseEType = 0 ;

    /**
     * 卡号
     */
    @SerializeField(format="", index = 8, length=0, require = true, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=9,type=Datatype.STRING, label=Label.OPTIONAL)
    public String cardNumber = "" ;

    /**
     * 子支付类型
     */
    @SerializeField(format ="0 = ToCtrip = 预付给携程;1 = ToHotel = 预付给酒店;2 = Cash = 现金;" , index = 9, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=10,type=Datatype.INT32, label=Label.OPTIONAL)
    public int subPayType = 0 ;

    /**
     * 证件类型
     */
    @SerializeField(format="", index = 10, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=11,type=Datatype.STRING, label=Label.OPTIONAL)
    public String iDCardType = "" ;

    /**
     * 扩展位图 ，位运算: 1：路由通道,2048:IBU渠道；
     */
    @SerializeField(format ="位运算：;1：路由通道;2048：IBU渠道" , index = 11, length=0, require = false, serverType="", type=SerializeType.Int10)
    @ProtoBufferField(tag=12,type=Datatype.INT32, label=Label.OPTIONAL)
    public int extendBitMap = 0 ;

    /**
     * 卡号匹配信息类型
     */
    @SerializeField(format ="1.全卡号；2. 8位卡bin" , index = 12, length=0, require = false, serverType="", type=SerializeType.Int10)
    @ProtoBufferField(tag=13,type=Datatype.INT32, label=Label.OPTIONAL)
    public int cardNoMatchType = 0 ;

    /**
     * 旅客信息
     */
    @SerializeField(format="", index = 13, length=0, require = false, serverType="TravelerInfo", type=SerializeType.List)
    @ProtoBufferField(tag=14,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<TravelerInfoModel> travelerInfoList = new ArrayList<TravelerInfoModel>();

    /**
     * 保险信息列表
     */
    @SerializeField(format="", index = 14, length=0, require = false, serverType="InsuranceInformation", type=SerializeType.List)
    @ProtoBufferField(tag=15,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<InsuranceInformationModel> insuranceInfoList = new ArrayList<InsuranceInformationModel>();

    /**
     * 订单的优惠信息
     */
    @SerializeField(format="", index = 15, length=0, require = false, serverType="SDiscountSubInformation", type=SerializeType.NullableClass)
    @ProtoBufferField(tag=16,type=Datatype.MESSAGE, label=Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();

    /**
     * 支付限制
     */
    @SerializeField(format="", index = 16, length=0, require = false, serverType="PayRestrictEntity", type=SerializeType.NullableClass)
    @ProtoBufferField(tag=17,type=Datatype.MESSAGE, label=Label.OPTIONAL)
    public PayRestrictEntityModel payRestrictModel = new PayRestrictEntityModel();

    /**
     * 卡金额
     */
    @SerializeField(format="", index = 17, length=0, require = false, serverType="", type=SerializeType.Price)
    @ProtoBufferField(tag=18,type=Datatype.Price, label=Label.OPTIONAL)
    public PriceType cardAmount = new PriceType();


    public QueryCardInfoByCardNoRequest (){
        // This code is shared with QueryCardInfoByCardNoResponse, which marks the two classes as
        // one request and response pair.
        super.realServiceCode="31001301";
    }

    @Override
    public  QueryCardInfoByCardNoRequest clone(){
        QueryCardInfoByCardNoRequest object = null;
        try {
            // Fields that are not reassigned below keep whatever super.clone put in them. That
            // covers the primitives, the Strings, the enum and the two PriceType amounts,
            // orderAmount and cardAmount.
            object = (QueryCardInfoByCardNoRequest) super.clone();
            // Both lists are replaced with the result of BusinessListUtil.cloneList. Without this,
            // the copy and the original would hold the same list objects, and adding or removing a
            // traveler on one would change the other.
            object.travelerInfoList=BusinessListUtil.cloneList(this.travelerInfoList);
            object.insuranceInfoList=BusinessListUtil.cloneList(this.insuranceInfoList);
            // Each nested model is cloned only when present. A request whose discount or
            // restriction model was set to null passes through without throwing, and its copy
            // keeps null too.
            if(this.sDiscountInfoModel!=null){
                object.sDiscountInfoModel=this.sDiscountInfoModel.clone();
            }
            if(this.payRestrictModel!=null){
                object.payRestrictModel=this.payRestrictModel.clone();
            }
        } catch (Exception e) {
            // The exception is only printed. If super.clone threw, null is returned. If a later
            // step threw, a partly copied object is returned, and fields from that step onward are
            // still shared with the original.
            e.printStackTrace();
        }

        return object;

    }

}
