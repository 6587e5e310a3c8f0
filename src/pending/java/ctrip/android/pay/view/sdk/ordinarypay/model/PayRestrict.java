/*
 * Describes which payment ways an order allows. Both way-type longs start at zero, and the card
 * segment list and all restriction strings stay null until assigned.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

import java.util.List;

/**
 * pay restrict
 */
public class PayRestrict extends ViewModel {

    public long payWayTypes; // PayWay

    public long subPayWayTypes; // sub PayWay

	/**
	 * 卡号段
	 */
	public List<String> cardNumSegments;

	/**
	 * 可用目錄
	 */
	public String enableCatalogs;

    /**
     * 支付方式白名單
     */
    public String whitePayWays;

    /**
     * 支付方式黑名單
     */
    public String blackPayWays;

    /**
     * 可用品牌
     */
    public String enableBrands;


}
