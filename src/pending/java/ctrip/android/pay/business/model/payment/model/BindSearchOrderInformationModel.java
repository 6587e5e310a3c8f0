/*
 * Identifies an order for a bind search: business type, order ID, description, currency and
 * amount. It shares its first five slots with BindPayOrderInformationModel, but here only
 * businessEType and orderID are required, and it has no external number, bill or recall fields.
 * The constructor sets the bind service code shared by BindReqInformationModel and
 * BindWalletInformationModel, and clone() returns a typed copy or null after logging.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BindSearchOrderInformation
 *
 */
public class BindSearchOrderInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * This is the only annotation in these models that fills in serverType, naming
     * BasicBusinessType. The code list itself matches the one on BindPayOrderInformationModel.
     */
    @SerializeField(format = "0 = Global = 全局;" +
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
            "141=AirportBus=机场巴士;" +
            "15=PackageInternational=海外机酒;" +
            "18=SECKill=秒杀;" +
            "19=HH=鸿鹄游;" +
            "151=packageInternationalSDP=海外机酒SDP;" +
            "101 = FlightInland = 国内机票;" +
            "102 = FlightInternational = 国际机票;" +
            "301 = HotelInland = 国内酒店;" +
            "302 = HotelInternational = 海外酒店;" +
            "303 = HotelXH = 惠选酒店;" +
            "888=Wallet=钱包;"+
            "1001 = TourLocal = 周边当地游;" +
            "1002 = TourGroup = 团队游;" +
            "2001 = TravelTicket = 礼品卡售卖;" +
            "2002=LYSC=礼遇商城 ;" +
            "2003=TPC=讨盘缠;" +
            "3001 = SelectedMerchant=精选商户;" +
            "4001 = Golf=高尔夫;" +
            "4002=NewGolf=新高尔夫;",
            index = 0, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    public int businessEType = 0;

    /**
     * The order ID is a long with type Int20, matching orderID in BindPayOrderInformationModel.
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    public long orderID = 0;

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String orderDesc = "";

    /**
     * Optional here, so an instance given only a type and an ID still holds an empty currency and
     * a fresh PriceType.
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Code4)
    public String currency = "";

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType orderAmount = new PriceType();

    public BindSearchOrderInformationModel() {
        this.realServiceCode = "31002001";
    }

    /**
     * A failed super.clone() is logged and yields null instead of an exception.
     */
    @Override
    public BindSearchOrderInformationModel clone() {
        BindSearchOrderInformationModel bean = null;
        try {
            bean = (BindSearchOrderInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
