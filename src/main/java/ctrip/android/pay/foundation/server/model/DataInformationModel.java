/*
 * Describes one extension data entry as twelve optional fields: integer codes for its type,
 * subtype, language, operation and sort, and strings for key, content, extension, payment way,
 * relation and version. Each field carries a serialization index and a protobuf tag one higher.
 * The constructor sets realServiceCode, and clone copies through the superclass, yielding null if
 * that fails. No method reads or combines the fields, so their meaning is left to callers.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 扩展数据项
 */
public class DataInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * Throughout this class, Int10 fields pair with protobuf INT32 and Dynamic fields pair with
     * STRING. Changing one annotation's type without the other would make the two encodings
     * disagree for that field.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int dataType = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int subDataType = 0;

    /**
     * Strings default to "" and ints to 0. A field the sender left out therefore looks the same as
     * one sent as "" or 0.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String key = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String content = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subContent = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String extend = "";

    /**
     * Kept as an integer code, not a locale string; this class does no conversion between the two.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int language = 0;

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int operationType = 0;

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentWayID = "";

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String relationID = "";

    /**
     * Only an integer slot; nothing in this class sorts by it or checks for duplicates.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int sort = 0;

    /**
     * This is the last pair, index 11 and tag 12; a new field would continue with index 12 and tag
     * 13.
     */
    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String version = "";
    /**
     * The realServiceCode set here differs from the values used by the other models in this
     * package.
     */
    public DataInformationModel() {
        realServiceCode = "31001103";
    }

    @Override
    public DataInformationModel clone() {
        // On any exception from the superclass clone, the trace is printed and null is returned in
        // place of a copy.
        DataInformationModel model = null;
        try {
            model = (DataInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
