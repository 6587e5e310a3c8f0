/*
 * Describes the body sent to submit a scanned QR code payment: version, platform, the code
 * content, a passport model, card and coupon lists, and two risk-check strings. Each field carries
 * two parallel mappings: a positional index for the SerializeField format and a protobuf tag that
 * is always the index plus one, so adding a field means extending both sequences. clone builds a
 * copy whose passport model and lists are replaced rather than left shared, so the copy can be
 * changed before it is sent again.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.PayBusinessListUtil;

import java.util.ArrayList;

public class QRCodeSubmitRequest extends CtripBusinessBean implements Cloneable {
    /*
     * 协议版本号
     */
    @SerializeField(index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4, format = "")
    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
    public int serviceVersion = 0;

    /*
     * 请求的操作平台
     * 1=IOS_Native;
     * 2=Android_Native;
     * 3=IOS_Hybrid;
     * 4=Android_Hybrid;
     * 5=H5;
     * 6=WindowsPhone_Native;
     * 7=WindowsPhone_Hybrid
     */
    @SerializeField(index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.INT32)
    public int platform = 0;

    /**
     * Marked required but defaulted to an empty string, so it stays non-null unless a caller
     * assigns null.
     */
    @SerializeField(index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String source = "";

    /*
     * 二维码内容
     */
    @SerializeField(index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
    public String url = "";
    
	/**
	 * The two annotations come in the reverse order from the other fields, but the mapping keeps
	 * the pattern: index 4, tag 5, a nullable nested message.
	 */
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.MESSAGE)
    @SerializeField(index = 4, length = 0, require = false, serverType = "PassportInformation", type = SerializeType.NullableClass, format = "")
    public PassportInformationModel passPortModel = new PassportInformationModel();
	
	/**
	 * A repeated message in protobuf and a List typed by its server name in the other format; it
	 * starts as an empty list rather than null.
	 */
	@ProtoBufferField(tag = 6, label = Label.REPEATED, type = Datatype.MESSAGE)
    @SerializeField(index = 5, length = 0, require = false, serverType = "QRCardInfo", type = SerializeType.List, format = "")
    public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();
	
	@ProtoBufferField(tag = 7, label = Label.REPEATED, type = Datatype.MESSAGE)
    @SerializeField(index = 6, length = 0, require = false, serverType = "QRCouponInfo", type = SerializeType.List, format = "")
    public ArrayList<QRCouponInfoModel> couponList = new ArrayList<QRCouponInfoModel>();
	
	/*
     * 风控验证码
     */
    @SerializeField(index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 8, label = Label.OPTIONAL, type = Datatype.STRING)
    public String rvCode = "";
    
    /*
     * 风控参数
     */
    @SerializeField(index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 9, label = Label.OPTIONAL, type = Datatype.STRING)
    public String refId = "";


    /**
     * The response class sets this same service code string.
     */
    public QRCodeSubmitRequest() {
        super.realServiceCode = "31000321";
    }

	@Override
	public QRCodeSubmitRequest clone(){
		// an installed hot-fix patch takes over this method
		if(ASMUtils.getInterface("235efe83e7e9bb0734038aa36e9f8db3", 1) != null)
			return (QRCodeSubmitRequest) ASMUtils.getInterface("235efe83e7e9bb0734038aa36e9f8db3", 1).accessFunc(1, new Object[0], this);
		// Starts as null, so if anything in the try block throws, the stack trace is printed and
		// null is returned; callers must check for it.
		QRCodeSubmitRequest newObj = null;
		try{
			// super.clone copies every field by reference; the String fields need nothing more,
			// but without the following steps the passport model and both lists would be shared
			// with the original.
			newObj = (QRCodeSubmitRequest) super.clone();
			// A null passport model stays null in the copy, because the shallow copy already holds
			// null.
			if(this.passPortModel !=null){
				newObj.passPortModel = this.passPortModel.clone();
			}
			// Both list fields are reassigned from cloneList instead of keeping the references
			// copied by super.clone.
			newObj.bankCardList =PayBusinessListUtil.cloneList(bankCardList);
			newObj.couponList =PayBusinessListUtil.cloneList(couponList);
		}catch(Exception e){
			e.printStackTrace();
		}
		return newObj;
	}
}
