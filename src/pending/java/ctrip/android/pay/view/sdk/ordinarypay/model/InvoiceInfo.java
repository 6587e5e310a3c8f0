package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * 发票申请需要的模型
 */
public class InvoiceInfo extends ViewModel {
    /**
     * 標注是否需要開發票，默認false
     */
    public boolean needInvoice = false;
    /**
     * 標注運送費用是否包含在訂單總價中
     */
    public boolean includeInTotalPrice = true;
    /**
     * 發票運送費用，默認為null，需要判空
     */
    public BigDecimal invoiceDeliveryFee;
}
