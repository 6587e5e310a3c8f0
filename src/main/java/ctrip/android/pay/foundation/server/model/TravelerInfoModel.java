/*
 * Holds one traveler's name plus identity card name, type and number, all as strings at indexes 0
 * to 3 and tags 1 to 4. PayListSearchRequest sends a list of these as travelerInfoList. The
 * constructor sets the service code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 出行人信息
 */
public class TravelerInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String name = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String idName = "";

    /**
     * idCardType is a string, not an int, so it must be compared by value with equals.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String idCardType = "";

    /**
     * No format or length check is applied to idCardNumber here.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String idCardNumber = "";
    public TravelerInfoModel() {
        realServiceCode = "31101301";
    }

    /**
     * Null comes back, after the stack trace, when super.clone throws.
     */
    @Override
    public TravelerInfoModel clone() {
        TravelerInfoModel model = null;
        try {
            model = (TravelerInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
