/*
 * Shows a half-screen form for a card's billing address and reports the entered address to a
 * listener. newInstance turns the transfer model's bit map into "need" flags on a
 * BillAddressModel. The presenter turns those flags into an input item model, and the view built
 * from both owns the input fields. The finish button is enabled at start when every field the item
 * model asks for already has a value. Pressing it reports the verified address and closes the
 * page, and every close also reports the view's saved data, marked with true.
 */
package ctrip.android.pay.business.bankcard.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.bankcard.storage.CardStorage;
import ctrip.android.pay.business.bankcard.listener.BillAddressListener;
import ctrip.android.pay.business.bankcard.presenter.BillAddressInputPresenter;
import ctrip.android.pay.business.bankcard.presenter.ViewModelProvider;
import ctrip.android.pay.business.bankcard.view.PayCreditBillAddressView;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Title: PayBillAddressFragment
 * @ClassName: PayBillAddressFragment
 * @Description: 账单地址编辑
 */
@SuppressLint("ValidFragment")
public class PayBillAddressFragment extends PayBaseCardHalfFragment {

    /**
     * Created in getPayCardInfoView. onDestroy, getContentHeight and the button handlers all use
     * it, so they need that view to exist first.
     */
    private PayCreditBillAddressView billAddressView;
    /**
     * Set by newInstance, or read back from the arguments in onCreate after a recreation. The
     * presenter and the view share this one instance.
     */
    private BillAddressModel billAddressModel = null;
    private ViewModelProvider presenter = null;

    /**
     * The model is built here and also kept in the arguments, so a fragment the system recreates
     * gets it back in onCreate.
     */
    public static PayBillAddressFragment newInstance(BillAddressTransModel transModel) {
        final PayBillAddressFragment fragment = new PayBillAddressFragment();
        fragment.billAddressModel = fragment.buildBillAddressModel(transModel);
        Bundle arguments = new Bundle();
        arguments.putSerializable("billAddressModel", fragment.billAddressModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a model that newInstance already set, and reads the arguments only for a recreated
        // fragment.
        if (billAddressModel == null && getArguments() != null) {
            billAddressModel = (BillAddressModel) getArguments().getSerializable("billAddressModel");
        }
        // Hides the keyboard and keeps it hidden while the form opens.
        CtripInputMethodManager.hideSoftInput(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Holds the flags for which fields are required, and isRequiredFilled reads them.
     */
    private BillAddressInputItemModel inputItemModel;

    @Override
    public void initPresenter() {
        presenter = new BillAddressInputPresenter(billAddressModel);
    }

    @NotNull
    @Override
    public View getPayCardInfoView() {
        // Also sets inputItemModel, which isRequiredFilled reads later; this must run before
        // onActivityCreated.
        inputItemModel = (BillAddressInputItemModel) presenter.getViewModel();
        billAddressView = new PayCreditBillAddressView(getActivity(), getMLogTraceViewModel(), inputItemModel,
                presenter, billAddressModel, lastItemCompleteListener());
        return billAddressView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This only ever enables the button; when a field is missing, the button keeps whatever
        // state the base class gave it.
        if (isRequiredFilled()) {
            setBottomEnable(true);
        }
    }

    // 所有必填项均已填写时返回true
    private boolean isRequiredFilled() {
        // Each field passes when it has text or when its flag says it is not needed, and email is
        // not part of this check. For example, if only the zip code is needed and postNo is empty,
        // the first clause fails and the result is false.
        if ((!TextUtils.isEmpty(billAddressModel.billAddressViewModel.postNo) ||
                !inputItemModel.isNeedZipCode()) &&
                (!TextUtils.isEmpty(billAddressModel.billAddressViewModel.country) ||
                        !inputItemModel.isNeedCountry()) &&
                (!TextUtils.isEmpty(billAddressModel.billAddressViewModel.province) ||
                        !inputItemModel.isNeedProvince()) &&
                (!TextUtils.isEmpty(billAddressModel.billAddressViewModel.city) ||
                        !inputItemModel.isNeedCity()) &&
                (!TextUtils.isEmpty(billAddressModel.billAddressViewModel.address) ||
                        !inputItemModel.isNeedAddress())) {
            return true;
        } else {
            return false;
        }
    }

    private BillAddressModel buildBillAddressModel(BillAddressTransModel transModel) {

        BillAddressModel addressModel;
        if (transModel == null) {
            addressModel = new BillAddressModel();
        } else {

            addressModel = new BillAddressModel();
            // Each bit sets one flag. For example, 42 = 32 + 8 + 2 sets isNeedCity, isNeedCountry
            // and isNeedPostCode and sets no other flag here.
            int billAddressBitMap = transModel.billAddressBitMap;
            //按位与来过滤,1 手机
            if ((billAddressBitMap & 1) == 1) {
                addressModel.isNeedPhone = true;
            }
            //按位与来过滤,2 邮编
            if ((billAddressBitMap & 2) == 2) {
                addressModel.isNeedPostCode = true;
            }
            //按位与来过滤,4 邮箱
            if ((billAddressBitMap & 4) == 4) {
                addressModel.isNeedEmail = true;
            }
            //按位与来过滤,8 国家
            if ((billAddressBitMap & 8) == 8) {
                addressModel.isNeedCountry = true;
            }
            //按位与来过滤,16 省份
            if ((billAddressBitMap & 16) == 16) {
                addressModel.isNeedProvince = true;
            }
            //按位与来过滤,32 城市
            if ((billAddressBitMap & 32) == 32) {
                addressModel.isNeedCity = true;
            }
            //按位与来过滤,64 账单地址
            if ((billAddressBitMap & 64) == 64) {
                addressModel.isNeedDetailAddress = true;
            }
            //按位与来过滤,128 持卡人填写
            if ((billAddressBitMap & 128) == 128) {
                addressModel.isNeedCardHolder = true;
            }
            //按位与来过滤,256、512 证件类型和证件号码
            if ((billAddressBitMap & 256) == 256 && (billAddressBitMap & 512) == 512) {
                addressModel.isNeedIdCardType = true;
                addressModel.isNeedIdCardNumber = true;
            }

            addressModel.emailRegex = transModel.emailRegex;
            addressModel.countryList = transModel.countryList;

            if (transModel.billAddressViewModel != null) {
                // Stores a clone, so the form works on this model's own object rather than the
                // transfer model's.
                addressModel.billAddressViewModel = transModel.billAddressViewModel.clone();
            }

            if (!TextUtils.isEmpty(transModel.iDCardTypeListForBillAddr)) {
                String strItemList = transModel.iDCardTypeListForBillAddr;
                // A list with no "|" separator is not copied, and the model keeps its own value.
                if (strItemList.contains("|")) {
                    addressModel.iDCardTypeListForBillAddr = strItemList;
                }
            }

            // Runs last, after the flags, regex, country list, address and ID list are in place.
            addressModel.buildModel();
        }
        return addressModel;
    }

    @Override
    public void initView() {
        super.initView();
        // The title and button text come from getTitleText and getBottomText below.
        getMRootView().getTitleView().setTitle(getTitleText(), 0);
        getMRootView().getBottomView().setTextView(getBottomText());
    }

    @Override
    public void onBottomClickListener(@NotNull View view) {
        // Nothing happens unless both a model and a listener exist.
        if (billAddressModel != null && writeDoneListener != null) {
            BillAddressViewModel billAddressViewModel = billAddressView.verifyInputItems();
            // A null result means the inputs failed verification, so the page stays open.
            if (billAddressViewModel != null) {
                billAddressView.hideSoftInputFromWindow();
                if (writeDoneListener != null) {
                    writeDoneListener.onBillAddressChanged(billAddressViewModel, false);
                }
                // Closing goes through clickKeyBack, so right after the false call above the
                // listener also gets the view's saved data with true.
                clickKeyBack();
            }
        }
    }

    private BillAddressListener writeDoneListener;

    public void setWriteDoneListener(BillAddressListener writeDoneListener) {
        this.writeDoneListener = writeDoneListener;
    }

    @NotNull
    @Override
    public String getTitleText() {
        return PayResourcesUtilKt.getString(R.string.pay_bill_title_version_B);
    }

    @NotNull
    @Override
    public String getBottomText() {
        return PayResourcesUtilKt.getString(R.string.pay_bill_complete);
    }

    @Override
    public void clickKeyBack() {
        super.clickKeyBack();
        if (writeDoneListener != null) {
            // The true flag marks data reported on close, whether the close came from back or from
            // the finish button.
            writeDoneListener.onBillAddressChanged(billAddressView.saveBillAddressData(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billAddressView.onDestroy();
    }

    @Override
    public int getContentHeight() {
        // The default height is 510dp, and more than five items raise it to 603dp; for example,
        // six items give 603dp.
        int pixcel = DeviceUtil.getPixelFromDip(510.0F);
        int itemCount = billAddressView.getItemCount();
        if (itemCount > 5) {
            pixcel = DeviceUtil.getPixelFromDip(603.0F);
        }
        return pixcel;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Records this fragment's tag name in the shared card storage when its params are set up.
        CardStorage.INSTANCE.setCachedLabel(getTagName());
    }

}
