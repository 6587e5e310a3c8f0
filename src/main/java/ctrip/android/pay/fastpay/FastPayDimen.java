/*
 * Holds the fixed pixel height for fast-pay half-screen panels. It is read once, when the class
 * loads.
 */
package ctrip.android.pay.fastpay;

import ctrip.android.pay.foundation.util.PayResourcesUtilKt;

/**
 * @Description: 支付控件尺寸
 */
public class FastPayDimen {
    public static final int contentHeight = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.pay_dimen_561dp); // 弹起半屏的高度

}
