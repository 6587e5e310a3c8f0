/*
 * Holds a foreign-currency conversion: a currency string, an amount as a PriceType and a rate
 * string. The class does no arithmetic between them. The constructor sets realServiceCode, and
 * clone copies through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 外币转换信息
 */
public class PayTransInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String currency = "";

    /**
     * Starts as a new PriceType rather than null, so a fresh instance always has an amount object.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType amount = new PriceType();

    /**
     * Kept as text; nothing here parses the rate or applies it to the amount.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String rate = "";
    /**
     * The same realServiceCode value is used by CreditDeductionInfomationModel.
     */
    public PayTransInformationModel() {
        realServiceCode = "31000101";
    }

    @Override
    public PayTransInformationModel clone() {
        PayTransInformationModel model = null;
        try {
            model = (PayTransInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
