/*
 * Holds the server's reply to the QR code submit call: a result code with its message, debug text,
 * a sub-code and a payment-detail string. As in the request, each field pairs a serialization
 * index with a protobuf tag equal to the index plus one. The constructor sets the same service
 * code as the request. clone returns a shallow copy, which is enough because every field is an int
 * or a String.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QRCodeSubmitResponse extends CtripBusinessBean implements Cloneable {
    /*
     * 业务状态，0表示成功
     * 21:支付密码锁定;
     * 22:支付密码不正确;
     * 23:指纹支付验证失败;
     * 24: rvcode 验证失败;
     * 99: 风控 smscheck;
     * 98: 风控 人脸 check;
     * 97: 人脸识别失败
     * 7：高风控;
     * 30: 重复支付;
     */
    @SerializeField(index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4, format = "0 = Success;" +
            "1 = Fault =  失败;" +
            "21:支付密码锁定;" +
            "22:支付密码不正确;" +
            "23:指纹支付验证失败;" +
            "24: rvcode 验证失败;" +
            "99 ：中风控 smscheck;" +
            "98 ：中风控 人脸 check;" +
            "97 ：人脸识别失败;" +
            "7：高风控;" +
            "30: 重复支付;")
    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
    public int resultCode = 0;

    /*
     * 业务结果描述
     */
    @SerializeField(index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
    public String resultMessage = "";

    /*
     * 调试信息
     */
    @SerializeField(index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String debugMessage = "";

    /**
     * Optional, with no documented values, and defaulted to an empty string rather than null.
     */
    @SerializeField(index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
    public String subCode = "";


    /*
     * 支付成功后的结果信息
     */
    @SerializeField(index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.STRING)
    public String payDetail = "";


    public QRCodeSubmitResponse() {
        super.realServiceCode = "31000321";
    }

	@Override
	public QRCodeSubmitResponse clone(){
		// an installed hot-fix patch takes over this method
		if(ASMUtils.getInterface("b5397e16c6b12131c70a8d957ef28af6", 1) != null)
			return (QRCodeSubmitResponse) ASMUtils.getInterface("b5397e16c6b12131c70a8d957ef28af6", 1).accessFunc(1, new Object[0], this);
		// Stays null if super.clone throws; the trace is then printed and null is returned, so
		// callers must handle a null copy.
		QRCodeSubmitResponse newObj = null;
		try{
			newObj = (QRCodeSubmitResponse) super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return newObj;
	}
}
