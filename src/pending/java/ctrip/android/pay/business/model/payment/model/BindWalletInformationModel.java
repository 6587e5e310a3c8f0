/*
 * Reports wallet state for a bind call: status, amount and which wallet pay type applies, all
 * required. It adds walletPayType at index 2 to the two fields of BindPayWalletInformationModel.
 * The constructor sets the bind service code, and clone() returns a typed copy or null after
 * logging.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BindWalletInformation
 *
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class BindWalletInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "1=可用;2=不可用", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int walletStatus = 0;

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType walletAmount = new PriceType();

    // Typed Int4, unlike the Int10 status. The listed values are 1 and 2, so the default 0 names
    // neither.
    @SerializeField(format = "1=礼品卡;2=钱包余额", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int walletPayType = 0;

    public BindWalletInformationModel() {
        this.realServiceCode = "31002001";
    }

    @Override
    public BindWalletInformationModel clone() {
        BindWalletInformationModel bean = null;
        try {
            bean = (BindWalletInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
