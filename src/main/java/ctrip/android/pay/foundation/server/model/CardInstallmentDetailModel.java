/*
 * A server bean for one installment entry, with int, string and PriceType fields that are all
 * optional on the wire. Each field's ProtoBufferField tag is its SerializeField index plus one;
 * for example, dueAmt at index 3 has tag 4. The constructor fixes realServiceCode, and clone
 * copies through super.clone.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 卡分期明细
 */
public class CardInstallmentDetailModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int insNum = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String type = "";

    /**
     * status is an int here, while CardInstallmentModel keeps its status as a string.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int status = 0;

    /**
     * Price fields use SerializeType.Price and the Price proto type, and they start as new
     * PriceType objects rather than null.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType dueAmt = new PriceType();

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType dueFee = new PriceType();

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType totalAmt = new PriceType();

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType totalFee = new PriceType();
    /**
     * Set in the constructor, so every instance carries this code.
     */
    public CardInstallmentDetailModel() {
        realServiceCode = "31101104";
    }

    /**
     * The PriceType fields are not copied one by one, so the clone holds whatever references
     * super.clone gives it.
     */
    @Override
    public CardInstallmentDetailModel clone() {
        CardInstallmentDetailModel model = null;
        try {
            model = (CardInstallmentDetailModel) super.clone();
        } catch (Exception e) {
            // On failure the trace is printed and null is returned, not thrown.
            e.printStackTrace();
        }
        return model;
    }
}
