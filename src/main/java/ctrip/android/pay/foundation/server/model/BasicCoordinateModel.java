/*
 * Holds a single map coordinate: a coordinate-system enum plus latitude and longitude. All three
 * are required and each protobuf tag is one above its serializer index. The constructor sets the
 * service code.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.android.pay.foundation.server.enumModel.BasicCoordinateTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 坐标 model
 * [中文名]坐标
 * */
public class BasicCoordinateModel extends CtripBusinessBean implements Cloneable{

	/**
	 * Defaults to the enum's NULL constant. The format text lists codes 1, 2 and 3 for the
	 * supported coordinate systems.
	 */
	@ProtoBufferField(tag=1, type = Datatype.ENUM, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Enum, require = true, index = 0, length = 0, serverType = "BasicCoordinateType", format = "1=MP=Mapbar;2=GG=Google;3=GD=高德")
	public BasicCoordinateTypeEnum coordinateEType = BasicCoordinateTypeEnum.NULL;

	/**
	 * Decimal6 values kept as Strings that default to "0.0" instead of empty, so an unset
	 * coordinate reads as zero rather than blank.
	 */
	@ProtoBufferField(tag=2, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Decimal6, require = true, index = 1, length = 0, serverType = "", format = "")
	public String latitude = "0.0";

	@ProtoBufferField(tag=3, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Decimal6, require = true, index = 2, length = 0, serverType = "", format = "")
	public String longitude = "0.0";


	@Override
	public BasicCoordinateModel clone() {
		BasicCoordinateModel o = null;
		try {
			o = (BasicCoordinateModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}


	public BasicCoordinateModel(){
		this.realServiceCode = "30300601";
	}
}
