/*
 * Holds a payment result summary made of an order id, merchant name, amount and date, all as
 * strings at indexes 0 to 3 and tags 1 to 4. The constructor sets the service code, and clone
 * yields a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付结果信息
 */
public class ResultInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String orderId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String merchantName = "";

    /**
     * amount is text rather than PriceType, so any arithmetic needs parsing first, and the empty
     * string it starts with would not parse as a number.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String amount = "";

    /**
     * date is also a plain string; this class does no parsing or format check on it.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String date = "";
    public ResultInfoModel() {
        realServiceCode = "31003001";
    }

    /**
     * Any exception from super.clone is swallowed after printing, and the caller receives null.
     */
    @Override
    public ResultInfoModel clone() {
        ResultInfoModel model = null;
        try {
            model = (ResultInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
