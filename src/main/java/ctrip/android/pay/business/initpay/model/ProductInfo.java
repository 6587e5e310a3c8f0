package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * 支持的产品标识列表
 */
public class ProductInfo extends ViewModel {
    /**运营商*/
    public String provider;
    /**币种*/
    public String currency;
    /**金额*/
    public BigDecimal amount;
}
