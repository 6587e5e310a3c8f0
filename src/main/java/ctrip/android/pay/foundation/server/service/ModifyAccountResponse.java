/*
 * Holds an int result code and a message string at tags 1 and 2. It uses the same service code
 * string as TouchPayInfoWalletModel, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 修改账户
 */
public class ModifyAccountResponse extends CtripBusinessBean implements Cloneable {
    /**
     * This field is named resultCode, while CallBankPhoneResponse names its INT32 at tag 1 result,
     * so code that reads both must use each name.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    public ModifyAccountResponse() {
        realServiceCode = "32000104";
    }

    /**
     * A failed copy gives null after the stack trace.
     */
    @Override
    public ModifyAccountResponse clone() {
        ModifyAccountResponse model = null;
        try {
            model = (ModifyAccountResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
