/*
 * Holds the request options for a bind-pay call: request ID, pay type, pay extensions, payee,
 * payment-channel type and whether points are supported. Every field except requestID is marked
 * required. The constructor assigns the shared bind-pay service code, and clone() returns a typed
 * copy, or null after logging a failure.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * BindPayReqInformation
 *
 */
public class BindPayReqInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String requestID = "";

    /**
     * The listed pay types 1, 2, 4, 8 and 16 are each a distinct power of two, and the default 0
     * is not among them.
     */
    @SerializeField(format = "1 = Pay = 支付;" +
            "2 = Guarantee = 担保;" +
            "4= PreAuth=预授权;" +
            "8=PrePay=先付;" +
            "16=aftPay=后付;",
            index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payType = 0;

    /**
     * payExtend likewise lists 1, 2, 4 and 8, while payee and payEType list only 1 and 2.
     */
    @SerializeField(format = "1=实时风控;" +
            "2=选择DCC支付;" +
            "4=指纹支付;" +
            "8=实时支付",
            index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payExtend = 0;

    @SerializeField(format = "1 = ToCtrip = 预付给携程;" +
            "2 = ToAgent = 预付给代理(酒店);",
            index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payee = 0;

    @SerializeField(format = "1=钱包;2=银行卡", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payEType = 0;

    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Boolean)
    public boolean isPointSupported = false;

    public BindPayReqInformationModel() {
        this.realServiceCode = "31002002";
    }

    @Override
    public BindPayReqInformationModel clone() {
        BindPayReqInformationModel bean = null;
        try {
            bean = (BindPayReqInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
