/*
 * Models an order reference in a QR-code payment: a description, an amount, an order ID and a
 * request ID, all optional strings that start empty. Each field has a positional SerializeField
 * index and a protobuf tag one higher. The constructor sets the service code the base bean
 * reports, and clone gives a shallow copy, or null if the base clone throws.
 */
package ctrip.android.pay.qrcode.scan.sender.service.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class QROrderInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String desc = "";
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String amount = "";
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String orderID = "";
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String requestID = "";

    public QROrderInfoModel() {
        super.realServiceCode = "31000320";
    }

    @Override
    public QROrderInfoModel clone() {
        QROrderInfoModel qROrderInfoModel;
        try {
            qROrderInfoModel = (QROrderInfoModel) super.clone();
            return qROrderInfoModel;
        } catch (Exception e) {
            // The trace is printed and null is returned, so a caller using the copy must check it
            // for null.
            e.printStackTrace();
            return null;
        }
    }
}
