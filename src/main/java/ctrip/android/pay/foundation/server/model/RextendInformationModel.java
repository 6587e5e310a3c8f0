package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 请求扩展信息
 */
public class RextendInformationModel extends CtripBusinessBean implements Cloneable {
    public RextendInformationModel() {
        realServiceCode = "31002001";
    }

    @Override
    public RextendInformationModel clone() {
        RextendInformationModel model = null;
        try {
            model = (RextendInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
