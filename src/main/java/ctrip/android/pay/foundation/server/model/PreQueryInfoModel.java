/*
 * Declares no serialized fields of its own, so an instance carries only inherited state plus the
 * realServiceCode set in its constructor. Clone copies through the superclass and returns null on
 * failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 预查询信息
 */
public class PreQueryInfoModel extends CtripBusinessBean implements Cloneable {
    public PreQueryInfoModel() {
        realServiceCode = "31002001";
    }

    @Override
    public PreQueryInfoModel clone() {
        PreQueryInfoModel model = null;
        try {
            model = (PreQueryInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
