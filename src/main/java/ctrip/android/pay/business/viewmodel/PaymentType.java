/*
 * Defines payment methods as distinct single-bit flags, each a different power of two, so several
 * can be combined in one int with bitwise OR. containPayType tests whether a combination includes
 * a given method.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/**
 * 支付方式，按位组合
 */

public class PaymentType extends ViewModel {
    public static final int NULL = 0;
    /**
     *   账户余额
     */
    public static final int TRAVEL = 1;

    /**
     *   银行卡
     */
    public static final int CREDIT = 2;
    /**
     *   现金
     */
    public static final int CASH = 16;

    /**
     *   积分担保
     */
    public static final int INTEGRAL_GUARANTEE = 128;


    /**
     *   钱包
     */
    public static final int WALLET = 64;

    /**
     *   TakeSpend
     */
    public static final int TAKE_SPEND = 512;

    /**
     * 第三方支付
     */
    public static final int THIRD_ALI = 4;
    public static final int THIRD_WECHAT = 8;

    public static final int THIRD_QQ_WALLET = 1024;

    public static final int THIRD_SAMSUNG_PAY = 2048;

    //百度钱包
    public static final int THIRD_BAIDU_WALLET = 256;

    // 微信代付
    public static final int THIRD_WECHAT_HELP_PAY = 16384;
    // QuickPass
    public static final int THIRD_QUICK_PASS_PAY = 32768;

    //小米支付
    public static final int THIRD_MI_PAY = 65536;

    public static final int THIRD_CCB_MOBILE = 8192;

    //华为钱包
    public static final int THIRD_HUAWEI_PAY = 131072;
    /**
     *  新卡
     */
    public static final int NEW_CREDIT_CARD = 262144;

    // 判断是否包含指定支付方式
    public static boolean containPayType(int paymentType, int contrast) {
        // True only when every bit of contrast is set in paymentType. For example, CREDIT|WALLET =
        // 66: 66 & 2 == 2 gives true, while 66 & 4 == 0 gives false. With contrast NULL (0), the
        // result is always true.
        return (paymentType & contrast) == contrast;
    }
}
