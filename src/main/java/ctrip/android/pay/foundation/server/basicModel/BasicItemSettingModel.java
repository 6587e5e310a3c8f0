/*
 * A server bean of five optional fields, each serialized under the SerializeField index and
 * ProtoBufferField tag shown, with the tag always one above the index. The int fields go out as
 * INT32 and itemValue goes out as a string. The constructor fixes realServiceCode, and clone
 * copies through super.clone.
 */
package ctrip.android.pay.foundation.server.basicModel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 展示设置项
 */
public class BasicItemSettingModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int itemType = 0;

    /**
     * Starts as an empty string, so a new bean has no null field.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String itemValue = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payType = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int tag = 0;

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardTypeId = 0;
    /**
     * Every new bean carries this service code before any field is set.
     */
    public BasicItemSettingModel() {
        realServiceCode = "31000101";
    }

    @Override
    public BasicItemSettingModel clone() {
        BasicItemSettingModel model = null;
        // If super.clone throws, the trace is printed and null is returned instead of an
        // exception, so callers have to check the result.
        try {
            model = (BasicItemSettingModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
