/*
 * Describes a base-data operation record for the positional serializer only, with no protobuf
 * tags. It holds a version, an enum operation, a category value, a sort key and a target value,
 * and the constructor sets the service code.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
	[中文名]基础数据操作信息
 */
public class BaseDataActionModel extends CtripBusinessBean implements Cloneable {

	@SerializeField(type = SerializeType.Int4, require = true, index = 0, length = 0, format = "")
	public int dataVersion = 0;

	/**
	 * Defaults to the enum's NULL constant. The format text lists Add=1, Delete=2, Update=4 and
	 * Check=5.
	 */
	@SerializeField(type = SerializeType.Enum, require = true, index = 1, length = 0, serverType = "BasicOperateType", format = "Add=1=添加或支付;Delete=2=删除或取消;Update=4=修改;Check=5=检测")
	public BasicOperateTypeEnum operateType = BasicOperateTypeEnum.NULL;

	@SerializeField(type = SerializeType.Int10, require = true, index = 2, length = 0, format = "")
	public int categoryBitMap = 0;

	/**
	 * The sort key is a Decimal6 value held as a String that defaults to empty, while
	 * BaseBankInfoModel keeps dataSort as an int.
	 */
	@SerializeField(type = SerializeType.Decimal6, require = true, index = 3, length = 0)
	public String dataSort = "";

	@SerializeField(type = SerializeType.Int4, require = true, index = 4, length = 0, format = "")
	public int dataFor = 0;
	
	@Override
	public BaseDataActionModel clone() {
		BaseDataActionModel o = null;
		try {
			o = (BaseDataActionModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public BaseDataActionModel() {
		this.realServiceCode = "95100303";
	}
}
