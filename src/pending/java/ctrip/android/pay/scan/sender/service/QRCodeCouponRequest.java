/*
 * Request bean for a coupon query. It sends the service version, platform code, source, url and a
 * list of QRCardInfoModel cards. Index values fix the field order for the positional serializer,
 * and tag values give the protobuf field numbers, with the card list sent as a repeated message.
 * The constructor sets the service code that QRCodeCouponResponse also uses. clone replaces the
 * copied list reference with the list returned by PayBusinessListUtil.cloneList.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.PayBusinessListUtil;

import java.util.ArrayList;

public class QRCodeCouponRequest extends CtripBusinessBean implements Cloneable {
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int serviceVersion = 0;
	/**
	 * The format string lists platform codes 1 to 7; the default 0 is not among them.
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
	public int platform = 0;
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String source = "";
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
	public String url = "";
	/**
	 * Optional when serializing. It starts as an empty list rather than null.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "QRCardInfo", type = SerializeType.List)
	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();

	public QRCodeCouponRequest() {
		// Same code as QRCodeCouponResponse.
		super.realServiceCode = "31000322";
	}

	public QRCodeCouponRequest clone() {
		if (ASMUtils.getInterface("00aa3d2b233a7b1a381d5925d25b852f", 1) != null) {
			return (QRCodeCouponRequest) ASMUtils.getInterface("00aa3d2b233a7b1a381d5925d25b852f", 1).accessFunc(1, new Object[0], this);
		}
		QRCodeCouponRequest o = null;
		try {
			o = (QRCodeCouponRequest) super.clone();
						// super.clone leaves both beans pointing at one list, so the copy is given
						// the list that cloneList returns instead.
						o.bankCardList = PayBusinessListUtil.cloneList(bankCardList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if super.clone threw. If super.clone succeeded but cloneList then threw, the
		// returned copy still shares bankCardList with this bean.
		return o;
	}
}
