/*
 * Wraps one display string, bankPaymentDisplay, in a bean that the framework serializes at index 0
 * and protobuf tag 1. The constructor assigns the service code also named in the class doc, and
 * clone falls back to null on any exception.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 编号：31000101 接口名称：ExtraDisplayModel
 */
public class ExtraDisplayModel extends CtripBusinessBean implements Cloneable{
	@SerializeField(index = 0,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 1,type = Datatype.STRING,label = Label.OPTIONAL)
	public String bankPaymentDisplay = "";
	public ExtraDisplayModel(){
      super.realServiceCode = "31000101";
  }
	@Override
	public ExtraDisplayModel clone(){
		ExtraDisplayModel model = null;
		try{
			model = (ExtraDisplayModel)super.clone();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
