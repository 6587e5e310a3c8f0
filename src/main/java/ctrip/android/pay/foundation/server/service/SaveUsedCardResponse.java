/*
 * Holds the reply to a save-used-card call as a result code and message, each bound to a
 * serializer index and the protobuf tag one above it. The constructor stamps the service code, and
 * clone catches any failure, prints it and returns null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 保存常用卡
 */
public class SaveUsedCardResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    /**
     * Starts as an empty string, not null, so string calls on it are fine until something assigns
     * null.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    public SaveUsedCardResponse() {
        realServiceCode = "31103204";
    }

    @Override
    public SaveUsedCardResponse clone() {
        SaveUsedCardResponse model = null;
        try {
            model = (SaveUsedCardResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
