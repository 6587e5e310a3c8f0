/*
 * Request bean for the used-card second routing call. Its constructor sets service code 31003201,
 * which is the same code its response bean sets. Five optional fields are written by the
 * serializer in index order under the matching protobuf tags, and clone copies the bean through
 * the base class.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.UsedCardSecondCardInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 常用卡二次路由
 */
public class UsedCardSecondRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    /**
     * orderId is a long, so it pairs Int20 with INT64 rather than the Int10 and INT32 pair used
     * for the int fields.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String selectedInsNum = "";

    /**
     * The nested card info starts as an empty model rather than null, and NullableClass with
     * MESSAGE marks it as an optional sub-message.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public UsedCardSecondCardInfoModel usedCardInfoModel = new UsedCardSecondCardInfoModel();
    public UsedCardSecondRequest() {
        realServiceCode = "31003201";
    }

    @Override
    public UsedCardSecondRequest clone() {
        // The copy comes from the base class's clone, and null is returned if that clone throws.
        UsedCardSecondRequest model = null;
        try {
            model = (UsedCardSecondRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
