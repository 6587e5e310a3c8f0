/*
 * Groups PointRuleModel entries under a named zone with a description and a sort number. The rules
 * travel as a repeated message list beside the zone's own scalar fields. The constructor sets
 * realServiceCode, and clone copies through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 积分分区
 */
public class PointZoneModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String zoneName = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String zoneDesc = "";

    /**
     * Nothing in this class orders zones by this number or rules within a zone; it is only
     * carried.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int zoneSortNo = 0;

    /**
     * Starts empty, never null, on a fresh instance. Unlike couponInfoList in
     * FinanceExtendPayWayInformationModel, its serverType is left empty.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PointRuleModel> pointRulesList = new ArrayList<PointRuleModel>();
    public PointZoneModel() {
        realServiceCode = "31000101";
    }

    @Override
    public PointZoneModel clone() {
        // No copying of pointRulesList happens here, so whether a clone shares the list depends on
        // the superclass clone.
        PointZoneModel model = null;
        try {
            model = (PointZoneModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
