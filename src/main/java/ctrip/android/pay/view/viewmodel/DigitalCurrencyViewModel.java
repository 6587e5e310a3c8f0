/*
 * Holds what is shown for a digital-currency payment option: its tag, the currency information,
 * and whether a password is set, which starts false.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.DigitalCurrencyInformationModel;
import ctrip.android.pay.foundation.server.model.TagShowModel;
import ctrip.business.ViewModel;

public class DigitalCurrencyViewModel extends ViewModel {
    public TagShowModel tagShowModel = new TagShowModel();
    public DigitalCurrencyInformationModel digitalCurrencyInformationModel = new DigitalCurrencyInformationModel();
    public boolean digitalCurrencyHasPassword = false;


}
