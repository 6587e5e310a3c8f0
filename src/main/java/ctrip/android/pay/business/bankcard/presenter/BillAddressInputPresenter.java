/*
 * Builds a new BillAddressInputItemModel from the bill address flags on each getViewModel call,
 * giving the view its set of required inputs.
 */
package ctrip.android.pay.business.bankcard.presenter;

import ctrip.android.pay.business.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.business.ViewModel;

import org.jetbrains.annotations.NotNull;

public class BillAddressInputPresenter implements ViewModelProvider {

    private BillAddressModel billAddressModel;

    public BillAddressInputPresenter(BillAddressModel billAddressModel) {
        this.billAddressModel = billAddressModel;
    }

    @NotNull
    @Override
    public ViewModel getViewModel() {
        // Only six flags carry over: post code (as zip code), email, country, province, city and
        // detail address (as address). The phone, card holder and ID flags are not passed on, and
        // a false flag is left untouched rather than set.
        BillAddressInputItemModel model = new BillAddressInputItemModel();
        if (billAddressModel.isNeedPostCode) {
            model.setNeedZipCode(true);
        }
        if (billAddressModel.isNeedEmail) {
            model.setNeedEmail(true);
        }
        if (billAddressModel.isNeedCountry) {
            model.setNeedCountry(true);
        }
        if (billAddressModel.isNeedProvince) {
            model.setNeedProvince(true);
        }
        if (billAddressModel.isNeedCity) {
            model.setNeedCity(true);
        }
        if (billAddressModel.isNeedDetailAddress) {
            model.setNeedAddress(true);
        }
        return model;
    }
}
