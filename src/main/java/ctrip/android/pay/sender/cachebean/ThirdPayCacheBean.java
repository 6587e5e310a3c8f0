/*
 * Holds the third-party payment type, an alipayType code and a URL as three public cache fields.
 */
package ctrip.android.pay.sender.cachebean;

import ctrip.android.pay.sender.enumclass.CtripPayThirdType;
import ctrip.business.cache.CacheBean;

public class ThirdPayCacheBean extends CacheBean {
	public CtripPayThirdType thridPartyType;// 第三方支付类型
	public int alipayType;
	public String url;
}
