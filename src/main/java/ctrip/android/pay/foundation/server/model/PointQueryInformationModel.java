/*
 * Holds the result of a points query for deduction: a rule ID, lower and upper amount limits, a
 * maximum percentage, counting amount and step, a status, a point value and a points amount. Every
 * field except the integer pointStatus is a string, so any numeric comparison or step arithmetic
 * must happen after callers parse the text. The constructor sets realServiceCode, and clone copies
 * through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 积分抵扣查询信息
 */
public class PointQueryInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointRuleId = "";

    /**
     * The amount limits are strings, not numbers. An empty default of "" must be treated as absent
     * before parsing, because parsing "" as a number throws.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String atLeastAmount = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String atMostAmount = "";

    /**
     * The percentage is text as well, and no range between 0 and 100 is enforced here.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String atMostPercent = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointCountAmount = "";

    /**
     * Like the other counts and amounts, the step is a string that this class never parses. A step
     * of "0" or "" passes through unchanged.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointCountStep = "";

    /**
     * The one integer field here; it defaults to 0, the same value it takes when the sender leaves
     * it out.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int pointStatus = 0;

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointValue = "";

    /**
     * The last pair, index 8 and tag 9; a new field should take index 9 and tag 10.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointsAmount = "";
    /**
     * The realServiceCode set here is distinct from the other points models, which share a
     * different value.
     */
    public PointQueryInformationModel() {
        realServiceCode = "31101301";
    }

    @Override
    public PointQueryInformationModel clone() {
        // Null is returned when the superclass clone throws, after the trace is printed.
        PointQueryInformationModel model = null;
        try {
            model = (PointQueryInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
