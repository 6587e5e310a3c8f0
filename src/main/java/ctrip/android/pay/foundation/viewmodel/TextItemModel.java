/*
 * Key and value string pair, both empty by default.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;

public class TextItemModel extends ViewModel {
    public String Key = "";
    public String Value = "";
}
