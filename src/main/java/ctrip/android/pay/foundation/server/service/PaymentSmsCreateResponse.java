/*
 * Carries the reply to SMS creation as three required fields read in index order 0 to 2: a result
 * code, its message and a reference ID. The constructor sets the same service code as the SMS
 * request beans, and clone yields a copy or null on failure.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

public class PaymentSmsCreateResponse extends CtripBusinessBean implements Cloneable {

    /**
     * @param  result
     *            返回码 0 = Succeeded = 成功 1 = Failed = 失败
     */
    @SerializeField(format = "0 = 成功 1 = 失败", index = 0, length = 0, require = true, type = SerializeType.Int4)
    public int result = 0;
    /**
     * @param  resultMessage
     *            返回码描述
     */
    @SerializeField(index = 1, length = 0, require = true, type = SerializeType.Dynamic)
    public String resultMessage = "";
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Dynamic)
    public String referenceID = "";

    public PaymentSmsCreateResponse() {
        super.realServiceCode = "31000401";
    }

    @Override
    public PaymentSmsCreateResponse clone() {
        // Stays null if super.clone() throws; the exception is printed, not rethrown.
        PaymentSmsCreateResponse value = null;
        try {
            value = (PaymentSmsCreateResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
