/*
 * Holds the reply to the refund information query: a result code, a message, a debug message and a
 * list of refund models, with the same service code as RefundInforSearchRequest. Here the result
 * code is 0 for success and 1 for failure, the reverse of the result fields in the other replies.
 * clone gives the copy its own refund list.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.RefundInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 撤退款信息接口
 */
public class RefundInforSearchResponse extends CtripBusinessBean implements
		Cloneable {

	/**
	 * 0=成功;1=失败;
	 */
	@SerializeField(format = "0=成功;1=失败;", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	public int resultCode = 0;

	/**
	 * 错误信息
	 */
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";

	/**
	 * 调试信息
	 */
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String debugMessage = "";

	/**
	 * An optional list at position 3; it starts empty in a new instance, and clone replaces it
	 * through BusinessListUtil.cloneList.
	 */
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "RefundInformation", type = SerializeType.List)
	public ArrayList<RefundInformationModel> refundInfosList = new ArrayList<RefundInformationModel>();

	public RefundInforSearchResponse() {
		this.realServiceCode = "31001901";
	}

	@Override
	public RefundInforSearchResponse clone() {
		RefundInforSearchResponse obj = null;
		try {
			obj = (RefundInforSearchResponse) super.clone();
			obj.refundInfosList = BusinessListUtil.cloneList(this.refundInfosList);
		} catch (Exception e) {
			// The log call is the only trace of a failure: obj is null if super.clone failed, or a
			// copy that still holds its original list if cloneList threw.
			BusinessLogUtil.d("Exception", e);
		}
		return obj;
	}
}
