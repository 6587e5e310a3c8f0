/*
 * Holds an address as seven optional Strings, from post code and country down to street name and
 * number. Each has protobuf tag n and serializer index n-1, and all default to empty. Unlike
 * BillAddressInformationModel, it has street fields but no card, contact or identity fields, and
 * it uses a different service code.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class BillAddressInforModel extends CtripBusinessBean implements Cloneable{

	/**
	 * Every field here has require = false, so any of them may be left as the empty default.
	 */
	@ProtoBufferField(tag=1, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 0, length = 0, serverType = "", format = "")
	public String postNo = "";

	@ProtoBufferField(tag=2, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 1, length = 0, serverType = "", format = "")
	public String country = "";

	@ProtoBufferField(tag=3, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 2, length = 0, serverType = "", format = "")
	public String province = "";

	@ProtoBufferField(tag=4, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 3, length = 0, serverType = "", format = "")
	public String city = "";

	@ProtoBufferField(tag=5, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 4, length = 0, serverType = "", format = "")
	public String address = "";

	@ProtoBufferField(tag=6, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 5, length = 0, serverType = "", format = "")
	public String streetName = "";

	@ProtoBufferField(tag=7, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 6, length = 0, serverType = "", format = "")
	public String streetNumber = "";
	
	@Override
	public BillAddressInforModel clone() {
		// Returns null if super.clone() fails. Since every field is a String, the copy shares
		// nothing mutable with the original.
		BillAddressInforModel o = null;
		try {
			o = (BillAddressInforModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public BillAddressInforModel(){
		this.realServiceCode = "31000101";
	}
}
