/*
 * Holds the guarantee payment submitted with an order: payment way ID, brand ID and type, channel
 * ID, and the amount to guarantee, all marked required. It repeats the four string fields of
 * GuaranteeInformationModel but numbers them differently, with paymentWayID at index 0 here and at
 * index 3 there. It also adds the amount at index 4.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 担保提交信息
 */
public class GuaranteeCommitInformationModel extends CtripBusinessBean implements Cloneable {
    public GuaranteeCommitInformationModel() {
        realServiceCode = "31000301";
    }

    /**
     * 积分担保PaymentWayID=CreditsGuarantee
     */
    @SerializeField(format = "积分担保PaymentWayID=CreditsGuarantee", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    /**
     * brandId and brandType have no doc comment. Their indexes 1 and 2 place them between
     * paymentWayID and channelId.
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    /**
     * 通道id
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * 担保支付金额
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType amount = new PriceType();

    /**
     * Returns the super.clone() result, or null after logging any exception. amount is not cloned
     * separately, so the copy's PriceType is whatever super.clone() leaves there.
     */
    @Override
    public GuaranteeCommitInformationModel clone() {
        GuaranteeCommitInformationModel result = null;
        try {
            result = (GuaranteeCommitInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
