/*
 * ViewModel carrying one custom header entry as title, content and tag strings.
 */
package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

/**
 * 支付自定义抬头Model
 */
public class PayCustomTitleModel extends ViewModel {
    public String title;// 抬头名称
    public String content;// 抬头内容
    public String tag;// 类型
}
