/*
 * Describes the pay screen's theme. A required isTheme flag comes first, then four optional colour
 * strings for header and button background and text, then two optional flags for the back button
 * and the return icon. Fields are serialized in index order 0 to 6, and each defaults to false or
 * the empty string until set. Construction sets a fixed service code, and clone returns a copy or
 * null.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 *主题信息
 */
public class ThemeEntityModel extends CtripBusinessBean implements Cloneable{
	/** 是否为主题 */
	@SerializeField(serverType = "", type = SerializeType.Boolean, require = true, length = 0, index = 0, format = "")
	public boolean isTheme = false;
	/** 头部背景 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = false, length = 0, index = 1, format = "")
	public String headBackColor = "";
	/** 头部字体 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = false, length = 0, index = 2, format = "")
	public String headBodyColor = "";
	/** 按钮背景 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = false, length = 0, index = 3, format = "")
	public String buttonBackColor = "";
	/** 按钮字体 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = false, length = 0, index = 4, format = "")
	public String buttonBodyColor = "";
	/** 是否有返回键 */
	@SerializeField(serverType = "", type = SerializeType.Boolean, require = false, length = 0, index = 5, format = "")
	public boolean isBackButton = false;
	/** 支付返回是否用图标 */
	@SerializeField(serverType = "", type = SerializeType.Boolean, require = false, length = 0, index = 6, format = "")
	public boolean isIcon = false;

	/**
	 * Uses the same service code as ThirdPartyInformationModel and TicketInformationModel.
	 */
	public ThemeEntityModel(){
		super.realServiceCode = "31000101";
	}

	@Override
	public ThemeEntityModel clone() {
		ThemeEntityModel retModel = null;
		try {
			// Every field is a boolean or an immutable String, so nothing beyond super.clone needs
			// copying. If an exception is thrown, the method logs it and returns null.
			retModel = (ThemeEntityModel) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
