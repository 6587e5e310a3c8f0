/*
 * Holds one key and value pair of Strings as a serializable bean. Both fields are optional and
 * start empty. The constructor sets the inherited service code, and clone returns a typed copy.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ThreeDSInfoModel extends CtripBusinessBean implements Cloneable {

	public ThreeDSInfoModel() {
		// ThirdPayPackageModel and TouchPayInfoModel set this same code value.
		super.realServiceCode = "31000303";
	}

	/**
	 * Both fields are Strings, so the copy from super.clone() needs nothing more. If that call
	 * throws, null is returned.
	 */
	@Override
	public ThreeDSInfoModel clone() {
		ThreeDSInfoModel o = null;
		try {
			o = (ThreeDSInfoModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}


	@ProtoBufferField(type = Datatype.STRING, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 0,  serverType ="", require = false, length = 0)
	public String key = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 1,  serverType ="", require = false, length = 0)
	public String value = "";
}
