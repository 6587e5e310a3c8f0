/*
 * Carries five optional client-description fields for a payment service exchange, each tagged for
 * two encodings: a positional serialization index and a protobuf tag. The constructor stamps the
 * inherited realServiceCode, and clone produces a copy through the superclass. Callers read and
 * write the public fields directly, with no validation or derived values in between.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 客户端信息
 */
public class ClientInfoModel extends CtripBusinessBean implements Cloneable {
    /**
     * In every field here the protobuf tag equals the serialization index plus one (index 0 is tag
     * 1, through index 4 to tag 5). A new field should take index 5 and tag 6 so both encodings
     * stay in step.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int extendBitMap = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String clientInfoSource = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userSourceType = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sENameList = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userStatus = 0;
    /**
     * Every instance gets this fixed realServiceCode when built; nothing else in this class
     * changes it.
     */
    public ClientInfoModel() {
        realServiceCode = "31100301";
    }

    @Override
    public ClientInfoModel clone() {
        // Starts as null and stays null if the superclass clone throws; the exception is only
        // printed, so callers must check the result.
        ClientInfoModel model = null;
        try {
            model = (ClientInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
