/*
 * Holds a gift-card payment: its payment-way id, a PriceType total, a password, and a list of
 * PayTravelTicketModel entries for the individual tickets. It has no ProtoBufferField tags, only
 * the four SerializeField indexes 0 to 3. clone calls super.clone and then gives the copy a list
 * from BusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 礼品卡（任我游、任我行、XORY）信息
 */
public class PayTicketInformationModel extends CtripBusinessBean implements Cloneable {
    public PayTicketInformationModel() {
        super.realServiceCode = "31000301";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType ticketAmount = new PriceType();
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String password = "";
    /**
     * Optional, unlike the three fields above; serverType PayTravelTicket matches the element
     * class without its Model suffix.
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "PayTravelTicket", type = SerializeType.List)
    public ArrayList<PayTravelTicketModel> travelTicketList = new ArrayList<PayTravelTicketModel>();

    /**
     * 深度拷贝
     */
    public PayTicketInformationModel clone() {
        PayTicketInformationModel newPayTicketInformationModel = null;
        try {
            newPayTicketInformationModel = (PayTicketInformationModel) super.clone();
            // If cloneList throws after super.clone succeeded, the exception is logged and the
            // partly built copy is returned; null is returned only when super.clone itself fails.
            newPayTicketInformationModel.travelTicketList = BusinessListUtil.cloneList(travelTicketList);
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayTicketInformationModel;
    }

}
