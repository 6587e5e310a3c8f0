/*
 * Turns the flags of a BillAddressModel into a new BillAddressInputItemModel on each getViewModel
 * call. The new model marks which bill address inputs are needed: zip code, email, country,
 * province, city and detail address.
 */
package ctrip.android.pay.business.bankcard.presenter;

import ctrip.android.pay.business.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.business.ViewModel;

import org.jetbrains.annotations.NotNull;

public class PayBillAddressPresenter implements IPayViewModelCallback {

    private BillAddressModel mBillAddressModel;

    public PayBillAddressPresenter(BillAddressModel billAddressModel) {
        mBillAddressModel = billAddressModel;
    }

    @NotNull
    @Override
    public ViewModel getViewModel() {
        // Only true flags are copied, so false ones leave the new model's own defaults in place.
        // The constructor argument must be non-null because it is read here.
        BillAddressInputItemModel model = new BillAddressInputItemModel();

        if(mBillAddressModel.isNeedPostCode){
            model.setNeedZipCode(true);
        }
        if(mBillAddressModel.isNeedEmail){
            model.setNeedEmail(true);
        }
        if (mBillAddressModel.isNeedCountry) {
            model.setNeedCountry(true);
        }
        if (mBillAddressModel.isNeedProvince) {
            model.setNeedProvince(true);
        }
        if (mBillAddressModel.isNeedCity) {
            model.setNeedCity(true);
        }
        if (mBillAddressModel.isNeedDetailAddress) {
            model.setNeedAddress(true);
        }

        return model;
    }

}
