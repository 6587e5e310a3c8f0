/*
 * Describes the payload for a pay-result query as a bean whose public fields the framework reads
 * through two annotation sets. SerializeField gives each field its position (index 0 to 6) and
 * type for the indexed format. ProtoBufferField gives each field its protobuf tag (1 to 7). The
 * constructor writes the service code into the inherited realServiceCode, so every new instance
 * carries it before any field is set. Callers fill the fields directly and may copy the bean
 * through clone, which returns null instead of throwing when copying fails.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class PaymentQueryPayResultRequest extends CtripBusinessBean implements Cloneable {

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
    @SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;15=PackageInternational=海外机酒;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 3)
    public int businessEType = 0;
    /**
     * @param requestID
     *            支付请求ID
     */
    @SerializeField(format = "支付请求ID", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 4)
    public String requestID = "";
    /**
     * @param orderID
     *            订单号
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL, tag = 5)
    public long orderID = 0;
    /**
     * Required at index 5 and sent as protobuf tag 6; in this class each tag is the index plus
     * one, so a new field placed after payToken would continue both sequences at index 7 and tag
     * 8.
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 6)
    public String billNo = "";
    /**
     * The only field in this class with require = false; the six fields before it are all
     * required.
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 7)
    public String payToken = "";

    public PaymentQueryPayResultRequest() {
        super.realServiceCode = "31002101";
    }

    @Override
    public PaymentQueryPayResultRequest clone() {
        // Starts as null so that, if super.clone() throws, the exception is only printed and null
        // is returned; callers must check the result before using it.
        PaymentQueryPayResultRequest value = null;
        try {
            value = (PaymentQueryPayResultRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
