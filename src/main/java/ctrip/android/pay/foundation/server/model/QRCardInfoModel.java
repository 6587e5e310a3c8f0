/*
 * Describes one card available for QR-code payment: two identifier strings, an integer card type,
 * a bank code, bank item info, an integer status and a mobile number. The fields are plain data
 * with no validation or formatting here. The constructor sets realServiceCode, and clone copies
 * through the superclass, returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 二维码支付卡信息
 */
public class QRCardInfoModel extends CtripBusinessBean implements Cloneable {
    /**
     * Both card identifiers are strings defaulting to "", so a missing ID shows up as empty text,
     * not null.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardInfoId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardRecordID = "";

    /**
     * An integer code only; this class does not map it to any named card kind.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardType = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankcode = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankItemInfo = "";

    /**
     * Defaults to 0, which is indistinguishable from a status explicitly sent as 0.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int status = 0;

    /**
     * Held as the raw string received; no masking or format check happens in this class.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String mobile = "";

    /**
     * Every instance gets this realServiceCode at construction.
     */
    public QRCardInfoModel() {
        realServiceCode = "31000309";
    }

    @Override
    public QRCardInfoModel clone() {
        // A failure in the superclass clone is printed, and null is returned in place of a copy.
        QRCardInfoModel model = null;
        try {
            model = (QRCardInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
