/*
 * Request bean for the quick-payment query service, carrying only a request ID. The constructor
 * sets a fixed service code on the base bean, and clone gives a field-by-field copy.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * quick payment query request
 */
public class QuickPaymentQueryRequest extends CtripBusinessBean implements Cloneable {

    /**
     * Required in the custom serializer and optional in protobuf, using tag 1. It defaults to an
     * empty string rather than null.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String requestId = "";

    public QuickPaymentQueryRequest() {
        super.realServiceCode = "31003701";
    }

    /**
     * A shallow Object.clone, which is enough because the only field is an immutable String. If
     * cloning throws, the trace is printed and null is returned, so callers must check for null.
     */
    @Override
    public QuickPaymentQueryRequest clone() {
        QuickPaymentQueryRequest result = null;
        try {
            result = (QuickPaymentQueryRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
