/*
 * Request bean for a bill-creation service call. It carries the request, user and order
 * identifiers, a business-type code, an external number, a bill type, an amount with its currency,
 * and two integer flags. Each public field is annotated twice: once with a positional index for
 * the SerializeField serializer and once with a protobuf tag. The tag is always the index plus
 * one, so both encodings keep the same field order. Callers set the fields directly after
 * construction and can copy the bean with clone.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PaymentCreatBillTestRequest extends CtripBusinessBean implements Cloneable{
	public PaymentCreatBillTestRequest(){
		// The service code is fixed for the class, so every instance carries the same code without
		// callers having to set it.
		realServiceCode = "31088888";
	}
	/**
	 * Fields start as empty strings or zero instead of null. requestID, uID, orderID,
	 * businessEType, amount and currency are marked required and the other four are not, while
	 * every protobuf label is OPTIONAL either way.
	 */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
	public String requestID  = "";
	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
	public String uID  = "";
	/**
	 * The order id is a long, encoded as SerializeType.Int20 on the positional side and as INT64
	 * in protobuf.
	 */
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int20)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT64)
	public long orderID  = 0;
	/**
	 * The format string lists the accepted business codes with their names, for example 1 for
	 * flights and 3 for hotels. The codes are not contiguous, and 0 is itself a listed entry
	 * (Global), so the default value is a real code rather than an unset marker.
	 */
	@SerializeField(format = "0 = Global = 全局;1 = Flight = 机票;3 = Hotel = 酒店;4 = Train = 火车票;41=TrainInternational=国际火车票;5 = Vacation = 旅游;51=insurance=保险;6 = District = 社区攻略;7 = Ticket = 门票;71=LocalActivity=当地活动;8 = Car = 租车;9 = Package = 自由行(机 + 酒);10 = Tour = 周边/当地/团队游;11 = Group =团购;12 = SSH = 自由行(景 + 酒);13 = Liner=邮轮;14=Bus=汽车票;141=AirportBus=机场巴士;15=PackageInternational=海外机酒;18=SECKill=秒杀;19=HH=鸿鹄游;151=packageInternationalSDP=海外机酒SDP;101 = FlightInland = 国内机票;102 = FlightInternational = 国际机票;301 = HotelInland = 国内酒店;302 = HotelInternational = 海外酒店;303 = HotelXH = 惠选酒店;888=Wallet=钱包;1001 = TourLocal = 周边当地游;1002 = TourGroup = 团队游;2001 = TravelTicket = 礼品卡售卖;3001 = SelectedMerchant=精选商户;4001 = Golf=高尔夫;4002=NewGolf=新高尔夫;",index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.INT32)
	public int businessEType  = 0;
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.STRING)
	public String externalNo  = "";
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.INT32)
	public int billType  = 0;
	/**
	 * amount is a PriceType object rather than a primitive. currency is the only field here
	 * encoded as SerializeType.Code4.
	 */
	@SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 7, type = Datatype.Price)
	public PriceType amount  = new PriceType();
	@SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Code4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 8, type = Datatype.STRING)
	public String currency  = "";
	@SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 9, type = Datatype.INT32)
	public int isRealTimePay  = 0;
	@SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 10, type = Datatype.INT32)
	public int isAutoApplyBill  = 0;


	/**
	 * If super.clone throws, the exception is printed and swallowed and null is returned, so
	 * callers must check the result before using it.
	 */
	public PaymentCreatBillTestRequest clone() {
	    PaymentCreatBillTestRequest o = null;
        try {
            o = (PaymentCreatBillTestRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;   
	}
}
