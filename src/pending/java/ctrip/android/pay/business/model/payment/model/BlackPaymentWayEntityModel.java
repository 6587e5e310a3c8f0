/*
 * Wraps a single required string, blackPaymentWayID, as an annotated field. The constructor sets
 * the service code also used by CardNumSegmentEntityModel, and clone() returns a typed copy, or
 * null after logging a failure.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BlackPaymentWayEntity
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class BlackPaymentWayEntityModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String blackPaymentWayID = "";

    public BlackPaymentWayEntityModel() {
        this.realServiceCode = "31000101";
    }

    /**
     * Callers get null rather than an exception if copying fails.
     */
    @Override
    public BlackPaymentWayEntityModel clone() {
        BlackPaymentWayEntityModel bean = null;
        try {
            bean = (BlackPaymentWayEntityModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
