/*
 * Holds the request fields for the account-information call, and sets the same realServiceCode as
 * GetAccountInfoResponse. Each field carries a SerializeField index and a ProtoBufferField tag
 * that is one higher, so adding a field means choosing the next free index and tag together.
 * Fields default to zero, empty strings or a fresh device model. clone returns a copy whose device
 * model is cloned rather than shared.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetAccountInfoRequest extends CtripBusinessBean implements Cloneable {
    /**
     * Sets the inherited realServiceCode. GetAccountInfoResponse sets the identical code, so a
     * change here must be made there too.
     */
    public GetAccountInfoRequest() {
        realServiceCode = "31001501";
    }

    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * Client platform code taken from the format list, such as 2 for Android native or 4 for
     * Android hybrid. The default 0 is not one of the listed codes.
     */
    @SerializeField(index = 1, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;
    /**
     * Business line code from the format list, such as 1 for flights, 301 for domestic hotels or
     * 888 for the wallet. The default 0 is the listed global value.
     */
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "0 = Global = 全局;" +
            "1 = Flight = 机票;" +
            "3 = Hotel = 酒店;" +
            "4 = Train = 火车票;" +
            "41=TrainInternational=国际火车票;" +
            "5 = Vacation = 旅游;" +
            "51=insurance=保险;" +
            "6 = District = 社区攻略;" +
            "7 = Ticket = 门票;" +
            "71=LocalActivity=当地活动;" +
            "8 = Car = 租车;" +
            "9 = Package = 自由行(机 + 酒);" +
            "10 = Tour = 周边/当地/团队游;" +
            "11 = Group =团购;" +
            "12 = SSH = 自由行(景 + 酒);" +
            "13 = Liner=邮轮;" +
            "14=Bus=汽车票;" +
            "15=PackageInternational=海外机酒;" +
            "18=SECKill=秒杀;" +
            "151=packageInternationalSDP=海外机酒SDP;" +
            "101 = FlightInland = 国内机票;" +
            "102 = FlightInternational = 国际机票;" +
            "301 = HotelInland = 国内酒店;" +
            "302 = HotelInternational = 海外酒店;" +
            "303 = HotelXH = 惠选酒店;" +
            "888=Wallet=钱包;" +
            "1001 = TourLocal = 周边当地游;" +
            "1002 = TourGroup = 团队游;" +
            "2001 = TravelTicket = 礼品卡售卖;" +
            "3001 = SelectedMerchant=精选商户;" +
            "4001 = Golf=高尔夫;" +
            "4002=NewGolf=新高尔夫;" +
            "5001=HH=鸿鹄游")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int businessEType = 0;
    /**
     * Order number, held as a long because the proto side declares it INT64. It defaults to 0.
     */
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Int20, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID = 0l;
    /**
     * This field alone is marked not required on the SerializeField side. It starts as a new model
     * rather than null, but clone still checks for null before copying it.
     */
    @SerializeField(index = 4, length = 0, require = false, type = SerializeType.NullableClass, serverType = "PayDeviceInformation", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
    @SerializeField(index = 5, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";
    /**
     * Selects which account data to fetch: 1 for the risk-control phone number, 2 for whether a
     * trade password is set, 4 for whether fingerprint pay is enabled. The codes are distinct
     * bits, so 1 | 4 = 5 sets the first and third together, and the default 0 sets none.
     */
    @SerializeField(index = 6, length = 0, require = false, type = SerializeType.Int10, serverType = "", format = "1=获取风控手机号;2=获取是否设置交易密码;4=获取是否开通指纹支付")
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int opBitMap = 0;
    @SerializeField(index = 7, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String keyGUID = "";

    /**
     * super.clone copies the ints and immutable Strings shallowly, which is enough for them. Only
     * the device model needs its own clone, so that edits to the copy's model do not reach the
     * original. If anything throws, the stack trace is printed and null is returned.
     */
    @Override
    public GetAccountInfoRequest clone() {
        GetAccountInfoRequest bean = null;
        try {
            bean = (GetAccountInfoRequest) super.clone();
            if (deviceInfoModel != null) {
                bean.deviceInfoModel = deviceInfoModel.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
