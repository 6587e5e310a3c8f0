/*
 * Describes one discount being submitted: a key and title, an integer type and status, an amount
 * held as PriceType, and an extend string. Fields line up at indexes 0 to 5 and tags 1 to 6.
 * discountAmount uses the Price type in both annotations, so its declared type must stay
 * PriceType. The constructor fixes the service code, and clone gives a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 提交的优惠信息
 */
public class SDiscountSubInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String discountKey = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String discountTitle = "";

    /**
     * discountType and discountStatus start at 0, and their values are not interpreted here.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int discountType = 0;

    /**
     * Each instance creates its own PriceType here, so the field is non-null until a caller
     * assigns null.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType discountAmount = new PriceType();

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int discountStatus = 0;

    /**
     * extend is carried as opaque text and is never parsed in this class.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String extend = "";
    /**
     * Uses the same service code string as TravelerInfoModel.
     */
    public SDiscountSubInformationModel() {
        realServiceCode = "31101301";
    }

    /**
     * Prints the trace and returns null when copying fails.
     */
    @Override
    public SDiscountSubInformationModel clone() {
        SDiscountSubInformationModel model = null;
        try {
            model = (SDiscountSubInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
