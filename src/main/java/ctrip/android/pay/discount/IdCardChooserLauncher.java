/*
 * Shows an ID-card dropdown, built from the bill address model's ID-type list, inside a fragment,
 * and exposes the dropdown's view. showAddressView must run before getAddressView because the
 * dropdown field starts null. launch, getIdCardListView and release only delegate to show, get and
 * detach.
 */
package ctrip.android.pay.discount;

import android.view.View;

import androidx.fragment.app.Fragment;

import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.view.IDCardDropdownView;
import ctrip.android.pay.view.IDCardSelectListener;

/**
 * 启动证件地址选择.
 */

public class IdCardChooserLauncher {
    private Fragment fragment = null;
    private BillAddressModel billAddressModel = null;
    private IDCardDropdownView addressView = null;

    public IdCardChooserLauncher(Fragment fragment, BillAddressModel billAddressModel) {
        this.fragment = fragment;
        this.billAddressModel = billAddressModel;
    }

    public void showAddressView(IDCardSelectListener listener, IDCardChildModel addressModel) {
        // The fragment must still be set: after detachFragment it is null and its context cannot
        // be read.
        addressView = new IDCardDropdownView(fragment.getContext(), billAddressModel.iDCardTypeListForBillAddr, listener, addressModel);
        addressView.showCardListDialog(fragment);
    }

    public View getAddressView() {
        return addressView.getView();
    }

    public void detachFragment() {
        // Drops only the fragment reference; the dropdown stays held.
        this.fragment = null;
    }

    // The names BillAddressView and BillAddressFragment call.
    public void launch(IDCardSelectListener listener, IDCardChildModel selected) {
        showAddressView(listener, selected);
    }

    public View getIdCardListView() {
        return getAddressView();
    }

    public void release() {
        detachFragment();
    }
}
