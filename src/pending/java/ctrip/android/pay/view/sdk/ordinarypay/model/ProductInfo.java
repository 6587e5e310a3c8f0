/*
 * Holds one product's provider, currency and amount, each null until assigned.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * 訂單產品信息
 */
public class ProductInfo extends ViewModel {

	public String provider;

    public String currency;

	public BigDecimal amount;
}
