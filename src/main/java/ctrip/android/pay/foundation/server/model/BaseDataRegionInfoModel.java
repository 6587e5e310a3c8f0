/*
 * Bundles a country, a district and an optional position with a radius for the positional
 * serializer, with no protobuf tags. Only districtID is required.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * 基础数据与区域信息
 * */
public class BaseDataRegionInfoModel extends CtripBusinessBean implements Cloneable{

	@SerializeField(type = SerializeType.Int4, require = false, index = 0, length = 0, format = "")
	public int countryID = 0;

	@SerializeField(type = SerializeType.Dynamic, require = false, index = 1, length = 0)
	public String countryName = "";

	@SerializeField(type = SerializeType.Int10, require = true, index = 2, length = 0, format = "")
	public int districtID = 0;

	/**
	 * Longitude comes before latitude in index order here, the reverse of BasicCoordinateModel.
	 * Both are Decimal6 Strings and radius is Decimal2, and all default to empty rather than zero.
	 */
	@SerializeField(type = SerializeType.Decimal6, require = false, index = 3, length = 0)
	public String longitude = "";

	@SerializeField(type = SerializeType.Decimal6, require = false, index = 4, length = 0)
	public String latitude = "";

	@SerializeField(type = SerializeType.Decimal2, require = false, index = 5, length = 0)
	public String radius = "";
	
	@Override
	public BaseDataRegionInfoModel clone() {
		BaseDataRegionInfoModel o = null;
		try {
			o = (BaseDataRegionInfoModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public BaseDataRegionInfoModel(){
		this.realServiceCode = "95100303";
	}
}
