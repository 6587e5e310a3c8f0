/*
 * Describes one sub-channel with a numeric ID, a credit-card bank code and a channel code whose
 * allowed values are listed in the field's format attribute. All three fields are required, and
 * they are serialized in index order 0 to 2.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 *子渠道信息
 */
public class SubBankInfoModel extends CtripBusinessBean implements Cloneable{
	/** 子渠道ID */
	@SerializeField(serverType = "", type = SerializeType.Int10, require = true, length = 0, index = 0, format = "")
	public int subDataID = 0;
	/** 信用卡银行代码 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 1, format = "")
	public String creditCardBankID = "";
	/** 渠道类型 CCD=直连信用卡;CCY=银联信用卡;DC=直连储蓄卡;ALI=支付宝外列 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 2, format = "CCD=直连信用卡;CCY=银联信用卡;DC=直连储蓄卡;ALI=支付宝外列")
	public String channelCode = "";

	/**
	 * Tags the instance with its own service code, which differs from the codes set by the other
	 * models in this package.
	 */
	public SubBankInfoModel(){
		super.realServiceCode = "32009507";
	}

	@Override
	public SubBankInfoModel clone() {
		SubBankInfoModel retModel = null;
		try {
			retModel = (SubBankInfoModel) super.clone();
		} catch (Exception e) {
			// A failed super.clone is logged and null is returned. The fields are an int and two
			// immutable Strings, so nothing beyond super.clone needs copying.
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
