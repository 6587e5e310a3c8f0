/*
 * Builds a vertical billing-address form that creates only the fields the input-item model asks
 * for, in a fixed order: post code, email, country, province, city, detailed address. Each created
 * field is added to the layout, recorded in itemViews and registered as a CursorAutoNextModel, and
 * that list is handed to a CursorAutoNextHandler at the end of construction. Keyboard actions come
 * from billAddressModel.needShowInputList, where an entry's position decides Done versus Next.
 * verifyInputItems reads the current texts into a BillAddressViewModel, runs BillAddressVerifier,
 * highlights failing fields and returns null on any failure. Country is not typed: it opens a
 * half-screen list whose choice is written back into its bar.
 */
package ctrip.android.pay.bankcard.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.bankcard.callback.BillAddressCallback;
import ctrip.android.pay.bankcard.cursor.CursorAutoNextHandler;
import ctrip.android.pay.bankcard.holder.AddressItem;
import ctrip.android.pay.bankcard.holder.CityItem;
import ctrip.android.pay.bankcard.holder.CountryItem;
import ctrip.android.pay.bankcard.holder.EmailItem;
import ctrip.android.pay.bankcard.holder.PayCardInfoBarHolder;
import ctrip.android.pay.bankcard.holder.PostCodeItem;
import ctrip.android.pay.bankcard.holder.ProvinceItem;
import ctrip.android.pay.bankcard.fragment.ListChoiceForCountryFragment;
import ctrip.android.pay.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.constant.InputCheckResult;
import ctrip.android.pay.business.util.ViewHighlightUtil;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.view.BillAddressVerifier;
import ctrip.android.pay.view.utils.PayHalfScreenUtil;
import ctrip.android.pay.view.viewmodel.BillAddressModel;
import ctrip.android.pay.view.viewmodel.CountryViewModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.ViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * “消费地址”模块
 */
public class PayBillAddressView extends LinearLayout implements BillAddressHost {

    /**
     * Type codes compared with entries of needShowInputList in configureInputAction;
     * PAY_BILL_COUNTRY also marks the one field that never gets an IME action.
     */
    public static final int PAY_BILL_POST_CODE = 1;
    public static final int PAY_BILL_EMAIL = 2;
    public static final int PAY_BILL_COUNTRY = 3;
    public static final int PAY_BILL_PROVINCE = 4;
    public static final int PAY_BILL_CITY = 5;
    public static final int PAY_BILL_DETAIL_ADDRESS = 6;
    /**
     * Cast from the constructor's ViewModel; its isNeed* flags decide which holder fields below
     * are created, so any of them may stay null.
     */
    private BillAddressInputItemModel inputItemModel;
    private ArrayList<View> itemViews = new ArrayList();

    private PostCodeItem postCodeItem;
    private EmailItem emailItem;
    private CountryItem countryItem;
    private ProvinceItem provinceItem;
    private CityItem cityItem;
    private AddressItem addressItem;

    private Context context;
    private LogTraceViewModel logTraceViewModel;
    /**
     * One entry per created field, in display order; getItemCount reads its size and the cursor
     * handler receives this same list.
     */
    private List<CursorAutoNextModel> cursorModels = new ArrayList<>();
    private BillAddressCallback itemCallback;
    private BillAddressModel billAddressModel;

    /**
     * The ViewModel argument must be a BillAddressInputItemModel, otherwise the cast throws
     * ClassCastException. Items are built before bindCursorAutoNext so cursorModels is already
     * filled when the handler receives it.
     */
    public PayBillAddressView(Context context, LogTraceViewModel logTraceViewModel, ViewModel model, BillAddressCallback callback, BillAddressModel billAddressModel, CtripDialogHandleEvent event) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        this.logTraceViewModel = logTraceViewModel;
        this.inputItemModel = (BillAddressInputItemModel) model;
        this.itemCallback = callback;
        this.billAddressModel = billAddressModel;
        initItems();
        bindCursorAutoNext(event);
    }


    /**
     * The call order fixes the top-to-bottom order of the fields, the order of cursorModels, and
     * therefore the order focus moves in.
     */
    private void initItems() {
        itemViews.clear();
        initPostCodeItem();
        initEmailItem();
        initCountryItem();
        initProvinceItem();
        initCityItem();
        initAddressItem();
    }

    /**
     * Snapshots the current text of each created field; a field that was never created leaves its
     * BillAddressViewModel property at its default. Every holder's bar is assumed to be a
     * PayEditableInfoBar.
     */
    private BillAddressViewModel getBillAddressViewModel() {
        BillAddressViewModel billAddressViewModel = new BillAddressViewModel();
        if (postCodeItem != null) {
            billAddressViewModel.postNo = ((PayEditableInfoBar) postCodeItem.getInfoBarView()).getEditorText();
        }
        if (emailItem != null) {
            billAddressViewModel.email = ((PayEditableInfoBar) emailItem.getInfoBarView()).getEditorText();
        }
        if (countryItem != null) {
            billAddressViewModel.country = ((PayEditableInfoBar) countryItem.getInfoBarView()).getEditorText();
        }
        if (provinceItem != null) {
            billAddressViewModel.province = ((PayEditableInfoBar) provinceItem.getInfoBarView()).getEditorText();
        }
        if (cityItem != null) {
            billAddressViewModel.city = ((PayEditableInfoBar) cityItem.getInfoBarView()).getEditorText();
        }
        if (addressItem != null) {
            billAddressViewModel.address = ((PayEditableInfoBar) addressItem.getInfoBarView()).getEditorText();
        }
        return billAddressViewModel;
    }

    @Override
    public void hightLightView(@NotNull InputCheckResult checkResult, boolean isNeedScroll) {
        if (checkResult != null) {
            switch (checkResult.type) {
                case 25:
                    if (postCodeItem != null) {
                        postCodeItem.getInfoBarView().setSelected(true);
                        ViewHighlightUtil.highlight(postCodeItem.getInfoBarView(), isNeedScroll, false);
                    }
                    break;
                case 26:
                    if (emailItem != null) {
                        ViewHighlightUtil.highlight(emailItem.getInfoBarView(), isNeedScroll, false);
                    }
                    break;
                case 27:
                    if (countryItem != null) {
                        ViewHighlightUtil.highlight(countryItem.getInfoBarView(), isNeedScroll, false);
                    }
                    break;
                case 28:
                    if (provinceItem != null) {
                        ViewHighlightUtil.highlight(provinceItem.getInfoBarView(), isNeedScroll, true);
                    }
                    break;
                case 29:
                    if (cityItem != null) {
                        ViewHighlightUtil.highlight(cityItem.getInfoBarView(), isNeedScroll, false);
                    }
                    break;
                case 30:
                    if (addressItem != null) {
                        ViewHighlightUtil.highlight(addressItem.getInfoBarView(), isNeedScroll, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void resetHighLightView() {
        if (postCodeItem != null) {
            postCodeItem.getInfoBarView().setSelected(false);
        }
        if (emailItem != null) {
            emailItem.getInfoBarView().setSelected(false);
        }
        if (countryItem != null) {
            countryItem.getInfoBarView().setSelected(false);
        }
        if (provinceItem != null) {
            provinceItem.getInfoBarView().setSelected(false);
        }
        if (cityItem != null) {
            cityItem.getInfoBarView().setSelected(false);
        }
        if (addressItem != null) {
            addressItem.getInfoBarView().setSelected(false);
        }
    }

    @NotNull
    @Override
    public CreditCardViewPageModel savePageData(@NotNull CreditCardViewPageModel creditCardPageModel) {
        return null;
    }

    /**
     * Returns the raw snapshot without running BillAddressVerifier, unlike verifyInputItems.
     */
    public BillAddressViewModel saveBillAddressData() {
        return getBillAddressViewModel();
    }


    /**
     * Post code uses the multi-line IME flag as its input type and is prefilled from the saved
     * postNo.
     */
    private void initPostCodeItem() {
        if (inputItemModel.isNeedZipCode()) {
            postCodeItem = new PostCodeItem(context, logTraceViewModel);
            View itemView = postCodeItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_POST_CODE);
            setupEditorInput((PayEditableInfoBar) itemView, InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, billAddressModel.billAddressViewModel.postNo);
            addItemView(itemView,postCodeItem);
        }
    }

    /**
     * Email uses the email-address input variation and is prefilled from the saved email.
     */
    private void initEmailItem() {
        if (inputItemModel.isNeedEmail()) {
            emailItem = new EmailItem(context, logTraceViewModel);
            View itemView = emailItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_EMAIL);
            setupEditorInput((PayEditableInfoBar) itemView, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, billAddressModel.billAddressViewModel.email);
            addItemView(itemView, emailItem);
        }
    }

    /**
     * Country goes through setupChoiceField instead of setupEditorInput, so it gets no input type
     * and a click listener that opens the country list.
     */
    private void initCountryItem() {
        if (inputItemModel.isNeedCountry()) {
            countryItem = new CountryItem(context, logTraceViewModel);
            View itemView = countryItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_COUNTRY);
            setupChoiceField((PayEditableInfoBar) itemView, billAddressModel.billAddressViewModel.country);
            addItemView(itemView, countryItem);
        }
    }

    /**
     * Province, city and address also call adjustTitleLayout, since their text may wrap; post code
     * and email do not.
     */
    private void initProvinceItem() {
        if (inputItemModel.isNeedProvince()) {
            provinceItem = new ProvinceItem(context, logTraceViewModel);
            View itemView = provinceItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_PROVINCE);
            setupEditorInput((PayEditableInfoBar) itemView, InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, billAddressModel.billAddressViewModel.province);
            adjustTitleLayout((PayEditableInfoBar) itemView);
            addItemView(itemView, provinceItem);
        }
    }

    private void initCityItem() {
        if (inputItemModel.isNeedCity()) {
            cityItem = new CityItem(context, logTraceViewModel);
            View itemView = cityItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_CITY);
            setupEditorInput((PayEditableInfoBar) itemView, InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, billAddressModel.billAddressViewModel.city);
            adjustTitleLayout((PayEditableInfoBar) itemView);
            addItemView(itemView, cityItem);
        }
    }

    private void initAddressItem() {
        if (inputItemModel.isNeedAddress()) {
            addressItem = new AddressItem(context, logTraceViewModel);
            View itemView = addressItem.initView();
            configureInputAction(itemView, billAddressModel.needShowInputList, PAY_BILL_DETAIL_ADDRESS);
            setupEditorInput((PayEditableInfoBar) itemView, InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, billAddressModel.billAddressViewModel.address);
            adjustTitleLayout((PayEditableInfoBar) itemView);
            addItemView(itemView, addressItem);
        }
    }

    // 动态调整单行和多行时title样式
    private void adjustTitleLayout(final PayEditableInfoBar infoBar) {
        // Posting defers the check until the bar has been laid out, because EditText.getLineCount
        // only reflects wrapping once a layout exists. Both branches stretch the title to full
        // height; more than one line pins it to the top with 17dp top padding, otherwise it is
        // vertically centred with no top padding. It runs only from the init methods, not again
        // while typing.
        if (infoBar != null) {
            infoBar.post(new Runnable() {
                @Override
                public void run() {
                    CtripTextView titleTextView = infoBar.getTitleTextView();
                    EditText editText = infoBar.getmEditText();
                    if (editText != null && titleTextView != null) {
                        if (editText.getLineCount() > 1) {
                            LayoutParams layoutParams = (LayoutParams) titleTextView.getLayoutParams();
                            layoutParams.height = LayoutParams.MATCH_PARENT;
                            titleTextView.setLayoutParams(layoutParams);
                            titleTextView.setPadding(titleTextView.getPaddingLeft(), DeviceUtil.getPixelFromDip(17), titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());
                            titleTextView.setGravity(Gravity.TOP);
                        } else {
                            LayoutParams layoutParams = (LayoutParams) titleTextView.getLayoutParams();
                            layoutParams.height = LayoutParams.MATCH_PARENT;
                            titleTextView.setLayoutParams(layoutParams);
                            titleTextView.setPadding(titleTextView.getPaddingRight(), 0, titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());
                            titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adding to the layout, itemViews and cursorModels together keeps the three in the same order;
     * cardItem is always 0 here.
     */
    private void addItemView(View itemView, PayCardInfoBarHolder payCardInfoBarHolder) {
        addView(itemView);
        itemViews.add(itemView);
        addCursorAutoNextModel(payCardInfoBarHolder, 0);
    }

    /**
     * Sets the IME action and view tag from where type sits in inputList. Example with
     * [1,2,4,5,6]: type 1 is first, setImeActionByPosition gives Next, tag 1; type 6 is last,
     * Done, tag 0; type 4 is in between, Next, tag 0. A type absent from the list also falls into
     * the last branch. A null or empty list, or a view that is not a PayEditableInfoBar, sets
     * nothing and leaves the tag unset.
     */
    private void configureInputAction(View itemView, List<Integer> inputList, int type) {
        if (inputList == null) {
            return;
        }
        int siteCount = inputList.size();
        if (siteCount == 0 || itemView == null || !(itemView instanceof PayEditableInfoBar)) {
            return;
        }
        int firstSite = inputList.get(0);
        int lastSite = inputList.get(siteCount - 1);

        // Stays 0 with a single entry; no type code is 0, so it then never matches in
        // setImeActionByPosition.
        int preSecondlySite = 0;
        if (siteCount > 1) {
            preSecondlySite = inputList.get(siteCount - 2);
        }

        if (siteCount == 1 && firstSite == type) {
            //唯一
            applyImeOption(itemView, EditorInfo.IME_ACTION_DONE, type);
            itemView.setTag(0);
        } else if (siteCount > 1 && firstSite == type) {
            //首项
            setImeActionByPosition(itemView, type, lastSite, preSecondlySite);
            itemView.setTag(1);
        } else if (siteCount > 1 && lastSite == type) {
            //尾项
            applyImeOption(itemView, EditorInfo.IME_ACTION_DONE, type);
            itemView.setTag(0);
        } else {
            //其他
            itemView.setTag(0);
            setImeActionByPosition(itemView, type, lastSite, preSecondlySite);
        }
    }

    /**
     * When the last entry is country, which takes no typed input, the second-to-last field is the
     * last typed one and gets Done. Example with [1,2,3]: type 2 gives Done, type 1 gives Next.
     */
    private void setImeActionByPosition(View itemView, int type, int lastSite, int preSecondlySite) {
        if (preSecondlySite == type && lastSite == PAY_BILL_COUNTRY) {
            applyImeOption(itemView, EditorInfo.IME_ACTION_DONE, type);
        } else {
            applyImeOption(itemView, EditorInfo.IME_ACTION_NEXT, type);
        }
    }

    // 国家项为选择项，不设置IME动作
    private void applyImeOption(View itemView, int next, int type) {
        // The parameter named next carries whichever EditorInfo action was chosen, Done or Next.
        if (type != PAY_BILL_COUNTRY
                && itemView != null
                && itemView instanceof PayEditableInfoBar) {
            ((PayEditableInfoBar) itemView).setImeOptions(next);
        }
    }

    /**
     * An inputType of 0 keeps the bar's own input type, and a null or empty saved value leaves the
     * field empty rather than overwriting it.
     */
    private void setupEditorInput(PayEditableInfoBar infoBar, int inputType, String inputText) {
        if (infoBar != null) {
            if (inputType != 0) {
                infoBar.setInputType(inputType);
            }
            infoBar.setMoreLine();
            if (!TextUtils.isEmpty(inputText)) {
                infoBar.setEditorText(inputText);
            }
            infoBar.setMaxLength(-1);
        }
    }

    /**
     * Turns the country bar into a tap target: arrow shown, edit focus cleared and touch
     * interception on, so taps reach the click listener instead of opening the keyboard.
     */
    private void setupChoiceField(PayEditableInfoBar infoBar, String inputText) {
        if (infoBar != null) {
            infoBar.setHasArrow(true);
            infoBar.setMoreLine();
            infoBar.clearEditFource();
            infoBar.setIsNeedIntercept(true);
            infoBar.setEnabled(true);
            infoBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are ignored so the list fragment is not opened twice.
                    if (!CheckDoubleClick.isFastDoubleClick()) {
                        // The host context must be a CtripBaseActivity; otherwise both casts here
                        // throw ClassCastException.
                        CtripInputMethodManager.hideSoftInput((CtripBaseActivity) PayBillAddressView.this.getContext());
                        // Opens in full-screen mode only when no half-screen fragment is currently
                        // shown.
                        boolean isInfullScreen = !PayHalfScreenUtil.isFragmentShown(((CtripBaseActivity) PayBillAddressView.this.context).getSupportFragmentManager());
                        ListChoiceForCountryFragment countryFragment = ListChoiceForCountryFragment.Companion.newInstance(billAddressModel.countryList, isInfullScreen);
                        countryFragment.setOnChoiceListener(
                                new ctrip.android.pay.bankcard.fragment.ListChoiceHalfScreenFragment.OnChoiceListener<CountryViewModel>() {
                                    @Override
                                    public void onChoice(CountryViewModel item) {
                                        // The chosen CountryName becomes the bar's text, which
                                        // getBillAddressViewModel later reads as country.
                                        if (countryItem != null) {
                                            ((PayEditableInfoBar) countryItem.getInfoBarView()).setEditorText(item.CountryName);
                                        }
                                    }
                                });
                        // 根据输入项数量决定弹层高度
                        int totalCount = getItemCount();
                        // getItemCount counts created fields: all six give 603dp, while five or
                        // fewer, for example without email, give 510dp.
                        countryFragment.setFromHeight(totalCount <= 5 ? DeviceUtil.getPixelFromDip(510) : DeviceUtil.getPixelFromDip(603));
                        PayHalfScreenUtil.showFragment(((CtripBaseActivity) PayBillAddressView.this.context).getSupportFragmentManager(),
                                countryFragment, null);
                    }
                }
            });

            if (!TextUtils.isEmpty(inputText)) {
                infoBar.setEditorText(inputText);
            }
            infoBar.setMaxLength(-1);
        }
    }

    /**
     * Every failing result is highlighted, but only the first scrolls into view and shows a toast
     * with its message. Returns null when any check fails, otherwise the same snapshot that was
     * verified.
     */
    public BillAddressViewModel verifyInputItems() {
        resetHighLightView();
        BillAddressViewModel billAddressViewModel = getBillAddressViewModel();
        List<InputCheckResult> checkResultList = BillAddressVerifier.verify(billAddressViewModel , billAddressModel);
        int listSize = checkResultList.size();
        if (checkResultList != null && listSize > 0) {
            boolean isFirstSite = true;
            for (InputCheckResult checkResult : checkResultList) {
                hightLightView(checkResult, isFirstSite);
                if (isFirstSite) {
                    CommonUtil.showToast(getResources().getString(checkResult.messageResId));
                    isFirstSite = false;
                }
            }
            return null;
        }
        return billAddressViewModel;
    }


    /* ************************* 键盘处理 ************************** */

    //隐藏键盘
    public void hideSoftInputFromWindow() {
        //隐藏软键盘
        if (postCodeItem != null) {
            // Country is not included, as its bar has edit focus cleared and takes no typed input.
            CtripInputMethodManager.hideSoftInput(postCodeItem.getEditText());
        }
        if (emailItem != null) {
            CtripInputMethodManager.hideSoftInput(emailItem.getEditText());
        }
        if (provinceItem != null) {
            CtripInputMethodManager.hideSoftInput(provinceItem.getEditText());
        }
        if (cityItem != null) {
            CtripInputMethodManager.hideSoftInput(cityItem.getEditText());
        }
        if (addressItem != null) {
            CtripInputMethodManager.hideSoftInput(addressItem.getEditText());
        }
    }

    /* ************************* 光标轮换 ************************** */

    private void bindCursorAutoNext(CtripDialogHandleEvent dialogHandle) {
        // Binds the collected field models to the dialog event through a CursorAutoNextHandler.
        new CursorAutoNextHandler(cursorModels).bind(dialogHandle);
    }

    private void addCursorAutoNextModel(PayCardInfoBarHolder payCardInfoBarHolder, int mType) {
        //自动轮换光标，重要参数：最大组长度
        EditText edit = payCardInfoBarHolder.getEditText();
        CursorAutoNextModel cursorAutoNextModel = new CursorAutoNextModel();
        cursorAutoNextModel.editText = edit;
        cursorAutoNextModel.length = payCardInfoBarHolder.getMaxLength();
        cursorAutoNextModel.cardItem = mType;
        cursorModels.add(cursorAutoNextModel);
    }

    /**
     * Releases the cursor models built during construction.
     */
    public void onDestroy() {
        cursorModels.clear();
        cursorModels = null;
    }

    /**
     * Counts created fields, one per addItemView call, not the six possible ones.
     */
    public int getItemCount(){
        return cursorModels.size();
    }


}
