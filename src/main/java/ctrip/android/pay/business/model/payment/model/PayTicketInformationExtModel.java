/*
 * Wraps a single required ticket amount as a serializable bean. It sets the same service code as
 * the third-party extension model, and clone copies an instance through the base class.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class PayTicketInformationExtModel extends CtripBusinessBean implements Cloneable {

    public PayTicketInformationExtModel() {
        super.realServiceCode = "31000901";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType ticketAmount = new PriceType();

    @Override
    public PayTicketInformationExtModel clone() {
        PayTicketInformationExtModel ret = null;
        try {
            ret = (PayTicketInformationExtModel) super.clone();
        } catch (Exception e) {
            // On failure the exception is only logged and null is returned, so callers must handle
            // a null copy.
            BusinessLogUtil.d("Exception", e);
        }
        return ret;
    }
}
