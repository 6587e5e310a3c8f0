/*
 * Holds one advertisement entry as a serializable bean with a link, a display time and a title.
 * Each field carries a protobuf tag and a positional serializer index, with the tag one higher
 * than the index.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 广告信息
 * [中文名]广告信息
 * */
public class AdvertisingInfomationModel extends CtripBusinessBean implements Cloneable{

	/**
	 * Required String that defaults to empty, so it is never null after construction; title at tag
	 * 3 follows the same pattern.
	 */
	@ProtoBufferField(tag=1, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 0, length = 0, serverType = "", format = "")
	public String url = "";

	/** 广告显示时间 */
	@ProtoBufferField(tag=2, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int10, require = true, index = 1, length = 0, serverType = "", format = "")
	public int showTime = 0;

	@ProtoBufferField(tag=3, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 2, length = 0, serverType = "", format = "")
	public String title = "";

	@Override
	public AdvertisingInfomationModel clone() {
		// Returns null, not an exception, if super.clone() fails, so callers must check the
		// result. All fields are Strings or an int, so nothing mutable is shared.
		AdvertisingInfomationModel o = null;
		try {
			o = (AdvertisingInfomationModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public AdvertisingInfomationModel(){
		// Uses the same service code as AuthenticationUserInformationModel and
		// BillAddressInforModel.
		this.realServiceCode = "31000101";
	}
}
