/*
 * Plain view model saying why an option can't be used: a type code from the three constants,
 * message and toast text, and a usable flag; unUseType starts at -1, matching none.
 */
package ctrip.android.pay.view;

import ctrip.business.ViewModel;

public class PayTakeSpendUnUseInfo extends ViewModel {
    public static final int MAIN_LESS_LITMIT = 11;
    public static final int STILLNEDD_LESS_LIMIT = 12;
    public static final int STILLNEDD_EXCEED_CANUSE = 13;

    public int unUseType = -1;
    public String unUseContent = "";
    public String unUseToast = "";
    public boolean isCanUse = true;
}
