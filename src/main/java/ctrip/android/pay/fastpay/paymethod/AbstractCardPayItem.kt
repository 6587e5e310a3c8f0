package ctrip.android.pay.fastpay.paymethod

/**
 * 银行卡条目
 */
abstract class AbstractCardPayItem : PayMethodItem()
