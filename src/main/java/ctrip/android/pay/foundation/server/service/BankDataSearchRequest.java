/*
 * Builds the request for the bank data search. The caller sets four scalar fields, which are
 * serialized under the service code set in the constructor. The response class sets that same
 * code. clone() needs no per-field step, because every field is an int or an immutable String.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 银行数据查询请求
 *
 */

@SuppressWarnings({"serial", "unused"})
public class BankDataSearchRequest extends CtripBusinessBean implements Cloneable {

    @Override
    public BankDataSearchRequest clone() {
        BankDataSearchRequest cloneModel = null;
        try {
            // A failure in super.clone() is only printed, and the method then returns null.
            cloneModel = (BankDataSearchRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneModel;
    }

    public BankDataSearchRequest() {
        // Set at construction, so every request carries this service code; BankDataSearchResponse
        // sets the same value, which pairs the two classes.
        super.realServiceCode = "32009507";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
    public String serviceVersion = "";

    // Platform codes come from the format string, for example 2 for Android_Native; the default 0
    // is not one of the listed values.
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.INT32)
    public int platform = 0;

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.INT32)
    public int dataVersion = 0;

    // Per the format, 10 selects withdrawal debit cards and 11 selects payment bank cards; the
    // default 0 matches neither.
    @SerializeField(format = "10=提现借记卡;11=支付银行卡;", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.INT32)
    public int dataType = 0;

}
