/*
 * Carries one recommended payment option: recommendation text, status, category and level as
 * integers, plus brand, card, item, remark and bank identifiers as strings. The SerializeField
 * index runs from 0 to 8 in declaration order, and each ProtoBufferField tag is that index plus
 * one, so the two formats stay aligned. A new field therefore takes index 9 and tag 10 together.
 * The constructor sets the service code, and clone returns a typed copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 推荐支付方式
 */
public class RecommendModel extends CtripBusinessBean implements Cloneable {
    /**
     * Every string field starts as the empty string rather than null, so reads need no null check
     * unless a caller assigns null.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String recommendText = "";

    /**
     * recommendStatus, category and level are plain ints that start at 0; this class gives no
     * meaning to particular values and checks no range.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int recommendStatus = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int category = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandID = "";

    /**
     * sCardInfoId is a string key, unlike the int fields around it, so it must be compared with
     * equals rather than ==.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String itemname = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String remark = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankcode = "";

    /**
     * level is the last field, at index 8 and tag 9; the next free pair is 9 and 10.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int level = 0;
    /**
     * Shares its service code string with ScenarioInformationModel.
     */
    public RecommendModel() {
        realServiceCode = "31000101";
    }

    /**
     * If super.clone throws, the stack trace is printed and null is returned instead of an
     * exception propagating.
     */
    @Override
    public RecommendModel clone() {
        RecommendModel model = null;
        try {
            model = (RecommendModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
