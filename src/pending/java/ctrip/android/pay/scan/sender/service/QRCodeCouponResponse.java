/*
 * Response bean for the coupon service code that QRCodeCouponRequest also sets. It carries a
 * result code, result and debug messages, a sub code and a list of QRCouponInfoModel coupons.
 * Annotations give each field its serializer index and protobuf tag, with the coupon list as a
 * repeated message. clone makes a copy whose coupon list is replaced with the one
 * PayBusinessListUtil.cloneList returns.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.PayBusinessListUtil;

import java.util.ArrayList;

public class QRCodeCouponResponse extends CtripBusinessBean implements Cloneable {
	
	/**
	 * Per the format string, 0 is success and 1 is failure. The field also starts at 0, so a bean
	 * never filled from a reply reads as success.
	 */
	@SerializeField(format = "0 = Success;1 = Fault =  失败;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int resultCode = 0;
	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String resultMessage = "";
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String debugMessage = "";
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
	public String subCode = "";
	/**
	 * Starts as an empty list, so it is not null at construction.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "QRCouponInfo", type = SerializeType.List)
	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<QRCouponInfoModel> couponList = new ArrayList<QRCouponInfoModel>();

	public QRCodeCouponResponse() {
		// Same code as QRCodeCouponRequest.
		super.realServiceCode = "31000322";
	}

	public QRCodeCouponResponse clone() {
		if (ASMUtils.getInterface("272d0898cb624f0615f537cbbb6275a1", 1) != null) {
			return (QRCodeCouponResponse) ASMUtils.getInterface("272d0898cb624f0615f537cbbb6275a1", 1).accessFunc(1, new Object[0], this);
		}
		QRCodeCouponResponse o = null;
		try {
			o = (QRCodeCouponResponse) super.clone();
						// super.clone copies only the list reference, so the copy is given the
						// list from cloneList instead.
						o.couponList = PayBusinessListUtil.cloneList(couponList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if super.clone threw. If only cloneList threw, the returned copy still shares
		// couponList with this bean.
		return o;
	}
}
