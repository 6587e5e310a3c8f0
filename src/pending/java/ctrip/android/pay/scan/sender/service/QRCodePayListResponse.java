/*
 * Response bean for the pay-list service code that QRCodePayListRequest also uses. It holds a
 * result code and messages, a default card record ID, lists of QRCardInfoModel cards and
 * QRCouponInfoModel coupons, touch-pay and order models, and a bank icon url. Index values fix the
 * positional order and tag values fix the protobuf field numbers. The two lists are repeated
 * messages and the two models are nullable classes. clone copies the bean, then replaces both
 * lists through PayBusinessListUtil.cloneList and each non-null model through its own clone, in
 * that order.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel;
import ctrip.android.pay.scan.sender.service.model.QROrderInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.PayBusinessListUtil;

import java.util.ArrayList;

public class QRCodePayListResponse extends CtripBusinessBean implements Cloneable {
	/**
	 * The format string lists 0 success, 1 failure, 5 no card and 6 no password; the default 0
	 * matches success.
	 */
	@SerializeField(format = "0: 成功;1: 失败;5：无卡;6：无密码;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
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
	 * Optional in the reply and empty by default, not null.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
	public String defaultCardRecordID = "";
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "QRCardInfo", type = SerializeType.List)
	@ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();
	@SerializeField(format = "", index = 6, length = 0, require = false, serverType = "QRCouponInfo", type = SerializeType.List)
	@ProtoBufferField(tag = 7, type = Datatype.MESSAGE, label = Label.REPEATED)
	public ArrayList<QRCouponInfoModel> couponList = new ArrayList<QRCouponInfoModel>();
	/**
	 * The only model field marked require = true. It still starts as a fresh instance, so it stays
	 * non-null until replaced.
	 */
	@SerializeField(format = "", index = 7, length = 0, require = true, serverType = "TouchPayInformation", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 8, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();
	/**
	 * Optional in the reply, yet also created at construction.
	 */
	@SerializeField(format = "", index = 8, length = 0, require = false, serverType = "QROrderInfo", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 9, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public QROrderInfoModel orderInfoModel = new QROrderInfoModel();
	@SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 10, type = Datatype.STRING, label = Label.OPTIONAL)
	public String bankIcoUrl = "";

	public QRCodePayListResponse() {
		// Same code as QRCodePayListRequest.
		super.realServiceCode = "31000320";
	}

	public QRCodePayListResponse clone() {
		if (ASMUtils.getInterface("a2b7b6d4af19ef6195530ba516746c70", 1) != null) {
			return (QRCodePayListResponse) ASMUtils.getInterface("a2b7b6d4af19ef6195530ba516746c70", 1).accessFunc(1, new Object[0], this);
		}
		QRCodePayListResponse o = null;
		try {
			o = (QRCodePayListResponse) super.clone();
			// The lists are handed to cloneList without a null check, unlike the two models below.
			o.bankCardList = PayBusinessListUtil.cloneList(bankCardList);
			o.couponList = PayBusinessListUtil.cloneList(couponList);
			// A model is cloned only when it is non-null; a null model stays null in the copy made
			// by super.clone.
			if (touchPayInfoModel != null) {
				o.touchPayInfoModel = touchPayInfoModel.clone();
			}
			if (orderInfoModel != null) {
				o.orderInfoModel = orderInfoModel.clone();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null only when super.clone throws. If a later step fails, the copy is still returned,
		// and any fields not yet replaced stay shared with this bean.
		return o;
	}
}
