/*
 * Describes travel tickets usable as payment: a payment-way ID, a face value and an optional list
 * of PayTypeTravelTicketModel entries. Clone adds a separate copy step for the list only.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 旅游券信息
 */
public class TicketInformationModel extends CtripBusinessBean implements Cloneable{
	/** 支付方式ID */
	@SerializeField(serverType = "", type = SerializeType.Dynamic, require = true, length = 0, index = 0, format = "")
	public String paymentWayID = "";
	/** 面额 */
	@SerializeField(serverType = "", type = SerializeType.Price, require = true, length = 0, index = 1, format = "")
	public PriceType ticketAmount = new PriceType();
	/** 旅游券列表 */
	@SerializeField(serverType = "PayTypeTravelTicket", type = SerializeType.List, require = false, length = 0, index = 2, format = "")
	public ArrayList<PayTypeTravelTicketModel> travelTicketList = new ArrayList<PayTypeTravelTicketModel>();

	public TicketInformationModel(){
		// Same service code as ShowSortEntityModel and ThemeEntityModel.
		super.realServiceCode = "31000101";
	}

	@Override
	public TicketInformationModel clone() {
		TicketInformationModel retModel = null;
		try {
			retModel = (TicketInformationModel) super.clone();
			// Replaces the list reference carried over by super.clone with the result of
			// BusinessListUtil.cloneList. retModel is assigned before this line, so if cloneList
			// throws, the catch only logs and the method still returns the copy with the list
			// reference from super.clone.
			retModel.travelTicketList = BusinessListUtil.cloneList(travelTicketList);
		} catch (Exception e) {
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
	
}
