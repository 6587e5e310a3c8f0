/*
 * Models one coupon entry of a QR-code payment as a bean whose public fields carry both a
 * positional SerializeField mapping and a protobuf tag, each tag one above its index. The
 * constructor sets the service code the base bean reports, and clone gives a shallow copy, or null
 * if the base clone throws.
 */
package ctrip.android.pay.qrcode.scan.sender.service.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class QRCouponInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String desc = "";
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String discountAmount = "";
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String extend = "";
    /**
     * The only field marked require = true and the only integer; it stays 0 when the reply does
     * not fill it.
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.INT32)
    public int status = 0;

    public QRCouponInfoModel() {
        super.realServiceCode = "31000322";
    }

    @Override
    public QRCouponInfoModel clone() {
        QRCouponInfoModel qRCouponInfoModel;
        try {
            qRCouponInfoModel = (QRCouponInfoModel) super.clone();
            return qRCouponInfoModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
