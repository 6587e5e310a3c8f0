/*
 * Response bean for the same service code as PaymentCreditCardUpdateRequest, holding an integer
 * result code and an optional message.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PaymentCreditCardUpdateResponse extends CtripBusinessBean implements Cloneable{
	public PaymentCreditCardUpdateResponse(){
		realServiceCode = "31000501";
	}
	/**
	 * Per the format list, 0 means success, 1 means opening failed with nothing updated, and 2
	 * means opening succeeded but the number update failed. Because the default is also 0, an
	 * unfilled result reads as success.
	 */
	@SerializeField(format = "0 = 成功;1 = 开通失败，没有更新;2 = 开通成功，号码更新失败",index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.INT32)
	public int result  = 0;
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
	public String resultMessage  = "";


	/**
	 * Like the request, this returns null if super.clone throws.
	 */
	public PaymentCreditCardUpdateResponse clone() {
	    PaymentCreditCardUpdateResponse o = null;
        try {
            o = (PaymentCreditCardUpdateResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;   
	}
}
