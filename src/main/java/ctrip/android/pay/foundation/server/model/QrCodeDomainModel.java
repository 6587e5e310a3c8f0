package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 二维码域名
 */
public class QrCodeDomainModel extends CtripBusinessBean implements Cloneable {
    public QrCodeDomainModel() {
        realServiceCode = "31004402";
    }

    @Override
    public QrCodeDomainModel clone() {
        QrCodeDomainModel model = null;
        try {
            model = (QrCodeDomainModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
