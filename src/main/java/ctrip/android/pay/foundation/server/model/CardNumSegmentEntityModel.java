/*
 * Carries one card-number segment: a payment-way ID plus start and end numbers, all strings marked
 * required and initialised to empty. The constructor sets the service code, the same one
 * BlackPaymentWayEntityModel uses, and clone() yields a typed copy or null after logging a
 * failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * CardNumSegmentEntity
 *
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CardNumSegmentEntityModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String cNPayMentWayID = "";

    // No check here that startNumber comes before endNumber, since both stay plain strings.
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String startNumber = "";

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String endNumber = "";

    public CardNumSegmentEntityModel() {
        this.realServiceCode = "31000101";
    }

    @Override
    public CardNumSegmentEntityModel clone() {
        CardNumSegmentEntityModel bean = null;
        try {
            bean = (CardNumSegmentEntityModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
