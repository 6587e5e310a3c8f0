/*
 * Describes whether TakeSpend can be used and, if not, why. The reason is a code, one of the
 * constants 11 to 13 or -1 when none is set, with detail text and a toast message.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

public class PayTakeSpendUnUseInfo  extends ViewModel{
    /**
     *  主金额小于最小值
     */
    public static final int MAIN_LESS_LITMIT = 11;
    /**
     *  应付金额小于最小应付
     */
    public static final int STILLNEDD_LESS_LIMIT = 12;
    /**
     *  应付金额大于最大应付
     */
    public static final int STILLNEDD_EXCEED_CANUSE = 13;

    //当不可用时 原因
    public int unUseType = -1;
    //详情
    public String unUseContent = "";
    //不可用时的toast提示
    public String unUseToast = "";

    public boolean isCanUse = true;
}
