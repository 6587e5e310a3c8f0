/*
 * Holds the body of one payment submission request. Every public field has a SerializeField
 * annotation whose index, from 0 to 43, fixes its slot in serialization, and the fields from index
 * 28 on also have a ProtoBufferField tag. Each field starts at a non-null default (zero, empty
 * string, empty list or a fresh model), so callers can fill it in place without a null check. The
 * constructor writes the service code that the response class also uses. clone() starts from the
 * superclass copy and then swaps in copies of the listed nested models and lists.
 */
package ctrip.android.pay.foundation.server.service;









import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel;import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.model.UserAuthInfoModel;import ctrip.android.pay.foundation.server.model.ScenarioInformationModel;import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;import ctrip.android.pay.foundation.server.model.PassportInformationModel;import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;import ctrip.android.pay.foundation.server.model.InsuranceInformationModel;import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum;
import ctrip.android.pay.foundation.server.model.CashInformationModel;
import ctrip.android.pay.foundation.server.model.GuaranteeCommitInformationModel;
import ctrip.android.pay.foundation.server.model.PayCreditCardInformationModel;
import ctrip.android.pay.foundation.server.model.PayOrderInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.PayThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.PayTicketInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.foundation.server.model.WalletPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel;
import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 新版实时支付、担保、常规支付、预约金支付
 * PaymentSubmitSearch
 */

public class PaymentSubmitSearchRequest extends CtripBusinessBean implements Cloneable {
    /**
     * 服务版本号
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 0, require = true, format = "")
    public int serviceVersion = 0;
    /**
     * 渠道
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 1, require = true, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    public int platform = 0;
    /**
     * 产品请求编号，用于日志追查
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 2, require = false, format = "")
    public String requestID = "";
    /**
     * 本次请求携带的惊喜标识
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 3, require = false, format = "")
    public String activityKey = "";
    /**
     * Unlike its neighbours this field has no description; only the wire slot at index 4 and the
     * Int4 type are fixed by the annotation, and zero is what goes out when it is never set.
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 4, require = false, format = "")
    public int maxActivityCount = 0;
    /**
     * 上一次使用的支付方式时间
     */
    @SerializeField(serverType = "", type = SerializeType.DateTime,length = 0,index = 5, require = false, format = "")
    public String lastPayForTime = "";
    /**
     * 支付方式，P字段，ctrip.pay.common:支付码表；1=使用上次成功支付方式支付;2=有上次成功支付方式，但是支付没有使用上次成功支付方式;3=没有上次成功支付方式;4=用户开启了指纹支付，但是使用支付密码的情况;5=需要记录，用户使用指纹支付，并且使用了的情况;6=需要记录，用户未开启指纹支付的情况;7=微信唤醒 提交的支付方式
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 6, require = false, format = "1=使用上次成功支付方式支付;2=有上次成功支付方式，但是支付没有使用上次成功支付方式;3=没有上次成功支付方式;4=用户开启了指纹支付，但是使用支付密码的情况;5=需要记录，用户使用指纹支付，并且使用了的情况;6=需要记录，用户未开启指纹支付的情况;7=微信唤醒 提交的支付方式")
    public String forStatistics = "";
    /**
     * 操作方式
     */
    @SerializeField(serverType = "BasicOperateType", type = SerializeType.Enum,length = 0,index = 7, require = true, format = "")
    public BasicOperateTypeEnum operateType = BasicOperateTypeEnum.NULL;
    /**
     * 支付业务子类型
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 8, require = true, format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;")
    public int businessEType = 0;
    /**
     * 支付业务类型
     */
    @SerializeField(serverType = "BasicUseType", type = SerializeType.Enum,length = 0,index = 9, require = true, format = "1=Pay=支付;2=Guarantee=担保")
    public BasicUseTypeEnum useEType = BasicUseTypeEnum.NULL;
    /**
     * 支付子类型
     */
    @SerializeField(serverType = "", type = SerializeType.Int10,length = 0,index = 10, require = false, format = "1= PreAuth=预授权")
    public int subUseEType = 0;
    /**
     * 用户选择支付的方式（0:预付 1:到付 2：现金）
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 11, require = true, format = "0 = ToCtrip = 预付给携程;1 = ToHotel = 预付给酒店;2 = Cash = 现金")
    public int subPayType = 0;
    /**
     * 动态支付开关（支付流程）
     */
    @SerializeField(serverType = "", type = SerializeType.Int10,length = 0,index = 12, require = false, format = "1=实时风控;2=选择DCC支付;4=实时支付;8=手机风控验证;16=指纹支付;")
    public int oPAdapterBitMap = 0;
    /**
     * 外卡支付手续费（币种和数额）
     */
    @SerializeField(serverType = "", type = SerializeType.Price,length = 0,index = 13, require = false, format = "")
    public PriceType foreignCardFee = new PriceType();
    /**
     * 外卡支付手续费（具体值：百分比）
     */
    @SerializeField(serverType = "", type = SerializeType.Int10,length = 0,index = 14, require = true, format = "")
    public int foreignCardCharge = 0;
    /**
     * 用户来源
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 15, require = true, format = "1 = alipay = 支付宝(限制只支持支付宝,含礼品卡);2 = wechat = 微信;3 = sina = 新浪微博;4 = qq = QQ;5 = renren = 人人网;6 = baidu = 百度;7 = netease = 网易;8 = hao360 = 360;9 = msn = MSN")
    public int userSourceType = 0;
    /**
     * F支付方式
     */
    @SerializeField(serverType = "BasicPayType", type = SerializeType.EnumB,length = 0,index = 16, require = true, format = "1=Traval=游票;2=Credit=信用卡;4=Third=第三方;8=AliPay=支付宝储蓄卡外列;16=Cash=现金支付;32=Wallet=钱包支付;64=Guarantee=担保方式")
    public int payEType = 0;
    /**
     * 品牌营销坐标信息
     */
    @SerializeField(serverType = "BasicCoordinate", type = SerializeType.List,length = 0,index = 17, require = false, format = "")
    public ArrayList<BasicCoordinateModel> coordinateItemList = new ArrayList<>();
    /**
     * 支付限制相关信息
     */
    @SerializeField(serverType = "PayRestrictEntity", type = SerializeType.NullableClass,length = 0,index = 18, require = false, format = "")
    public PayRestrictEntityModel payRestrictModel = new PayRestrictEntityModel();
    /**
     * 支付订单相关信息
     */
    @SerializeField(serverType = "PayOrderInformation", type = SerializeType.NullableClass,length = 0,index = 19, require = true, format = "")
    public PayOrderInformationModel orderInfoModel = new PayOrderInformationModel();
    /**
     * 支付游票相关信息
     */
    @SerializeField(serverType = "PayTicketInformation", type = SerializeType.NullableClass,length = 0,index = 20, require = false, format = "")
    public PayTicketInformationModel travelTicketInfoModel = new PayTicketInformationModel();
    /**
     * 支付信用卡相关信息
     */
    @SerializeField(serverType = "PayCreditCardInformation", type = SerializeType.NullableClass,length = 0,index = 21, require = false, format = "")
    public PayCreditCardInformationModel creditCardInfoModel = new PayCreditCardInformationModel();
    /**
     * 支付第三方相关信息
     */
    @SerializeField(serverType = "PayThirdPartyInformation", type = SerializeType.NullableClass,length = 0,index = 22, require = false, format = "")
    public PayThirdPartyInformationModel thirdPartyInfoModel = new PayThirdPartyInformationModel();
    /**
     * 支付现金相关信息
     */
    @SerializeField(serverType = "CashInformation", type = SerializeType.List,length = 0,index = 23, require = false, format = "")
    public ArrayList<CashInformationModel> cashInfoList = new ArrayList<>();
    /**
     * 支付钱包相关信息
     */
    @SerializeField(serverType = "WalletPayInformation", type = SerializeType.List,length = 0,index = 24, require = false, format = "")
    public ArrayList<WalletPayInformationModel> walletPayInfoList = new ArrayList<>();
    /**
     * 支付担保相关信息
     */
    @SerializeField(serverType = "GuaranteeCommitInformation", type = SerializeType.List,length = 0,index = 25, require = false, format = "")
    public ArrayList<GuaranteeCommitInformationModel> guaranteeInfoList = new ArrayList<>();
    /**
     * 该字段用于免密控制，【接口只需透传不需要处理】
     */
    @SerializeField(serverType = "TouchPayInfo", type = SerializeType.NullableClass,length = 0,index = 26, require = false, format = "")
    public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();
    /**
     * 扩展字段
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 27, require = false, format = "")
    public String extend = "";


    /**
     * attach is the first field with two annotations. Its SerializeField index continues after
     * extend at 27, while its protobuf tag starts again at 1. From here to the end of the class,
     * tag equals index minus 27, so index 28 gives tag 1.
     */
    @SerializeField(index = 28, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String attach = "";

    /**
     * The REPEATED label goes with the List serialize type. Unlike the earlier list fields,
     * serverType is left empty. Index 29 minus 27 gives tag 2. The list starts empty, so elements
     * can be added straight away.
     */
    @SerializeField(index = 29, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<InsuranceInformationModel> insuranceInfoList = new ArrayList<InsuranceInformationModel>();

    /**
     * The field name is spelled as declared. The NullableClass serialize type goes with an
     * OPTIONAL MESSAGE on the protobuf side. Index 30 maps to tag 3, and the model instance exists
     * from construction.
     */
    @SerializeField(index = 30, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public MyAccountInformationModel myAccoutInfoModel = new MyAccountInformationModel();

    /**
     * This bitmap is a String, serialized as Dynamic and STRING. The int oPAdapterBitMap at index
     * 12 is a separate field. Index 31 maps to tag 4.
     */
    @SerializeField(index = 31, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String oPBitMap = "";

    /**
     * This time value is declared Dynamic, a plain string. lastPayForTime at index 5 uses the
     * DateTime type instead. Index 32 maps to tag 5.
     */
    @SerializeField(index = 32, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String orderLatestAvailableTime = "";

    /**
     * An optional nested model. Index 33 maps to tag 6.
     */
    @SerializeField(index = 33, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PassportInformationModel passPortModel = new PassportInformationModel();

    /**
     * An optional string that starts empty rather than null. Index 34 maps to tag 7.
     */
    @SerializeField(index = 34, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * An optional string. Index 35 maps to tag 8.
     */
    @SerializeField(index = 35, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskVerifyCode = "";

    /**
     * An optional nested model, pre-created like the others. Index 36 maps to tag 9.
     */
    @SerializeField(index = 36, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();

    /**
     * An optional nested model. Index 37 maps to tag 10.
     */
    @SerializeField(index = 37, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public ScenarioInformationModel scenarioInfoModel = new ScenarioInformationModel();

    /**
     * The response class also declares a seqID, at its own index 19. Here the field has index 38
     * and tag 11.
     */
    @SerializeField(index = 38, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String seqID = "";

    /**
     * This field is Int10 here and INT32 for protobuf, while the response field of the same name
     * is declared Int4. Index 39 maps to tag 12, and the default is zero.
     */
    @SerializeField(index = 39, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int streamControlBitmap = 0;

    /**
     * A repeated message list that starts empty. Index 40 maps to tag 13.
     */
    @SerializeField(index = 40, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<UserAuthInfoModel> userAuthInfoList = new ArrayList<UserAuthInfoModel>();

    /**
     * An int flag declared Int10 and INT32, with a default of zero. Index 41 maps to tag 14.
     */
    @SerializeField(index = 41, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userInfoSaveFlag = 0;

    /**
     * An optional string. Index 42 maps to tag 15.
     */
    @SerializeField(index = 42, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String verifySerialNo = "";

    /**
     * This is the last field, at index 43 and tag 16. A new field that keeps the pattern would
     * take index 44 and tag 17.
     */
    @SerializeField(index = 43, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FinanceExtendPayWaySubInformationModel> fncExPayWayInfoList = new ArrayList<FinanceExtendPayWaySubInformationModel>();

    /**
     * Both this request and its response set the same service code, which is how the pair is
     * matched to one server call; changing it here alone would split them.
     */
    public PaymentSubmitSearchRequest () {
        // The code is stored in the inherited realServiceCode field rather than in an annotated
        // field of this class, so it has no SerializeField index here. It is written on every
        // construction, so a new request carries it before any field is filled.
        super.realServiceCode = "31000301";
    }

    /**
     * Deep copy: super.clone() copies every field by reference, so each nested model and list is
     * replaced with its own copy below, and editing the copy leaves this request untouched.
     */
    @Override
    public PaymentSubmitSearchRequest clone() {
        // Stays null if anything in the try block throws, so callers can get null back instead of
        // a partial copy being reported as an error.
        PaymentSubmitSearchRequest o = null;
        // o is assigned as soon as super.clone() returns. If a later step throws, o still holds
        // that shallow copy and is returned. It is null only when super.clone() itself fails.
        try {
            // At this point o shares every nested model and list with this request, until the
            // steps below swap them out one at a time.
            o = (PaymentSubmitSearchRequest) super.clone();
            // Each list is handed straight to cloneList without a null check, unlike the single
            // nested models, so a null list reaches cloneList as is.
            o.coordinateItemList = BusinessListUtil.cloneList(this.coordinateItemList);
            // Nested models are copied only when present; a null here stays null in the copy
            // because the shallow clone already carried the null over.
            if (this.payRestrictModel != null) {
                // The replacement is whatever PayRestrictEntityModel.clone() returns, so how deep
                // this part of the copy goes depends on that class.
                o.payRestrictModel = this.payRestrictModel.clone();
            }
            if(this.orderInfoModel != null){
                // orderInfoModel is the only nested model here marked require = true, at index 19.
                // It is still null-guarded the same way as the optional ones.
                o.orderInfoModel = this.orderInfoModel.clone();
            }
            if(this.travelTicketInfoModel != null){
                // The travel-ticket model is copied through its own clone() when it is present.
                o.travelTicketInfoModel = this.travelTicketInfoModel.clone();
            }
            if(this.creditCardInfoModel != null){
                // The credit-card model is copied the same way. A null field stays null in the
                // copy.
                o.creditCardInfoModel = this.creditCardInfoModel.clone();
            }
            if(this.thirdPartyInfoModel != null){
                // The third-party model is the last single model copied before the payment lists.
                o.thirdPartyInfoModel = this.thirdPartyInfoModel.clone();
            }
            // The three payment lists are copied element by element through the same helper, so a
            // new list field must be added here too or the copy will share it with the original.
            o.cashInfoList = BusinessListUtil.cloneList(this.cashInfoList);
            // walletPayInfoList gets the same cloneList treatment as cashInfoList, with no null
            // guard of its own.
            o.walletPayInfoList = BusinessListUtil.cloneList(this.walletPayInfoList);
            // guaranteeInfoList is the last list this method replaces.
            o.guaranteeInfoList = BusinessListUtil.cloneList(this.guaranteeInfoList);
            // touchPayInfoModel is only passed through to the server, yet it is still copied so
            // that the clone owns its own instance.
            if(this.touchPayInfoModel != null){
                // This is the last replacement. After it the try block ends and o is returned
                // below.
                o.touchPayInfoModel = this.touchPayInfoModel.clone();
            }
        } catch (Exception e) {
            // Any failure, including CloneNotSupportedException or an exception from a nested
            // clone, is only logged and never rethrown.
            BusinessLogUtil.d("Exception", e);
        }
        // Returns null after a failure, so callers must check the result before using it.
        return o;
    }
}
