/*
 * Describes one points-deduction rule: brand and card IDs, points consumed, the amount used, a
 * sort number, bank details and a description. Only getUseAmountLong interprets any of these
 * values; the others are kept as received. The constructor sets realServiceCode, and clone copies
 * through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 积分规则
 */
public class PointRuleModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoIds = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String consumePoint = "";

    /**
     * Stored as text. getUseAmountLong is the only place that turns it into a number.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String useAmount = "";

    /**
     * Sort number as an int defaulting to 0. This class does no ordering of its own.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int sortNo = 0;

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankCode = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankName = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankCardType = "";

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String ruleDesc = "";
    /**
     * The used amount as a number, or null when it is not one.
     */
    public Long getUseAmountLong() {
        // Long.parseLong accepts only an optional sign followed by decimal digits. So "300" gives
        // 300 and "+5" gives 5, while "12.5", " 300" and the default "" all throw.
        try {
            return Long.parseLong(useAmount);
        } catch (NumberFormatException e) {
            // Every parse failure maps to null. This includes a null useAmount and an overflowing
            // value such as "9223372036854775808", so callers must check for null before unboxing.
            return null;
        }
    }

    /**
     * Shares this realServiceCode value with PointZoneModel, CreditDeductionInfomationModel and
     * PayTransInformationModel.
     */
    public PointRuleModel() {
        realServiceCode = "31000101";
    }

    @Override
    public PointRuleModel clone() {
        // If the superclass clone throws, the trace is printed and null is returned.
        PointRuleModel model = null;
        try {
            model = (PointRuleModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
