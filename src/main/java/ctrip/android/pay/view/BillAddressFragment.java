/*
 * Hosts the bill-address form. newInstance decodes a BillAddressTransModel into a BillAddressModel
 * and also stores that model in the fragment arguments. onCreateView rebuilds the
 * IdCardChooserLauncher and a BillAddressLayout around the model, then hands the layout the
 * write-done listener. The listener is not kept in the arguments, so it must be set through
 * setmWriteDoneListener before onCreateView runs. The ID-card list dialog gets its content through
 * getCustomerView. onDetach and onDestroy release the helper and the layout.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel;
import ctrip.android.pay.discount.IdCardChooserLauncher;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;

public class BillAddressFragment extends CtripServiceFragment implements IOnKeyBackEvent,
        CtripCustomerFragmentCallBack {
    /**
     * The tag is the class's fully qualified name.
     */
    public final static String TAG = BillAddressFragment.class.getName();
    private BillAddressLayout layout = null;
    private BillAddressModel billAddressModel = null;
    private BillAddressLayout.WriteDoneListener writeDoneListener = null;
    /**
     * 选择证件类型helper
     */
    private IdCardChooserLauncher idCardListHelper = null;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BillAddressFragment() {
        super();
    }

    public static BillAddressFragment newInstance(BillAddressTransModel billAddressTransModel) {
        BillAddressFragment fragment = new BillAddressFragment();
        // The model is built here and also kept in the arguments, so a fragment the system
        // recreates gets it back in onCreateView.
        fragment.billAddressModel = fragment.toBillAddressModel(billAddressTransModel);
        Bundle arguments = new Bundle();
        arguments.putSerializable("billAddressModel", fragment.billAddressModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is null when the system recreates the fragment, so the model is read back from
        // the arguments. If there are no arguments either, the model stays null and is passed on
        // as null.
        if (billAddressModel == null && getArguments() != null) {
            billAddressModel = (BillAddressModel) getArguments().getSerializable("billAddressModel");
        }
        // A new helper is made every time the view is created, and the layout takes it as a
        // constructor argument, so it must exist before the layout.
        idCardListHelper = new IdCardChooserLauncher(this, billAddressModel);
        layout = new BillAddressLayout(this, billAddressModel, idCardListHelper);
        // This colours the decor view of the hosting activity's window, not just this fragment's
        // view.
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources()
                .getColor(R.color.pay_main_bg));
        // The listener is passed only here, so setting it after the view exists does not reach
        // this layout.
        layout.setmWriteDoneListener(writeDoneListener);
        return layout;
    }

    /**
     * 将transModel的信息转化到billAddressModel上
     */
    private BillAddressModel toBillAddressModel(BillAddressTransModel billAddressTransModel) {
        BillAddressModel billAddressModel;
        // A null transport model gives a default BillAddressModel, and buildModel is not called
        // for it.
        if (billAddressTransModel == null) {
            billAddressModel = new BillAddressModel();
        } else {
            billAddressModel = new BillAddressModel();
            // Each bit turns on one required field. For example, 0x45 = 0x40 | 0x4 | 0x1 sets
            // detail address, email and phone.
            int billAddressBitMap = billAddressTransModel.billAddressBitMap;
            if ((billAddressBitMap & 0x1) == 0x1) {
                billAddressModel.isNeedPhone = true;
            }
            if ((billAddressBitMap & 0x2) == 0x2) {
                billAddressModel.isNeedPostCode = true;
            }
            if ((billAddressBitMap & 0x4) == 0x4) {
                billAddressModel.isNeedEmail = true;
            }
            if ((billAddressBitMap & 0x8) == 0x8) {
                billAddressModel.isNeedCountry = true;
            }
            if ((billAddressBitMap & 0x10) == 0x10) {
                billAddressModel.isNeedProvince = true;
            }
            if ((billAddressBitMap & 0x20) == 0x20) {
                billAddressModel.isNeedCity = true;
            }
            if ((billAddressBitMap & 0x40) == 0x40) {
                billAddressModel.isNeedDetailAddress = true;
            }
            if ((billAddressBitMap & 0x80) == 0x80) {
                billAddressModel.isNeedCardHolder = true;
            }
            // Both 0x100 and 0x200 must be set, and then both ID-card fields are required. With
            // 0x100 alone, neither is required.
            if (((billAddressBitMap & 0x100) == 0x100)
                    && ((billAddressBitMap & 0x200) == 0x200)) {
                billAddressModel.isNeedIdCardType = true;
                billAddressModel.isNeedIdCardNumber = true;
            }

            // The regex and country list are assigned by reference, not copied.
            billAddressModel.emailRegex = billAddressTransModel.emailRegex;
            billAddressModel.countryList = billAddressTransModel.countryList;

            if (billAddressTransModel.billAddressViewModel != null) {
                // The form gets the result of clone() rather than the transport model's own view
                // model object.
                billAddressModel.billAddressViewModel = billAddressTransModel.billAddressViewModel.clone();
            }

            // The ID-card type list is taken only when it is non-empty and contains "|". Otherwise
            // the model keeps its own default.
            if (!TextUtils.isEmpty(billAddressTransModel.iDCardTypeListForBillAddr) && billAddressTransModel.iDCardTypeListForBillAddr.contains("|")) {
                billAddressModel.iDCardTypeListForBillAddr = billAddressTransModel.iDCardTypeListForBillAddr;
            }

            // This runs only after every flag, list and view model above has been assigned.
            billAddressModel.buildModel();
        }
        return billAddressModel;
    }

    @Override
    public View getCustomerView(String viewTag) {
        // Returns the ID-card list view only for this exact tag and only once the helper exists.
        // Every other case returns null.
        if ("DIALOT_ID_CARD_LIST".equals(viewTag) && idCardListHelper != null) {
            return idCardListHelper.getIdCardListView();
        }
        return null;
    }

    public void setmWriteDoneListener(BillAddressLayout.WriteDoneListener listener) {
        this.writeDoneListener = listener;
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Returns false, so a back key press is not consumed here.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The helper is null if onCreateView never ran.
        if (idCardListHelper != null) {
            idCardListHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout is null if the view was never created.
        if (layout != null) {
            layout.onDestroy();
        }

    }
}
