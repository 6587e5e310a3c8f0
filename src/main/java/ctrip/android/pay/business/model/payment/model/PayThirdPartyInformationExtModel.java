/*
 * Carries a third-party payment way ID and its amount as a serializable bean, and the way ID is
 * the only required field. clone duplicates an instance through the base class.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PayThirdPartyInformationExtModel extends CtripBusinessBean implements Cloneable {

    public PayThirdPartyInformationExtModel() {
        super.realServiceCode = "31000901";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    /**
     * thirdAmount starts as a fresh PriceType, so on a new instance it is not null even when the
     * amount is never filled.
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType thirdAmount = new PriceType();

    @Override
    public PayThirdPartyInformationExtModel clone() {
        PayThirdPartyInformationExtModel ret = null;
        try {
            ret = (PayThirdPartyInformationExtModel) super.clone();
        } catch (Exception e) {
            // On failure the exception is only logged and null is returned.
            BusinessLogUtil.d("Exception", e);
        }
        return ret;
    }
}
