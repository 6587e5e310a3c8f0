/*
 * Carries a wallet payment request: payment-way, brand and channel IDs, the amount to pay, a
 * password, an optional verify code and an optional chargeMode. The first six fields are required,
 * and the serializer handles all eight by index 0 to 7. The field set mirrors
 * WalletInformationModel, with balances and statuses replaced by an amount and credentials.
 * Construction sets a fixed service code, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
 *钱包支付模型
 */
public class WalletPayInformationModel extends CtripBusinessBean implements Cloneable{
	/** 支付方式ID */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 0, format = "")
	public String paymentWayID = "";
	/** 品牌ID */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 1, format = "")
	public String brandId = "";
	/** 品牌类型 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 2, format = "")
	public String brandType = "";
	/** 渠道ID */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 3, format = "")
	public String channelId = "";
	/** 支付金额 */
	@SerializeField(serverType = "", type = SerializeType.Price, require = true, length = 0, index = 4, format = "")
	public PriceType amount = new PriceType();
	/** 支付密码 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 5, format = "")
	public String password = "";
	/** 验证码 */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = false, length = 0, index = 6, format = "")
	public String verifyCode = "";

    /**
     * This is the same optional, protobuf-tagged chargeMode as in WalletInformationModel. It sits
     * at index 7 here because this class has one fewer field ahead of it, seven instead of eight.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

	/**
	 * Shares this service code with ThirdPayPackageModel and TouchPayInfoModel rather than with
	 * WalletInformationModel.
	 */
	public WalletPayInformationModel(){
		super.realServiceCode = "31000301";
	}

	@Override
	public WalletPayInformationModel clone() {
		WalletPayInformationModel retModel = null;
		try {
			// The amount PriceType is not replaced here, so the copy keeps whatever super.clone
			// gives it. If an exception is thrown, it is logged and null is returned.
			retModel = (WalletPayInformationModel) super.clone();
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
