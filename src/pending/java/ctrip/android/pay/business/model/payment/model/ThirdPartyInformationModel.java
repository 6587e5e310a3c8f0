/*
 * Describes one third-party payment channel. It holds payment-way, brand and channel IDs, a status
 * code, an optional switch text, and the third party's numeric ID, code and name. Eight of the
 * nine fields are required; only thirdSwitchTxt, at index 5, is optional. The serializer handles
 * the fields in index order 0 to 8. The constructor fixes the service code, and clone returns a
 * copy or null.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 第三方信息
 */
public class ThirdPartyInformationModel extends CtripBusinessBean implements Cloneable {
	/** 支付方式ID */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String paymentWayID = "";
	/** 品牌ID */
	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String brandId = "";
	/** 品牌类型 */
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String brandType = "";
	/** 渠道ID */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String channelId = "";
	/** 第三方状态 */
	@SerializeField(format = "1 = LastPayWay=上次成功支付方式;2=NeedVirifyPhoneCode=需要手机验证码验证;4=第三方通道维护", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int thirdTypeStatus = 0;
	/** 第三方渠道开关说明文本 */
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String thirdSwitchTxt = "";
	/** 第三方渠道ID */
	@SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	public int thirdTypeID = 0;
	/** 第三方渠道代码 */
	@SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String thirdTypeCode = "";
	/** 第三方渠道名称 */
	@SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String thirdTypeName = "";

	/**
	 * Fixed service code, matching ThemeEntityModel and TicketInformationModel.
	 */
	public ThirdPartyInformationModel() {
		super.realServiceCode = "31000101";
	}

	@Override
	public ThirdPartyInformationModel clone() {
		ThirdPartyInformationModel retModel = null;
		try {
			// The fields are only ints and Strings, so nothing beyond super.clone needs copying.
			// If that call throws, the exception is logged and null is returned.
			retModel = (ThirdPartyInformationModel) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
