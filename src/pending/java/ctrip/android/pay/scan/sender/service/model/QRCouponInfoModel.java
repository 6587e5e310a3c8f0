/*
 * One coupon entry, carried in the request's couponList: a description, a discount amount kept as
 * a string, an extension string and an integer status. The fields map to indexes 0 to 3 and
 * protobuf tags 1 to 4, and only status is marked required. clone makes a shallow copy, which is
 * enough because every field is a String or an int. If copying fails, it prints the trace and
 * returns null.
 */
package ctrip.android.pay.scan.sender.service.model;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QRCouponInfoModel extends CtripBusinessBean implements Cloneable{

    /*
     * 优惠券描述
     */
    @SerializeField(index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.STRING)
    public String desc = "";

    /*
     * 金额
     */
    @SerializeField(index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
    public String discountAmount = "";

    /*
     * 拓展字段
     */
    @SerializeField(index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String extend = "";

    /*
     * 优惠是否可用
     */
    @SerializeField(index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4, format = "")
    @ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.INT32)
    public int status = 0;


    /**
     * Sets a service code of its own, different from the one the request and response share.
     */
    public QRCouponInfoModel() {
        super.realServiceCode = "31000322";
    }

	@Override
	public QRCouponInfoModel clone(){
		// an installed hot-fix patch takes over this method
		if(ASMUtils.getInterface("42955dee47848ad1451764487101a322", 1) != null)
			return (QRCouponInfoModel) ASMUtils.getInterface("42955dee47848ad1451764487101a322", 1).accessFunc(1, new Object[0], this);
		// Remains null when super.clone throws, which makes the null return the only sign of
		// failure.
		QRCouponInfoModel newObj = null;
		try{
			newObj = (QRCouponInfoModel) super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return newObj;
	}
}
