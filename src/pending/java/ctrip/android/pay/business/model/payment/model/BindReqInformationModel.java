/*
 * Holds request options for a bind call: an optional request ID plus a required pay type and
 * payee. It mirrors the fields of BindPayReqInformationModel but drops payExtend, payEType and
 * isPointSupported, so payee sits at index 2 instead of 3. The constructor sets the bind service
 * code, and clone() returns a typed copy or null after logging.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BindReqInformation
 *
 */
public class BindReqInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String requestID = "";

    /**
     * These are the same pay-type codes as in BindPayReqInformationModel: 1, 2, 4, 8 and 16.
     */
    @SerializeField(format = "1 = Pay = 支付;" +
            "2 = Guarantee = 担保;" +
            "4= PreAuth=预授权;" +
            "8=PrePay=先付;" +
            "16=aftPay=后付;",
            index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payType = 0;

    @SerializeField(format = "1 = ToCtrip = 预付给携程;" +
            "2 = ToAgent = 预付给代理(酒店);",
            index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payee = 0;

    public BindReqInformationModel() {
        this.realServiceCode = "31002001";
    }

    @Override
    public BindReqInformationModel clone() {
        BindReqInformationModel bean = null;
        try {
            bean = (BindReqInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
