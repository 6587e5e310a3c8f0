/*
 * Models the reply to a QR-code payment submit as a bean whose public fields each carry two wire
 * mappings. SerializeField gives a field's index and type in the positional format, and
 * ProtoBufferField gives its protobuf tag, which is always the index plus one, so a new field must
 * continue both sequences. The constructor sets the service code the base bean reports, and clone
 * makes a shallow copy.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class QRCodeSubmitResponse extends CtripBusinessBean implements Cloneable {
    /**
     * The format text lists the codes: 0 success, 1 failure, 21 to 24 for a locked or wrong
     * payment password and failed fingerprint or rvcode checks, 97 to 99 for SMS and face risk
     * checks, 7 for high risk and 30 for a repeated payment.
     */
    @SerializeField(format = "0 = Success;1 = Fault =  失败;21:支付密码锁定;22:支付密码不正确;23:指纹支付验证失败;24: rvcode 验证失败;99 ：中风控 smscheck;98 ：中风控 人脸 check;97 ：人脸识别失败;7：高风控;30: 重复支付;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.INT32)
    public int resultCode = 0;
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String resultMessage = "";
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String debugMessage = "";
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String subCode = "";
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.STRING)
    public String payDetail = "";

    public QRCodeSubmitResponse() {
        super.realServiceCode = "31000321";
    }

    @Override
    public QRCodeSubmitResponse clone() {
        QRCodeSubmitResponse qRCodeSubmitResponse;
        try {
            qRCodeSubmitResponse = (QRCodeSubmitResponse) super.clone();
            return qRCodeSubmitResponse;
        } catch (Exception e) {
            // A failing base clone prints its trace and yields null, so callers must check the
            // copy for null.
            e.printStackTrace();
            return null;
        }
    }
}
