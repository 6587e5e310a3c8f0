/*
 * Carries extra string fields and a selection flag, all starting empty or false.
 */
package ctrip.android.pay.view.viewmodel.thirdpay;

import ctrip.business.ViewModel;

public class ThirdPayExtendModel extends ViewModel {
    public String discount = "";
    public String url = "";
    public String phoneTailNumber = "";
    public boolean selected = false;
}
