/*
 * A request with one field, a bank code string at tag 1. It is built with the same service code
 * string as CallBankPhoneResponse, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 银行电话
 */
public class CallBankPhoneRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankCode = "";
    public CallBankPhoneRequest() {
        realServiceCode = "31004405";
    }

    /**
     * Copy failure returns null rather than throwing.
     */
    @Override
    public CallBankPhoneRequest clone() {
        CallBankPhoneRequest model = null;
        try {
            model = (CallBankPhoneRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
