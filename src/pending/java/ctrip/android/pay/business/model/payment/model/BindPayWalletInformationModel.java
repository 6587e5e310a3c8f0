/*
 * Reports wallet state for a bind-pay call as a status code and an amount, both required. The
 * constructor sets the bind-pay service code shared with the order and request models, and clone()
 * returns a typed copy or null after logging.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BindPayWalletInformation
 *
 */
public class BindPayWalletInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * Only 1 and 2 are listed, so the default 0 matches neither status.
     */
    @SerializeField(format = "1=可用;2=不可用", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int walletStatus = 0;

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType walletAmount = new PriceType();

    public BindPayWalletInformationModel() {
        this.realServiceCode = "31002002";
    }

    @Override
    public BindPayWalletInformationModel clone() {
        BindPayWalletInformationModel bean = null;
        try {
            bean = (BindPayWalletInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
