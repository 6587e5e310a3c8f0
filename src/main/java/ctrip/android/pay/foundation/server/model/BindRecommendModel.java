/*
 * Bean of four fields, each mapped twice. The SerializeField index fixes its order in one wire
 * format, and the ProtoBufferField tag places it in protobuf; the tag is always the index plus
 * one. The constructor stamps realServiceCode on the parent CtripBusinessBean. clone casts the
 * result of super.clone.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class BindRecommendModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String recommendText = "";

    /**
     * category is written as Int10 but recommendStatus as Int4, although both are Java ints.
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.INT32)
    public int category = 0;

    /**
     * brandID is the only field here with require=false. Like recommendText it defaults to an
     * empty string, not null.
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String brandID = "";


    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.INT32)
    public int recommendStatus = 0;
    /**
     * Only realServiceCode is set; every field value comes from its initializer.
     */
    public BindRecommendModel() {
        super.realServiceCode = "31002001";
    }
    /**
     * Any exception from super.clone is printed and swallowed, so callers can receive null.
     */
    @Override
    public BindRecommendModel clone() {
        BindRecommendModel cloneObj = null;
        try {
            cloneObj = (BindRecommendModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
