/*
 * Holds one order's data for a pay request: order id, an extended long id, a description, a
 * currency code, a PriceType amount, an external number, bill and recall settings, and
 * paymentNotify. Fields are public and are read or written directly. Each carries a SerializeField
 * index from 0 to 8, and paymentNotify alone also has a ProtoBufferField tag. The constructor sets
 * realServiceCode on the base, and clone copies through super.clone.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 订单信息
 */
public class PayOrderInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * Index 8 follows recallType at 7, so a new field would take index 9.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentNotify = "";

    public PayOrderInformationModel() {
        super.realServiceCode = "31000301";
    }

    /**
     * orderID, currency and orderAmount are the only fields here marked require = true.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int orderID = 0;
    /**
     * Kept as a long typed SerializeType.Int20, unlike orderID, which is an int typed Int10.
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    public long orderIDExtend = 0;
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String orderDesc = "";
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String currency = "";
    /**
     * Starts as a fresh PriceType, never null; clone adds no step of its own for this object,
     * unlike the list fields in PayRestrictEntityModel.
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType orderAmount = new PriceType();
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String externalNo = "";
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean autoApplyBill = false;
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String recallType = "";

    /**
     * On an exception from super.clone, it is logged and the method returns null instead of
     * throwing.
     */
    public PayOrderInformationModel clone() {
        PayOrderInformationModel newPayOrderInformationModel = null;
        try {
            newPayOrderInformationModel = (PayOrderInformationModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayOrderInformationModel;
    }

}
