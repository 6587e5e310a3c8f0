/*
 * Holds a verify type together with the password and token used when saving a quick-pay password.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

public class FastPayPwdSaveModel extends ViewModel {

    /**
     * 校验类型
     */
    public int verifyType = 0;
    public String pwd = "";
    public String token = "";

}
