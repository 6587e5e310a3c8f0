/*
 * Carries two integers, a scenario type and a category, sent as tags 1 and 2. PayListSearchRequest
 * embeds it as scenarioInfoModel. The constructor sets the service code, and clone returns a typed
 * copy or null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 场景信息
 */
public class ScenarioInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * Both fields start at 0, and neither is range-checked or interpreted here.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int scenarioType = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int category = 0;
    public ScenarioInformationModel() {
        realServiceCode = "31000101";
    }

    /**
     * Returns null after printing the stack trace when super.clone throws.
     */
    @Override
    public ScenarioInformationModel clone() {
        ScenarioInformationModel model = null;
        try {
            model = (ScenarioInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
