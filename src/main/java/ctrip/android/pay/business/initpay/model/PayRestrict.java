/*
 * Carries a pay order's payment restrictions: card number segments, allowed and blocked pay ways,
 * enabled catalogs and brands, plus long type values.
 */
package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

import java.util.List;

/**
 * 支付限制信息
 */
public class PayRestrict extends ViewModel {

    public List<String> cardNumSegments;
    public String whitePayWays;
    public String blackPayWays;
    public String enableCatalogs;
    public String enableBrands;
    /**白名单支付类型*/
    public long payWayTypes;
    /**白名单二级类型*/
    public long subPayWayTypes;
    /**黑名单支付类型*/
    public long blackPayWayTypes;
}
