/*
 * Holds a card info id and an ID card type as strings, plus two ints, flag and cardStatusMap, at
 * indexes 0 to 3 and tags 1 to 4. The constructor sets the service code, and clone returns a typed
 * copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 常用卡二次路由卡信息
 */
public class UsedCardSecondCardInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    /**
     * iDCardType is text, like idCardType in TravelerInfoModel, but the two field names differ in
     * case, so they are separate identifiers in Java.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDCardType = "";

    /**
     * flag starts at 0 and is not interpreted here.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int flag = 0;

    /**
     * cardStatusMap is a single INT32 that starts at 0; no bit tests happen in this class.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardStatusMap = 0;
    public UsedCardSecondCardInfoModel() {
        realServiceCode = "31003201";
    }

    /**
     * A failed copy yields null after the trace prints.
     */
    @Override
    public UsedCardSecondCardInfoModel clone() {
        UsedCardSecondCardInfoModel model = null;
        try {
            model = (UsedCardSecondCardInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
