/*
 * Holds the data committed for a guarantee payment: the payment way, brand, channel, the amount as
 * a PriceType, and a chargeMode bit code. The annotations give each field a SerializeField index
 * and a ProtoBufferField tag one higher. The constructor stamps a fixed realServiceCode, and clone
 * makes a copy through super.clone.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GuaranteeCommitInformationModel extends CtripBusinessBean implements Cloneable {
	
	/**
	 * The format text records that a credits guarantee is identified by the paymentWayID value
	 * CreditsGuarantee.
	 */
	@SerializeField(format = "积分担保PaymentWayID=CreditsGuarantee", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
	public String paymentWayID = "";
	
	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
	public String brandId = "";

	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
	public String brandType = "";
	
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
	public String channelId = "";

	@SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.Price)
	public PriceType amount = new PriceType();
	
	/**
	 * The format text lists chargeMode as distinct bits: 0x1 consumption, 0x2 pre-authorisation,
	 * 0x4 and 0x8 guarantee modes, 0x10 withholding, 0x20 authentication, 0x40 pseudo
	 * pre-authorisation. A combined value such as 0x1 | 0x20 arrives as 33.
	 */
	@SerializeField(format = "0x1：消费；0x2：预授权；0x4：担保到示例旅行；0x8：担保/支付到酒店；0x10：代扣；0x20：鉴权；0x40：伪预授权", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.INT32)
	public int chargeMode = 0;
	
	public GuaranteeCommitInformationModel() {
		super();
		super.realServiceCode = "31000303";
	}

	/**
	 * amount is not reassigned after super.clone; on an exception the method prints it and returns
	 * null.
	 */
	@Override
	public GuaranteeCommitInformationModel clone() {
		GuaranteeCommitInformationModel newObj = null;
		try{
			newObj = (GuaranteeCommitInformationModel)super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObj;
	}
	
	
}
