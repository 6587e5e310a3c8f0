/*
 * Shows a half-screen form for entering a card's bill address and reports the result to a
 * listener. newInstance turns a transport model's bitmap into a BillAddressModel of required
 * fields and stores it in the arguments, and onCreate restores it if the field is empty.
 * initPresenter builds the presenter from that model, and getPayCardInfoView reads the input item
 * model back from the presenter to build the form view. The bottom button submits only input that
 * verifies, then leaves through clickKeyBack, which reports the saved data again.
 */
package ctrip.android.pay.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import ctrip.android.pay.bankcard.listener.IBillAddressWriteDoneListener;
import ctrip.android.pay.bankcard.presenter.PayBillAddressPresenter;
import ctrip.android.pay.bankcard.fragment.PayBaseCardHalfFragment;
import ctrip.android.pay.bankcard.view.PayBillAddressView;
import ctrip.android.pay.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.PayViewConfig;
import ctrip.android.pay.view.viewmodel.BillAddressModel;
import ctrip.android.pay.view.viewmodel.BillAddressTransModel;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ValidFragment")
public class PayBillAddressFragment extends PayBaseCardHalfFragment {

    /**
     * Optional; every call to it is skipped while it is null.
     */
    private IBillAddressWriteDoneListener writeDoneListener;
    private PayBillAddressView billAddressView;
    private BillAddressInputItemModel inputItemModel;
    /**
     * Null until newInstance sets it or onCreate restores it from the arguments.
     */
    private BillAddressModel billAddressModel = null;

    public static PayBillAddressFragment newInstance(BillAddressTransModel billAddressTransModel) {
        PayBillAddressFragment fragment = new PayBillAddressFragment();
        // The model is built from the transport data when the fragment is created, and also kept
        // in the arguments, so a fragment the system recreates gets it back in onCreate.
        fragment.billAddressModel = fragment.buildBillAddressModel(billAddressTransModel);
        Bundle arguments = new Bundle();
        arguments.putSerializable("billAddressModel", fragment.billAddressModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is checked first so a model set by newInstance is kept; only a recreated
        // fragment, whose field starts null, reads the serialized copy.
        if (billAddressModel == null && getArguments() != null) {
            billAddressModel = (BillAddressModel) getArguments().getSerializable("billAddressModel");
        }
        CtripInputMethodManager.hideSoftInput(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initPresenter() {
        // getPayCardInfoView reads the input item model from this presenter, so this must have run
        // before it.
        setMPayCardPresenter(new PayBillAddressPresenter(getContext(), billAddressModel));
    }

    @NotNull
    @Override
    public View getPayCardInfoView() {

        inputItemModel = (BillAddressInputItemModel) getMPayCardPresenter()
                .getCardInputItemModel();

        billAddressView = new PayBillAddressView(getActivity(), getMLogTraceViewModel(),
                inputItemModel, getMPayCardPresenter(), billAddressModel, lastItemCompleteListener());

        return billAddressView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setBottomEnable(true) is called only when the prefilled data already covers every field
        // that the input model requires; otherwise it is not called here.
        if (bindTitleListeners()) {
            setBottomEnable(true);
        }
    }

    /**
     * 判断所有需要填写的账单地址字段是否都已有数据
     */
    private boolean bindTitleListeners() {
        // A field fails only when it is both required and empty. Example: a required zip code with
        // an empty postNo makes the result false, but an empty city that is not required does not.
        return (!(TextUtils.isEmpty(billAddressModel.billAddressViewModel.postNo) && inputItemModel.isNeedZipCode())
                && !(TextUtils.isEmpty(billAddressModel.billAddressViewModel.country) && inputItemModel.isNeedCountry())
                && !(TextUtils.isEmpty(billAddressModel.billAddressViewModel.province) && inputItemModel.isNeedProvince())
                && !(TextUtils.isEmpty(billAddressModel.billAddressViewModel.city) && inputItemModel.isNeedCity())
                && !(TextUtils.isEmpty(billAddressModel.billAddressViewModel.address) && inputItemModel.isNeedAddress()));
    }

    /**
     * build billAddressModel for fragment use
     */
    private BillAddressModel buildBillAddressModel(BillAddressTransModel transModel) {

        BillAddressModel model;
        // A null transport model gives a default model, and buildModel is not called on it.
        if (transModel == null) {
            model = new BillAddressModel();
        } else {
            model = new BillAddressModel();
            // Each bit sets one required field: 1 phone, 2 post code, 4 email, 8 country, 16
            // province, 32 city, 64 detail address, 128 card holder. Example: 56 is 8+16+32, so
            // only country, province and city are required.
            int bit = transModel.billAddressBitMap;
            if ((bit & 1) == 1) {
                model.isNeedPhone = true;
            }
            if ((bit & 2) == 2) {
                model.isNeedPostCode = true;
            }
            if ((bit & 4) == 4) {
                model.isNeedEmail = true;
            }
            if ((bit & 8) == 8) {
                model.isNeedCountry = true;
            }
            if ((bit & 16) == 16) {
                model.isNeedProvince = true;
            }
            if ((bit & 32) == 32) {
                model.isNeedCity = true;
            }
            if ((bit & 64) == 64) {
                model.isNeedDetailAddress = true;
            }
            if ((bit & 128) == 128) {
                model.isNeedCardHolder = true;
            }
            // ID card type and number need both 256 and 512; a bitmap with only 256 turns on
            // neither.
            if ((bit & 256) == 256 && (bit & 512) == 512) {
                model.isNeedIdCardType = true;
                model.isNeedIdCardNumber = true;
            }
            model.emailRegex = transModel.emailRegex;
            model.countryList = transModel.countryList;
            if (transModel.billAddressViewModel != null) {
                // Stores the result of clone(), not the transport object's own reference.
                model.billAddressViewModel = transModel.billAddressViewModel.clone();
            }
            // The ID card type list is copied only if it is non-empty and contains a "|"
            // character; otherwise the model keeps its default.
            if(!TextUtils.isEmpty(transModel.iDCardTypeListForBillAddr) && transModel.iDCardTypeListForBillAddr.contains("|")){
                model.iDCardTypeListForBillAddr = transModel.iDCardTypeListForBillAddr;
            }
            model.buildModel();

        }
        return model;
    }

    @Override
    public void initView() {
        super.initView();
        getMRootView().getTitleView().setCloseSvgVisibility(View.GONE);
        getMRootView().getTitleView().setTitle(getTitleText(), View.VISIBLE);
        getMRootView().getBottomView().setTextView(getBottomText());

    }

    @Override
    public void onBottomClickListener(@NotNull View view) {
        // Without a listener the tap does nothing.
        if (billAddressModel != null
                && writeDoneListener != null) {
            // 生成验证后的实体类
            BillAddressViewModel vm = billAddressView.verifyInputItems();
            // A null result from verifyInputItems leaves the form open and reports nothing.
            if (vm != null) {
                billAddressView.hideSoftInputFromWindow();
                if (writeDoneListener != null){
                    writeDoneListener.onWriteDone(vm, false);
                }
                // clickKeyBack also reports saveBillAddressData() with true, so a successful
                // submit gives the listener two calls: the verified model with false, then the
                // saved data with true.
                clickKeyBack();
            }

        }

    }

    public void setWriteDoneListener(IBillAddressWriteDoneListener writeDoneListener) {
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
    public void clickKeyBack(){
        super.clickKeyBack();
        if (writeDoneListener!=null){
            writeDoneListener.onWriteDone(billAddressView.saveBillAddressData(),true);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        billAddressView.onDestroy();
    }

    @Override
    public int getContentHeight() {

        // Five or fewer items get 510 dp and more get 603 dp, converted to device pixels; for
        // example, six items give the 603 dp height.
        if (billAddressView.getItemCount() <= 5) {
            return DeviceUtil.getPixelFromDip(510);
        }
        return DeviceUtil.getPixelFromDip(603);
    }

    @Override
    public void initParams() {
        super.initParams();
        PayViewConfig.TagConfig config = null;
        config.tagName = getTagName();
    }
}
