/*
 * Request bean for a credit card update call, carrying a service version, a client platform code,
 * card type and card info ids, a card category and a phone number. Each protobuf tag equals the
 * serializer index plus one. The constructor fixes the service code, which
 * PaymentCreditCardUpdateResponse also uses.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PaymentCreditCardUpdateRequest extends CtripBusinessBean implements Cloneable{
	public PaymentCreditCardUpdateRequest(){
		// This is the same code set by PaymentCreditCardUpdateResponse, which pairs the two beans.
		realServiceCode = "31000501";
	}
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
	public int serviceVersion  = 0;
	/**
	 * Platform values come from the format list, for example 2 for Android_Native and 4 for
	 * Android_Hybrid. The default 0 is not among the listed values.
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid",index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT32)
	public int platform  = 0;
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT32)
	public int cardTypeID  = 0;
	/**
	 * cardInfoId is the only field in this bean marked not required.
	 */
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.INT32)
	public int cardInfoId  = 0;
	/**
	 * The category is an enum in both encodings, and its format string lists values 1 to 3. It
	 * defaults to PaymentCardTypeCategoryEnum.NULL rather than a Java null.
	 */
	@SerializeField(format = "1 = 直连信用卡;2 = 银联信用卡;3 = 银联储蓄卡", index = 4, length = 0, require = true, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.ENUM)
	public PaymentCardTypeCategoryEnum cardTypeCategory  = PaymentCardTypeCategoryEnum.NULL;
	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.STRING)
	public String mobilephone  = "";


	/**
	 * If super.clone throws, the stack trace is printed and null is returned.
	 */
	public PaymentCreditCardUpdateRequest clone() {
	    PaymentCreditCardUpdateRequest o = null;
        try {
            o = (PaymentCreditCardUpdateRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;   
	}
}
