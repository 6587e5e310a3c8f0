/*
 * Holds a server result code, -1 until set, and its message.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;

public class PayServerResult extends ViewModel {

    public int result = -1;

    public String reulstMessage = "";
}
