/*
 * Holds whether a credit deduction is available and the amount it covers, as two optional
 * serialized fields. The constructor sets realServiceCode; clone copies through the superclass and
 * returns null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 积分抵扣信息
 */
public class CreditDeductionInfomationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isAvailable = false;

    /**
     * Starts as a fresh PriceType, so a newly built instance never holds null here. Clone adds no
     * copying of its own, so whether a clone shares this object depends on the superclass.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType creditDefuctionPayAmout = new PriceType();
    /**
     * The same realServiceCode value is set by PayTransInformationModel, PointRuleModel and
     * PointZoneModel.
     */
    public CreditDeductionInfomationModel() {
        realServiceCode = "31000101";
    }

    @Override
    public CreditDeductionInfomationModel clone() {
        CreditDeductionInfomationModel model = null;
        try {
            model = (CreditDeductionInfomationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
