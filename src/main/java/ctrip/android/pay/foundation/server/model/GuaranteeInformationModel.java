/*
 * Describes one guarantee payment option by brand, channel, payment way and chargeMode, without an
 * amount. The constructor stamps a realServiceCode different from that of
 * GuaranteeCommitInformationModel. clone copies through super.clone and returns null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GuaranteeInformationModel extends CtripBusinessBean implements Cloneable {
	
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
	public String brandId = "";

	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
	public String brandType = "";
	
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
	public String channelId = "";
	
	/**
	 * Here paymentWayID is index 3 and tag 4, while GuaranteeCommitInformationModel puts it at
	 * index 0 and tag 1, so the two beans do not share a field layout.
	 */
	@SerializeField(format = "积分担保PaymentWayID=CreditsGuarantee", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
	public String paymentWayID = "";
	
	/**
	 * chargeMode is optional and stays 0 when absent, a value matching none of the listed bits.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.INT32)
	public int chargeMode = 0; // 0x1：消费；0x2：预授权；0x20：鉴权；0x10：代扣
	
	public GuaranteeInformationModel() {
		super();
		super.realServiceCode = "31000101";
	}

	@Override
	public GuaranteeInformationModel clone() {
		GuaranteeInformationModel newObj = null;
		try{
			newObj = (GuaranteeInformationModel)super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObj;
	}
}
