/*
 * Holds the guarantee details for a payment: brand ID and type, channel ID and payment way ID, all
 * marked required by their annotations. Its constructor sets a realServiceCode different from the
 * one in GuaranteeCommitInformationModel. Its field indexes put paymentWayID last rather than
 * first, so values cannot be matched to the commit model by index.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 担保信息
 */
public class GuaranteeInformationModel extends CtripBusinessBean implements Cloneable {
    public GuaranteeInformationModel() {
        realServiceCode = "31000101";
    }

    /**
     * Indexes here run brandId, brandType, channelId, paymentWayID from 0 to 3. Moving
     * paymentWayID to match the commit model would renumber all four fields.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    /**
     * 通道id
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * 积分担保PaymentWayID=CreditsGuarantee
     */
    @SerializeField(format = "积分担保PaymentWayID=CreditsGuarantee", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    /**
     * Returns the super.clone() result, or null after logging if that call throws. No field is
     * copied by hand.
     */
    @Override
    public GuaranteeInformationModel clone() {
        GuaranteeInformationModel result = null;
        try {
            result = (GuaranteeInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
