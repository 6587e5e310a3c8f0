/*
 * Plain data holder with the same email pattern, ID card type text, country list and address model
 * as BillAddressModel, but with an int billAddressBitMap (default 0) in place of the separate
 * flags.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillAddressTransModel extends ViewModel {
    public String emailRegex = "";
    public int billAddressBitMap = 0;
    public String iDCardTypeListForBillAddr = "";
    public List<CountryViewModel> countryList = new ArrayList<>();
    public BillAddressViewModel billAddressViewModel = new BillAddressViewModel();
}
