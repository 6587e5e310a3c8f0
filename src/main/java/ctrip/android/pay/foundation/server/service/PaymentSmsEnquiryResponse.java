/*
 * Holds the reply to an SMS enquiry in three required fields, ordered by SerializeField index 0 to
 * 2 and sent as protobuf tags 1 to 3. The constructor sets the service code shared with the other
 * SMS beans, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class PaymentSmsEnquiryResponse extends CtripBusinessBean implements Cloneable {

    /**
     * @param result
     *            返回码 0 = Succeeded = 成功 1 = Failed = 失败
     */
    @SerializeField(format = "0 = 成功;1 = 失败", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 1)
    public int result = 0;
    /**
     * @param resultMessage
     *            返回码描述
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 2)
    public String resultMessage = "";
    /**
     * @param referenceID
     *           ID
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 3)
    public String referenceID = "";

    public PaymentSmsEnquiryResponse() {
        // Sets the same code as the matching request, so a reply bean and its request name the
        // same service.
        super.realServiceCode = "31000401";
    }

    @Override
    public PaymentSmsEnquiryResponse clone() {
        // Stays null when super.clone() throws; the exception is printed, not rethrown.
        PaymentSmsEnquiryResponse value = null;
        try {
            value = (PaymentSmsEnquiryResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
