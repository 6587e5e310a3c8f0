package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * 发票相关
 */
public class InvoiceInfo extends ViewModel {
    //是否需要发票
    public boolean needInvoice = false;
    //是否计入托底费用
    public boolean includeInTotalPrice = true;
    //发票寄送费用
    public BigDecimal invoiceDeliveryFee;
}
