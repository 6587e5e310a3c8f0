/*
 * Builds a vertical form of up to six bill address fields (post code, email, country, province,
 * city, detailed address), each added only when the matching isNeed flag of the input item model
 * is true, and always in that order. Each field's view is created by its controller, given an IME
 * action and tag from billAddressModel.needShowInputList, prefilled from
 * billAddressModel.billAddressViewModel, then appended to the layout, to inputViews and to
 * cursorModels. After all fields exist, cursorModels is handed to a CursorAutoNext.
 * verifyInputItems copies the current text into a fresh BillAddressViewModel, runs
 * BillAddressValidator on it and highlights the failing fields through hightLightView. The country
 * field takes no typing and is filled from a country list fragment.
 */
package ctrip.android.pay.business.bankcard.view;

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
import ctrip.android.pay.business.bankcard.billaddress.BillAddressValidator;
import ctrip.android.pay.business.bankcard.billaddress.CursorAutoNext;
import ctrip.android.pay.business.bankcard.callback.CardInputView;
import ctrip.android.pay.business.bankcard.field.BillCityItem;
import ctrip.android.pay.business.bankcard.field.BillCountryItem;
import ctrip.android.pay.business.bankcard.field.BillEmailItem;
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController;
import ctrip.android.pay.business.bankcard.field.PayAddressInputBar;
import ctrip.android.pay.business.bankcard.field.PayProvinceInputView;
import ctrip.android.pay.business.bankcard.field.PostcodeFieldItem;
import ctrip.android.pay.business.bankcard.fragment.ListChoiceForCountryFragment;
import ctrip.android.pay.business.bankcard.fragment.ListChoiceHalfScreenFragment;
import ctrip.android.pay.business.bankcard.presenter.ViewModelProvider;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel;
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel;
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.constant.PayOptionState;
import ctrip.android.pay.business.fragment.PayHalfScreenFragmentKt;
import ctrip.android.pay.business.image.PayInputViewUtil;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.ViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T4银行卡填写页地址View
 */
public class PayCreditBillAddressView extends LinearLayout implements CardInputView {


    /**
     * Field type codes compared against needShowInputList entries in setupImeOptionForItem; they
     * run 1 to 6 in the same order the fields are added, and the first and last list entries are
     * treated as the first and last visible fields.
     */
    public static final int PAY_BILL_POST_CODE = 1;
    public static final int PAY_BILL_EMAIL = 2;
    public static final int PAY_BILL_COUNTRY = 3;
    public static final int PAY_BILL_PROVINCE = 4;
    public static final int PAY_BILL_CITY = 5;
    public static final int PAY_BILL_DETAIL_ADDRESS = 6;

    private Context context;
    private LogTraceViewModel logTraceModel;
    private ViewModelProvider itemHelper;
    private BillAddressInputItemModel inputItemModel;
    private PostcodeFieldItem postCodeItem;
    private BillEmailItem emailItem;
    private BillCountryItem countryItem;
    private PayProvinceInputView provinceItem;
    private BillCityItem cityItem;
    private PayAddressInputBar addressItem;

    /**
     * One entry per added field, in layout order; getItemCount reports its size, which also sets
     * the country picker's height.
     */
    private List<CursorAutoNextModel> cursorModels = new ArrayList<>();
    /**
     * Views of the added fields in layout order; cleared at the start of initInputItems so the
     * list never holds stale views.
     */
    private ArrayList<View> inputViews = new ArrayList<>();
    private BillAddressModel billAddressModel;

    /**
     * cardInputItemModel must be a BillAddressInputItemModel or the cast throws
     * ClassCastException, and billAddressModel must be non-null because every field that is needed
     * reads it.
     */
    public PayCreditBillAddressView(Context context, LogTraceViewModel logTraceViewModel,
                                    ViewModel cardInputItemModel,
                                    ViewModelProvider bankCardItemViewModelProvider,
                                    BillAddressModel billAddressModel, CtripDialogHandleEvent lastItemCompleteEvent) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        logTraceModel = logTraceViewModel;
        inputItemModel = (BillAddressInputItemModel) cardInputItemModel;
        itemHelper = bankCardItemViewModelProvider;
        this.billAddressModel = billAddressModel;
        // cursorModels is filled by addInputItem during initInputItems, so this order makes the
        // list hold every field before it is passed to CursorAutoNext.
        initInputItems();
        initCursorAutoNext(lastItemCompleteEvent);
    }

    /**
     * The call order fixes the on-screen order and the order of entries in inputViews and
     * cursorModels.
     */
    private void initInputItems() {
        inputViews.clear();
        initPostCodeItem();
        initEmailItem();
        initCountryItem();
        initProvinceItem();
        initCityItem();
        initAddressItem();
    }

    @NotNull
    public BankCardPageModel savePageData() {
        return null;
    }

    @Override
    @Nullable
    public CardInputItemModel getCardInputItemModel() {
        return null;
    }

    /**
     * Returns a snapshot of the current text without running validation; verifyInputItems is the
     * validating path.
     */
    public BillAddressViewModel saveBillAddressData() {
        return getBillAddressViewModel();
    }

    /**
     * Clears the selected state of every field that was built; fields not required stay null and
     * are skipped. verifyInputItems calls this first so highlights from an earlier failed check do
     * not carry over.
     */
    @Override
    public void resetHighLightView() {
        if (postCodeItem != null) {
            postCodeItem.getView().setSelected(false);
        }
        if (emailItem != null) {
            emailItem.getView().setSelected(false);
        }
        if (countryItem != null) {
            countryItem.getView().setSelected(false);
        }
        if (provinceItem != null) {
            provinceItem.getView().setSelected(false);
        }
        if (cityItem != null) {
            cityItem.getView().setSelected(false);
        }
        if (addressItem != null) {
            addressItem.getView().setSelected(false);
        }
    }

    /**
     * Maps a validation state to a field by its type: 25 post code, 26 email, 27 country, 28
     * province, 29 city, 30 detailed address. Only the post code bar is also marked selected. show
     * comes from verifyInputItems and is true only for the first failure. The province bar passes
     * true as the last argument, the others false. A null state, an unlisted type or a missing
     * field does nothing.
     */
    @Override
    public void hightLightView(@NotNull PayOptionState repetition, boolean show) {
        if (repetition != null) {
            switch (repetition.type) {
                case 25:
                    if (postCodeItem != null) {
                        postCodeItem.getView().setSelected(true);
                        PayInputViewUtil.applyFocusToInputView(postCodeItem.getView(), show, false);
                    }
                    break;
                case 26:
                    if (emailItem != null) {
                        PayInputViewUtil.applyFocusToInputView(emailItem.getView(), show, false);
                    }
                    break;
                case 27:
                    if (countryItem != null) {
                        PayInputViewUtil.applyFocusToInputView(countryItem.getView(), show, false);
                    }
                    break;
                case 28:
                    if (provinceItem != null) {
                        PayInputViewUtil.applyFocusToInputView(provinceItem.getView(), show, true);
                    }
                    break;
                case 29:
                    if (cityItem != null) {
                        PayInputViewUtil.applyFocusToInputView(cityItem.getView(), show, false);
                    }
                    break;
                case 30:
                    if (addressItem != null) {
                        PayInputViewUtil.applyFocusToInputView(addressItem.getView(), show, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each init method follows the same pattern: create the controller, build its view, set IME
     * action and tag, prefill from the saved view model, then register. The casts assume
     * createView returns a PayEditableInfoBar.
     */
    private void initPostCodeItem() {
        if (inputItemModel.isNeedZipCode()) {
            postCodeItem = new PostcodeFieldItem(context, logTraceModel);
            View postCodeView = postCodeItem.createView();
            setupImeOptionForItem(postCodeView, billAddressModel.needShowInputList, PAY_BILL_POST_CODE);
            setupTextInput((PayEditableInfoBar) postCodeView, InputType.TYPE_TEXT_FLAG_MULTI_LINE, billAddressModel.billAddressViewModel.postNo);
            addInputItem(postCodeView, postCodeItem);
        }
    }

    private void initEmailItem() {
        if (inputItemModel.isNeedEmail()) {
            emailItem = new BillEmailItem(context, logTraceModel);
            View emailView = emailItem.createView();
            setupImeOptionForItem(emailView, billAddressModel.needShowInputList, PAY_BILL_EMAIL);
            // Email gets the email address input variation; setupTextInput keeps the bar's own
            // input type only when given 0.
            setupTextInput((PayEditableInfoBar) emailView, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, billAddressModel.billAddressViewModel.email);
            addInputItem(emailView, emailItem);
        }
    }

    private void initCountryItem() {
        if (inputItemModel.isNeedCountry()) {
            countryItem = new BillCountryItem(context, logTraceModel);
            View countryView = countryItem.createView();
            setupImeOptionForItem(countryView, billAddressModel.needShowInputList, PAY_BILL_COUNTRY);
            // Country goes through setupCountryPicker instead of setupTextInput, so its value
            // comes from the picker; applyImeOptions also leaves PAY_BILL_COUNTRY untouched.
            setupCountryPicker((PayEditableInfoBar) countryView, billAddressModel.billAddressViewModel.country);
            addInputItem(countryView, countryItem);
        }
    }

    private void initProvinceItem() {
        if (inputItemModel.isNeedProvince()) {
            provinceItem = new PayProvinceInputView(context, logTraceModel);
            View provinceView = provinceItem.createView();
            setupImeOptionForItem(provinceView, billAddressModel.needShowInputList, PAY_BILL_PROVINCE);
            setupTextInput((PayEditableInfoBar) provinceView, InputType.TYPE_TEXT_FLAG_MULTI_LINE, billAddressModel.billAddressViewModel.province);
            // Runs after setupTextInput so the prefilled text is in place when the posted line
            // count check executes.
            adjustTitleLayout((PayEditableInfoBar) provinceView);
            addInputItem(provinceView, provinceItem);
        }
    }

    private void initCityItem() {
        if (inputItemModel.isNeedCity()) {
            cityItem = new BillCityItem(context, logTraceModel);
            View cityView = cityItem.createView();
            setupImeOptionForItem(cityView, billAddressModel.needShowInputList, PAY_BILL_CITY);
            setupTextInput((PayEditableInfoBar) cityView, InputType.TYPE_TEXT_FLAG_MULTI_LINE, billAddressModel.billAddressViewModel.city);
            adjustTitleLayout((PayEditableInfoBar) cityView);
            addInputItem(cityView, cityItem);
        }
    }

    private void initAddressItem() {
        if (inputItemModel.isNeedAddress()) {
            addressItem = new PayAddressInputBar(context, logTraceModel);
            View addressView = addressItem.createView();
            setupImeOptionForItem(addressView, billAddressModel.needShowInputList, PAY_BILL_DETAIL_ADDRESS);
            setupTextInput((PayEditableInfoBar) addressView, InputType.TYPE_TEXT_FLAG_MULTI_LINE, billAddressModel.billAddressViewModel.address);
            adjustTitleLayout((PayEditableInfoBar) addressView);
            addInputItem(addressView, addressItem);
        }
    }

    /**
     * 调整title在bar中的位置，根据{@link PayEditableInfoBar}是单行还是多行，分别进行调整
     *
     * @param infoBar
     */
    private void adjustTitleLayout(final PayEditableInfoBar infoBar) {
        // Posting defers the check until after layout; before layout EditText.getLineCount returns
        // 0, which would always pick the single-line branch. The cast to LinearLayout.LayoutParams
        // requires the title view to sit inside a LinearLayout.
        if (infoBar != null) {
            infoBar.post(new Runnable() {
                @Override
                public void run() {
                    CtripTextView titleView = infoBar.getTitleTextView();
                    EditText editText = infoBar.getmEditText();
                    if (editText != null && titleView != null) {
                        // More than one line: the title fills the bar height, gets 17dp top
                        // padding and top gravity so it lines up with the first text line;
                        // otherwise it is centred vertically with no top padding.
                        if (editText.getLineCount() > 1) {
                            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
                            // -1 is MATCH_PARENT, so the title stretches to the bar's height.
                            layoutParams.height = -1;
                            titleView.setLayoutParams(layoutParams);
                            titleView.setPadding(titleView.getPaddingLeft(), DeviceUtil.getPixelFromDip(17), titleView.getPaddingRight(), titleView.getPaddingBottom());
                            titleView.setGravity(Gravity.TOP);
                        } else {
                            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
                            layoutParams.height = -1;
                            titleView.setLayoutParams(layoutParams);
                            titleView.setPadding(titleView.getPaddingRight(), 0, titleView.getPaddingRight(), titleView.getPaddingBottom());
                            titleView.setGravity(Gravity.CENTER_VERTICAL);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adding to the layout, inputViews and cursorModels in one step keeps their indexes aligned;
     * every field gets itemType 0.
     */
    private void addInputItem(View inputView, EditableInfoBarController controller) {
        addView(inputView);
        inputViews.add(inputView);
        addCursorModel(controller, 0);
    }

    /**
     * 处理标签的ImeOption属性，程序处理Tag值,如果当前需要显示的元素只有1个，默认为0，表示完毕就不需要测自动定向到下一个元素
     * 1.能检测到自己是唯一的显示元素，就变时done
     * 2.能检测到自己不是唯一的显示元素，那么自己就为next
     */
    private void setupImeOptionForItem(View view, List<Integer> showList, int type) {
        // A null or empty list, or a view that is not a PayEditableInfoBar, returns early and
        // leaves the tag unset.
        if (showList != null) {
            int size = showList.size();
            if (size == 0) return;
            if (view == null || !(view instanceof PayEditableInfoBar)) {
                return;
            }

            // Example with list [1,2,6]: type 1 is the first of several, so NEXT and tag 1; type 2
            // is neither first nor last, so tag 0 and NEXT; type 6 is last, so DONE and tag 0.
            // With [1,3], type 1 gets DONE through setupImeOptionForRange because the country
            // field after it cannot be typed into, and type 3 gets no IME change.
            int minValue = showList.get(0);
            int maxValue = showList.get(size - 1);
            int preValue = (size > 1) ? showList.get(size - 2): 0;

            // A type missing from the list falls to the last branch and gets tag 0 and, unless it
            // is second-to-last before country, NEXT.
            if (size == 1 && minValue == type) {   //自己是唯一的显示元素，就变时done
                applyImeOptions(view, EditorInfo.IME_ACTION_DONE, type);
                view.setTag(0);
            } else if (size > 1 && minValue == type) {   // 自己不是唯一的显示元素，那么自己就为next
                setupImeOptionForRange(view, type, maxValue, preValue);
                view.setTag(1);
            } else if (size > 1 && maxValue == type) {  // 是最后一个元素的时候，为done
                applyImeOptions(view, EditorInfo.IME_ACTION_DONE, type);
                view.setTag(0);
            } else {
                view.setTag(0);
                setupImeOptionForRange(view, type, maxValue, preValue);
            }
        }
    }

    /**
     * DONE only when this field is second-to-last and the last visible field is country; in every
     * other case NEXT.
     */
    private void setupImeOptionForRange(View view, int type, int maxValue, int preValue) {
        // 如果国家
        if (preValue == type && maxValue == PAY_BILL_COUNTRY) {
            applyImeOptions(view, EditorInfo.IME_ACTION_DONE, type);
        } else {
            applyImeOptions(view, EditorInfo.IME_ACTION_NEXT, type);
        }
    }

    /**
     * 处理标签的ImeOption属性
     */
    private void applyImeOptions(View view, int imeOptions, int type) {
        // Country is skipped because its bar is a picker, and non-PayEditableInfoBar views are
        // ignored.
        if (type != PAY_BILL_COUNTRY && view != null && view instanceof PayEditableInfoBar) {
            ((PayEditableInfoBar) view).setImeOptions(imeOptions);
        }
    }

    /**
     * inputType 0 keeps the bar's current input type; a null or empty textValue leaves the bar
     * blank.
     */
    private void setupTextInput(PayEditableInfoBar editableInfoBar, int inputType, String textValue) {
        if (editableInfoBar != null) {
            if (inputType != 0) {
                editableInfoBar.setInputType(inputType);
            }
            editableInfoBar.setMoreLine();
            if (!TextUtils.isEmpty(textValue)) {
                editableInfoBar.setEditorText(textValue);
            }
            editableInfoBar.setMaxLength(-1);
        }
    }

    /**
     * 国家地址选择，带有箭头选择控件
     *
     * @param editableInfoBar
     * @param textValue
     */
    private void setupCountryPicker(PayEditableInfoBar editableInfoBar, String textValue) {
        // The bar shows an arrow, drops edit focus and intercepts touches, so a tap reaches the
        // click listener instead of opening the keyboard. The chosen CountryName is written into
        // the bar, where getBillAddressViewModel later reads it. The context must be a
        // CtripBaseActivity for the casts in the listener.
        if (editableInfoBar != null) {
            // 带箭头的只读输入框
            editableInfoBar.setHasArrow(true);
            editableInfoBar.setMoreLine();
            editableInfoBar.clearEditFource();
            editableInfoBar.setIsNeedIntercept(true);
            editableInfoBar.setEnabled(true);
            editableInfoBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are ignored so only one list fragment is added.
                    if (!CheckDoubleClick.isFastDoubleClick()) {
                        CtripInputMethodManager.hideSoftInput((CtripBaseActivity) getContext());
                        // 处于非半屏模式，就显示列表从底部出现
                        boolean showBottom = !PayHalfScreenFragmentKt.isHalfScreenShowing(((CtripBaseActivity) context).getSupportFragmentManager());
                        ListChoiceForCountryFragment fragment = ListChoiceForCountryFragment.Companion.newInstance(
                                billAddressModel.countryList, showBottom);
                        fragment.setOnChoiceListener(new ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel>() {
                            @Override
                            public void onChoose(CountryViewModel model) {
                                if (countryItem != null) {
                                    ((PayEditableInfoBar) countryItem.getView()).setEditorText(model.CountryName);
                                }
                            }
                        });

                        // 带数量以适配高度
                        int defaultHeight = getItemCount() <= 5 ? DeviceUtil.getPixelFromDip(510) : DeviceUtil.getPixelFromDip(603);
                        fragment.setFromHeight(defaultHeight);
                        PayHalfScreenFragmentKt.addFragmentToContent(((CtripBaseActivity) context).getSupportFragmentManager(), fragment, null);
                    }
                }
            });
            if (!TextUtils.isEmpty(textValue)) {
                editableInfoBar.setEditorText(textValue);
            }
            editableInfoBar.setMaxLength(-1);
        }
    }

    /**
     * Hides the keyboard for each field that has typed input; the country field is not included.
     */
    public void hideSoftInputFromWindow() {
        if (postCodeItem != null) {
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

    /**
     * Reads each built bar's text into a new model; fields that were not built leave their
     * property unset.
     */
    private BillAddressViewModel getBillAddressViewModel() {
        BillAddressViewModel billAddressViewModel = new BillAddressViewModel();
        if (postCodeItem != null) {
            billAddressViewModel.postNo = ((PayEditableInfoBar) postCodeItem.getView()).getEditorText();
        }
        if (emailItem != null) {
            billAddressViewModel.email = ((PayEditableInfoBar) emailItem.getView()).getEditorText();
        }
        if (countryItem != null) {
            billAddressViewModel.country = ((PayEditableInfoBar) countryItem.getView()).getEditorText();
        }
        if (provinceItem != null) {
            billAddressViewModel.province = ((PayEditableInfoBar) provinceItem.getView()).getEditorText();
        }
        if (cityItem != null) {
            billAddressViewModel.city = ((PayEditableInfoBar) cityItem.getView()).getEditorText();
        }
        if (addressItem != null) {
            billAddressViewModel.address = ((PayEditableInfoBar) addressItem.getView()).getEditorText();
        }
        return billAddressViewModel;
    }

    /**
     * Returns the snapshot when the validator finds nothing and null when any check fails.
     */
    public BillAddressViewModel verifyInputItems() {
        resetHighLightView();
        BillAddressViewModel billAddressViewModel = getBillAddressViewModel();
        List<PayOptionState> list = BillAddressValidator.INSTANCE.validateBillAddress(billAddressViewModel, billAddressModel);
        int size = list.size();
        if (list == null || size <= 0) {
            return billAddressViewModel;
        } else {
            int index = 0;
            for (PayOptionState repetition : list) {
                // Every failed field is highlighted, but only the first takes focus and shows a
                // toast, using messageResId as the string resource id. Returning null means
                // validation failed.
                hightLightView(repetition, index == 0);
                if (index == 0) {
                    CommonUtil.showToast(getResources().getString(repetition.messageResId));
                    index++;
                }
            }
            return null;
        }
    }

    /**
     * 初始化拖区自动移动模块
     *
     * @param lastItemCompleteEvent
     */
    private void initCursorAutoNext(CtripDialogHandleEvent lastItemCompleteEvent) {
        // Passes the per-field models gathered by initInputItems to CursorAutoNext with
        // lastItemCompleteEvent as its callback; the instance is not kept in a field.
        CursorAutoNext cursorAutoNext = new CursorAutoNext(cursorModels);
        cursorAutoNext.setCallback(lastItemCompleteEvent);
    }

    /**
     * 构造cursorModels元素
     */
    private void addCursorModel(EditableInfoBarController controller, int index) {
        // length comes from the controller's max edit length and itemType is the index given by
        // the caller, which addInputItem always passes as 0.
        EditText editText = controller.getEditText();
        CursorAutoNextModel nextModel = new CursorAutoNextModel();
        nextModel.editText = editText;
        nextModel.length = controller.getEditMaxLength();
        nextModel.itemType = index;
        cursorModels.add(nextModel);
    }

    /**
     * After this cursorModels is null, so getItemCount, and with it a tap on the country picker,
     * must not run again.
     */
    public void onDestroy() {
        cursorModels.clear();
        cursorModels = null;
    }

    /**
     * Number of fields added, from 0 to 6 depending on the input item model.
     */
    public int getItemCount() {
        return cursorModels.size();
    }
}
