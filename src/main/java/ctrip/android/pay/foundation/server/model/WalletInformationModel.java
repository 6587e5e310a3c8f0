/*
 * Holds a wallet's payment-way, brand and channel identifiers, its available and frozen balances
 * as PriceType values, and two status codes whose meanings sit in their format attributes. Fields
 * 0 to 7 are required and are serialized in index order. chargeMode at index 8 is optional. The
 * constructor stamps a fixed service code, and clone returns a copy or, on failure, null.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
 * 钱包信息
 */
public class WalletInformationModel extends CtripBusinessBean implements Cloneable {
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
	/** 钱包余额 */
	@SerializeField(serverType = "", type = SerializeType.Price, require = true, length = 0, index = 4, format = "")
	public PriceType cashBalance = new PriceType();
	/** 钱包冻结金额 */
	@SerializeField(serverType = "", type = SerializeType.Price, require = true, length = 0, index = 5, format = "")
	public PriceType cashFrozenBalance = new PriceType();
	/** 钱包状态 1=可用;2=不可用;3=异常 */
	@SerializeField(format = "1=可用;2=不可用;3=异常", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int status = 0;
	/** 关联状态 2=NeedVirifyPhoneCode=需要手机验证码验证 */
	@SerializeField(format = "2=NeedVirifyPhoneCode=需要手机验证码验证", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int walletStatus = 0;

    /**
     * Optional trailing field. It is the only field in this class with a protobuf annotation, as
     * tag 1 with type INT32.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

	/**
	 * Uses the same service code as ShowSortEntityModel, while WalletPayInformationModel uses a
	 * different one.
	 */
	public WalletInformationModel() {
		super.realServiceCode = "31000101";
	}

	@Override
	public WalletInformationModel clone() {
		WalletInformationModel retModel = null;
		try {
			// Only super.clone is called, so cashBalance and cashFrozenBalance in the copy are
			// whatever the superclass clone leaves them; no new PriceType is created here.
			retModel = (WalletInformationModel) super.clone();
		} catch (Exception e) {
			// On failure the exception is logged and null is returned.
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
