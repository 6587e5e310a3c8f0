/*
 * Holds an insurance charge: the amount as a PriceType plus an optional currency and provider
 * string. The constructor stamps a fixed realServiceCode, and clone copies the bean through
 * super.clone.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class InsuranceInformationModel extends CtripBusinessBean implements Cloneable {
	
	/**
	 * insuranceAmount is the only field marked require = true; the two strings are optional and
	 * default to "".
	 */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.Price)
	public PriceType insuranceAmount = new PriceType();
	
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
	public String insuranceCurrency = "";
	
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
	public String provider = "";
	
	public InsuranceInformationModel() {
		super();
		super.realServiceCode = "31000301";
	}

	/**
	 * insuranceAmount is not reassigned after super.clone; on an exception the method prints the
	 * stack trace and returns null.
	 */
	@Override
	public InsuranceInformationModel clone() {
		InsuranceInformationModel newObj = null;
		try{
			newObj = (InsuranceInformationModel)super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObj;
	}
}
