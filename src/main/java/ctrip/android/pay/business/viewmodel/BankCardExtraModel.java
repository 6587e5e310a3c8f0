/*
 * Holds a phone-number pattern string and a flag for showing a change icon.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

public class BankCardExtraModel extends ViewModel {

    public String phoneRegularExpression = "";

    public boolean isHasChangeIcon = false;
}
