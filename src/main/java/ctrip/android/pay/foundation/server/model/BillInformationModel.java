/*
 * Wraps one required bill number for serialization, with a clone() that returns null on failure
 * and a constructor that sets the service code.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 账单信息
 * [中文名]账单信息
 * */
public class BillInformationModel extends CtripBusinessBean implements Cloneable{

	/** 账单号 */
	@ProtoBufferField(tag=1, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 0, length = 0, serverType = "", format = "")
	public String billNo = "";
	
	@Override
	public BillInformationModel clone() {
		// Returns null when super.clone() throws. The single String field leaves nothing mutable
		// to share.
		BillInformationModel o = null;
		try {
			o = (BillInformationModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public BillInformationModel(){
		this.realServiceCode = "31001901";
	}
}
