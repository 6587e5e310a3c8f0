/*
 * Holds the invoice options for a payment: whether an invoice is wanted, the delivery fee as a
 * PriceType, and whether that fee is already counted in the order total. None of the three fields
 * is marked required. A new instance starts with false, an empty PriceType and false.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 发票
 */
public class InvoiceInfoModel extends CtripBusinessBean implements Cloneable {
    public InvoiceInfoModel() {
        realServiceCode = "31002002";
    }

    /**
     * 是否需要发票
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean needInvoice = false;
    /**
     * 邮递成本
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType invoiceDeliveryFee = new PriceType();
    /**
     * 邮寄费用是否包含在订单总价中
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean includeInTotalPrice = false;

    /**
     * Returns the super.clone() result, or null after logging any exception. invoiceDeliveryFee is
     * not cloned separately, so the copy's fee object is whatever super.clone() leaves there.
     */
    @Override
    public InvoiceInfoModel clone() {
        InvoiceInfoModel result = null;
        try {
            result = (InvoiceInfoModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
