/*
 * Reminder text with red and bold flags, both boxed Booleans that start as false rather than null.
 */
package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

/**
 * @功能描述 支付提醒
 */
public class PayRemindModel extends ViewModel {
    public String text;                             // 标题
    public Boolean isRed = false;                   // 是否红色
    public Boolean isBold = false;                  // 是否加粗
}
