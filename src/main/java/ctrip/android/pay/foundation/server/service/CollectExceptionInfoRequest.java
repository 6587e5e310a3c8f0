/*
 * Request bean for reporting a client-side exception. It carries the interface version, platform
 * code, business type, an int exception code, a free-text description and an exception category.
 * The category format string lists 1 for message, 2 for client, 3 for network and 4 for framework
 * errors. Unlike the other requests here, businessEType starts at
 * BasicBusinessTypeEnum.NULL.getValue() rather than a literal 0, so an unset business type holds
 * whatever that constant reports. All six fields are marked required, with SerializeField indexes
 * 0 to 5 and protobuf tags 1 to 6.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 异常信息收集接口 请求
 *
 */
public class CollectExceptionInfoRequest extends CtripBusinessBean implements Cloneable{

    /**
     * 接口版本号(用于老接口兼容)
     */
    @SerializeField(format="",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
    public int serviceVersion = 0;

    /**
     * 平台
     */
    @SerializeField(format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid",index = 1, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=2)
    public int platform = 0;

    /**
     * businessEType
     */
    @SerializeField(format="0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;15=PackageInternational=海外机酒;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫",index = 2, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=3)
    public int businessEType = BasicBusinessTypeEnum.NULL.getValue();

    /**
     * 异常Code
     */
    @SerializeField(format="",index = 3, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=4)
    public int exceptionCode = 0;

    /**
     * 异常类型
     * 1=报文错误;2=客户端错误;3=网络错误;4=框架错误;
     */
    @SerializeField(format="1=报文错误;2=客户端错误;3=网络错误;4=框架错误;",index = 4, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=5)
    public int exceptionType = 0;

    /**
     * 异常描述
     */
    @SerializeField(format="",index = 5, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=6)
    public String exceptionDesc = "";

    /**
     * 初始化APP端真实RealServiceCode
     */
    public CollectExceptionInfoRequest(){
        // CollectExceptionInfoResponse sets the identical string, pairing the two beans.
        super.realServiceCode = "31001401";
    }

    @Override
    public CollectExceptionInfoRequest clone() {
        try {
            // All fields are ints or a String, so nothing needs reassigning after super.clone().
            CollectExceptionInfoRequest o = (CollectExceptionInfoRequest) super.clone();
            return o;
        } catch (Exception e) {
            // A failure to clone is only logged here and never rethrown.
            e.printStackTrace();
            // The method returns null on failure, so callers have to handle a null result.
            return null;
        }
    }
}
