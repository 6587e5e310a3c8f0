/*
 * Declares no serialized fields of its own, so an instance carries only what CtripBusinessBean
 * holds plus the service code set in the constructor. clone returns a typed copy, or null if
 * copying throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 退款信息
 */
public class RefundInformationModel extends CtripBusinessBean implements Cloneable {
    public RefundInformationModel() {
        realServiceCode = "31001901";
    }

    @Override
    public RefundInformationModel clone() {
        RefundInformationModel model = null;
        try {
            model = (RefundInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
