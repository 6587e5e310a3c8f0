/*
 * Holds the reply to the card activation request: a result flag, where 0 means success according
 * to its format string, and an optional message describing a failure. The constructor sets the
 * same service code as UpopActivateRequest, and clone logs any exception and returns null if
 * copying throws.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class UpopActivateResponse extends CtripBusinessBean implements Cloneable {

    public UpopActivateResponse() {
        this.realServiceCode = "31001801";
    }

    /**
     * 成功与否的标识位
     */
    @SerializeField(index = 0, require = true, format = "0 = Success = 成功;1 = Fail = 失败;", type = SerializeType.Int4)
    public int result = 0;

    /**
     * 失败原因，错误信息
     */
    @SerializeField(index = 1, require = false, type = SerializeType.Dynamic)
    public String resultMessage = "";

    @Override
    public UpopActivateResponse clone() {
        UpopActivateResponse o = null;
        try {
            o = (UpopActivateResponse) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return o;
    }
}
