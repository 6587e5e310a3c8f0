/*
 * Pairs a scan-code record id with a card info id, both strings at tags 1 and 2. The constructor
 * sets the service code, and clone returns a typed copy, or null when copying throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 扫码记录
 */
public class ScanCodeInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String scanCodeId = "";

    /**
     * The field here is cardInfoId without the s prefix, unlike sCardInfoId in RecommendModel, so
     * code moving values between them must name each one exactly.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardInfoId = "";
    public ScanCodeInfoModel() {
        realServiceCode = "31000309";
    }

    /**
     * Callers get null, not an exception, if copying fails.
     */
    @Override
    public ScanCodeInfoModel clone() {
        ScanCodeInfoModel model = null;
        try {
            model = (ScanCodeInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
