/*
 * Carries a single domain string for QR-code handling. The constructor sets realServiceCode, and
 * clone copies through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 二维码域名
 */
public class QrCodeDomainModel extends CtripBusinessBean implements Cloneable {
    /** 域名，扫码地址以它开头时由支付处理 */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String domain = "";

    /**
     * This realServiceCode value is used by no other model in this package.
     */
    public QrCodeDomainModel() {
        realServiceCode = "31004402";
    }

    @Override
    public QrCodeDomainModel clone() {
        // If the superclass clone throws, this stays null and is returned as is.
        QrCodeDomainModel model = null;
        try {
            model = (QrCodeDomainModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
