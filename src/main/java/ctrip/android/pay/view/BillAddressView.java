/*
 * Builds a vertical payment form of bill-address input rows, creating only the rows whose isNeed
 * flags are set in BillAddressModel and prefilling them from its BillAddressViewModel. The
 * Fragment constructor calls initViews, which creates the rows in a fixed order, styles each one
 * by its position in needShowInputList, adds a separator line under the top row and links the text
 * rows so the keyboard's Next action moves focus. The ID-card type row opens a chooser through
 * IdCardChooserLauncher, and the card it returns, held in selectedIdCard, sets the number row's
 * length limit, spacing watcher and keyboard. The country row opens a half-screen list through the
 * host fragment. verifyInputItems reads every row into a new BillAddressViewModel, runs
 * BillAddressValidator, highlights each failing row and returns null on any failure.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.business.bankcard.billaddress.BillAddressValidator;
import ctrip.android.pay.business.bankcard.fragment.ListChoiceForCountryFragment;
import ctrip.android.pay.business.bankcard.fragment.ListChoiceHalfScreenFragment;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.SpacingTextWatcher;
import ctrip.android.pay.business.constant.PayOptionState;
import ctrip.android.pay.business.image.IDCardUtil;
import ctrip.android.pay.business.image.PayInputViewUtil;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.discount.IdCardChooserLauncher;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.utils.PayFragmentUtilKt;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All rows are PayEditableInfoBar children added in initViews, with occasional one-pixel separator
 * views between them, so child indexes do not map one-to-one to the row IDs below.
 */
public class BillAddressView extends LinearLayout {

    // <editor-fold defaultstate="collapsed" desc="输入项ID">
    public static final int PAY_BILL_CARD_HOLDER = 1;//billAddressModel.isNeedCardHolder字段
    /**
     * These IDs, with PAY_BILL_CARD_HOLDER above, are the values expected in
     * billAddressModel.needShowInputList; setBarBackground compares them with that list's first,
     * last and second-to-last entries to pick each row's background and IME action.
     */
    public static final int PAY_BILL_ID_CARD_TYPE = 2;//billAddressModel.isNeedIdCardType字段
    public static final int PAY_BILL_ID_CARD_NUMBER = 3;//billAddressModel.isNeedIdCardNumber字段
    public static final int PAY_BILL_PHONE = 4;//billAddressModel.isNeedPhone字段
    public static final int PAY_BILL_POST_CODE = 5;//billAddressModel.isNeedPostCode字段
    public static final int PAY_BILL_EMAIL = 6;//billAddressModel.isNeedEmail字段
    public static final int PAY_BILL_COUNTRY = 7;//billAddressModel.isNeedCountry字段
    public static final int PAY_BILL_PROVINCE = 8;//billAddressModel.isNeedProvince字段
    public static final int PAY_BILL_CITY = 9;//billAddressModel.isNeedCity字段
    public static final int PAY_BILL_DETAIL_ADDRESS = 10;//billAddressModel.isNeedDetailAddress字段
    // </editor-fold>

    private Fragment hostFragment;
    /**
     * Guide view passed to setIdCardNumberCtripKeyboar when the ID-number row is built, so the
     * custom keyboard is anchored to it from the start.
     */
    private LinearLayout keyboardParent;

    // <editor-fold defaultstate="collapsed" desc="控件区">
    private PayEditableInfoBar phoneBar = null; //手机 view
    private PayEditableInfoBar postCodeBar = null; //邮政编号 view
    private PayEditableInfoBar emailBar = null; //邮箱 view
    private PayEditableInfoBar countryBar = null; //国家 view
    private PayEditableInfoBar provinceBar = null; //省份 view
    private PayEditableInfoBar cityBar = null; //城市 view
    private PayEditableInfoBar detailAddressBar = null; //详细地址 view
    private PayEditableInfoBar cardHolderBar = null; //持卡人 view
    private PayEditableInfoBar idCardTypeBar = null; //证件类型 view
    private PayEditableInfoBar idCardNumberBar = null; //证件号码 view
    /**
     * Holds only the rows with free-text editors, in on-screen order, for setInputNext to chain;
     * the ID-type and country rows are never added, so Next skips over them.
     */
    private ArrayList<View> infoBarList = new ArrayList<>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="参数区">
    private IdCardChooserLauncher idCardChooser;
    /**
     * Decides which rows exist and supplies their prefill values, the ID-type list string and the
     * country list; initViews dereferences it, so it must be set before that call.
     */
    private BillAddressModel billAddressModel = null;
    // </editor-fold>

    private IDCardChildModel selectedIdCard = null; //记录选中证件

    /**
     * Passed to idCardChooser.launch. It records the chosen card, refreshes the type row, then
     * opens a keyboard on the number row and focuses it: the custom keyboard for type 1 and the
     * system soft input for any other type.
     */
    private IDCardSelectListener idCardSelectListener = new IDCardSelectListener() {
        @Override
        public void onIdCardSelected(IDCardChildModel idCard) {
            if (idCard != null) {
                // selectedIdCard may be null when no type was prefilled, in which case there is
                // no earlier type to compare against.
                // Changing the card type clears the number because the two use different formats
                // and length limits.
                if (selectedIdCard != null && idCardNumberBar != null && selectedIdCard.iDCardType != idCard.iDCardType) {
                    //清空证件号码
                    idCardNumberBar.cleanEditorText();
                }
                selectedIdCard = idCard;
            }
            // A null selection falls back to the previously recorded selectedIdCard inside
            // setSelectIDCard, so the type row keeps its last value.
            setSelectIDCard(idCard);
            if (idCardNumberBar != null) {
                // Type 1 is also the type that setSelectIDCard limits to 20 characters with a
                // spacing watcher; the custom keyboard here is anchored to this view's parent
                // rather than keyboardParent.
                if(idCard != null && idCard.iDCardType == 1){
                    idCardNumberBar.setCtripKeyboard(true, (View) BillAddressView.this.getParent());
                    idCardNumberBar.showCtripKeyboard();
                }else {
                    idCardNumberBar.setCtripKeyboard(false);
                    CtripInputMethodManager.showSoftInput(idCardNumberBar.getmEditText());
                }
                idCardNumberBar.getmEditText().requestFocus();
            }
        }
    };

    /**
     * The two layout-inflation constructors only call super and leave billAddressModel null, so no
     * rows are built unless initViews is reached with a model set.
     */
    public BillAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fields are assigned before initViews because it reads billAddressModel for every row and
     * keyboardParent for the ID-number row.
     */
    public BillAddressView(Fragment fragment, BillAddressModel billAddressModel, IdCardChooserLauncher idCardChooser, LinearLayout keyboardParent) {
        super(fragment.getContext());
        this.hostFragment = fragment;
        this.billAddressModel = billAddressModel;
        this.idCardChooser = idCardChooser;
        this.keyboardParent = keyboardParent;
        initViews();
    }

    /**
     * Rows are created in this order whatever needShowInputList says: card holder, ID type, ID
     * number, phone, postcode, email, country, province, city, detail address. Only infoBarList is
     * cleared here; existing child views are not removed.
     */
    public void initViews() {
        infoBarList.clear();
        this.setOrientation(LinearLayout.VERTICAL);
        BillAddressViewModel billAddressViewModel = billAddressModel.billAddressViewModel;
        // visibleList affects only backgrounds, tags and IME actions. For example [1,3,4]: row 1
        // gets the top background and tag 1, so a line is added under it; row 3 gets the middle
        // background with Next; row 4 gets the bottom background with Done.
        List<Integer> visibleList = billAddressModel.needShowInputList;
        if (billAddressModel.isNeedCardHolder) {
            cardHolderBar = new PayEditableInfoBar(getContext());
            setBarBackground(cardHolderBar, visibleList, PAY_BILL_CARD_HOLDER);
            // Each text row uses an 88 dp label, converted to pixels inside setupInfoBar.
            setupInfoBar(cardHolderBar, R.string.pay_bill_card_holder_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_card_holder_label, 88, billAddressViewModel.cardHolder);
            addView(cardHolderBar);
            setLineWithFirst(cardHolderBar);
            infoBarList.add(cardHolderBar);
        }

        // <editor-fold defaultstate="collapsed" desc="证件类型">
        if (billAddressModel.isNeedIdCardType) {
            idCardTypeBar = new PayEditableInfoBar(getContext());
            setBarBackground(idCardTypeBar, visibleList, PAY_BILL_ID_CARD_TYPE);
            // The type row is styled as a read-only value display with a 90 dp label; input
            // happens through barClickListener, not the keyboard.
            styleInfoBar(idCardTypeBar, R.string.pay_card_list_title, 90);
            idCardTypeBar.setOnClickListener(barClickListener);
            addView(idCardTypeBar);
            setLineWithFirst(idCardTypeBar);
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="证件号码">
        if (billAddressModel.isNeedIdCardNumber) {
            idCardNumberBar = new PayEditableInfoBar(getContext());
            setBarBackground(idCardNumberBar, visibleList, PAY_BILL_ID_CARD_NUMBER);
            // The prefilled number is passed through maskIdCardNumber, so it is empty when there
            // is no card model or the card has no number.
            setupInfoBar(idCardNumberBar, R.string.pay_bill_Id_card_number_hint, InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_Id_card_number_label, 88, maskIdCardNumber(billAddressViewModel.idCardModel));
            // With a null keyboardParent the custom keyboard is not enabled here;
            // idCardSelectListener can still enable it later for type 1.
            setIdCardNumberCtripKeyboar(keyboardParent);
            addView(idCardNumberBar);
            setLineWithFirst(idCardNumberBar);
            infoBarList.add(idCardNumberBar);
        }
        // </editor-fold>

        if (idCardTypeBar != null) {
            setIdCardTypeData(billAddressViewModel.idCardModel);
        }

        if (billAddressModel.isNeedPhone) {
            phoneBar = new PayEditableInfoBar(getContext());
            setBarBackground(phoneBar, visibleList, PAY_BILL_PHONE);
            setupInfoBar(phoneBar, R.string.pay_bill_phone_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_phone_label, 88,billAddressViewModel.contractPhoneNum);
            addView(phoneBar);
            setLineWithFirst(phoneBar);
            infoBarList.add(phoneBar);
        }

        if (billAddressModel.isNeedPostCode) {
            postCodeBar = new PayEditableInfoBar(getContext());
            setBarBackground(postCodeBar, visibleList, PAY_BILL_POST_CODE);
            setupInfoBar(postCodeBar, R.string.pay_bill_postcode_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_postcode_label, 88,billAddressViewModel.postNo);
            addView(postCodeBar);
            setLineWithFirst(postCodeBar);
            infoBarList.add(postCodeBar);
        }

        if (billAddressModel.isNeedEmail) {
            emailBar = new PayEditableInfoBar(getContext());
            setBarBackground(emailBar, visibleList, PAY_BILL_EMAIL);
            // Email is the only row given an email input type; the other text rows use
            // TYPE_TEXT_FLAG_IME_MULTI_LINE.
            setupInfoBar(emailBar, R.string.pay_bill_email_hint,
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    R.string.pay_bill_email_label, 88, billAddressViewModel.email);
            addView(emailBar);
            setLineWithFirst(emailBar);
            infoBarList.add(emailBar);
        }

        if (billAddressModel.isNeedCountry) {
            countryBar = new PayEditableInfoBar(getContext());
            setBarBackground(countryBar, visibleList, PAY_BILL_COUNTRY);
            // Country is chosen from a list, so it goes through setupCountryBar and is not added
            // to infoBarList.
            setupCountryBar(billAddressViewModel.country);
            addView(countryBar);
            setLineWithFirst(countryBar);
        }

        if (billAddressModel.isNeedProvince) {
            provinceBar = new PayEditableInfoBar(getContext());
            setBarBackground(provinceBar, visibleList, PAY_BILL_PROVINCE);
            setupInfoBar(provinceBar, R.string.pay_bill_province_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_province_label, 88, billAddressViewModel.province);
            addView(provinceBar);
            setLineWithFirst(provinceBar);
            infoBarList.add(provinceBar);
        }

        if (billAddressModel.isNeedCity) {
            cityBar = new PayEditableInfoBar(getContext());
            setBarBackground(cityBar, visibleList, PAY_BILL_CITY);
            setupInfoBar(cityBar, R.string.pay_bill_city_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_city_label, 88, billAddressViewModel.city);
            addView(cityBar);
            setLineWithFirst(cityBar);
            infoBarList.add(cityBar);
        }

        if (billAddressModel.isNeedDetailAddress) {
            detailAddressBar = new PayEditableInfoBar(getContext());
            setBarBackground(detailAddressBar, visibleList, PAY_BILL_DETAIL_ADDRESS);
            setupInfoBar(detailAddressBar, R.string.pay_bill_detail_address_hint,
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                    R.string.pay_bill_detail_address_label, 88, billAddressViewModel.address);
            // The detail-address row is the only row given a child line count, set to 4.
            detailAddressBar.setChildLayoutMoreLine(4);
            addView(detailAddressBar);
            setLineWithFirst(detailAddressBar);
            infoBarList.add(detailAddressBar);
        }
        // Called once every row is added, so each row's next neighbour in infoBarList is known.
        setInputNext(infoBarList);
    }

    /**
     * Returns "" when the card or its number is missing; otherwise the number as formatted by
     * IDCardUtil.formatCardNumber with its second argument false.
     */
    private String maskIdCardNumber(IDCardChildModel idCard) {
        String strIdCardNo = "";
        if (idCard != null && !TextUtils.isEmpty(idCard.iDCardNo)) {
            strIdCardNo = IDCardUtil.formatCardNumber(idCard.iDCardNo, false);
        }
        return strIdCardNo;
    }

    /**
     * Does nothing if the guide view is null or the ID-number row was not created; public so a
     * caller can attach the keyboard once a guide view exists.
     */
    public void setIdCardNumberCtripKeyboar(View guideView) {
        if (guideView != null && idCardNumberBar != null) {
            idCardNumberBar.setCtripKeyboard(true, guideView);
        }
    }

    /**
     * Type 0 means no type was prefilled, so the default card is parsed from the
     * iDCardTypeListForBillAddr string; any other type is used as given. The arrow is updated even
     * when idCard is null.
     */
    private void setIdCardTypeData(IDCardChildModel idCard) {
        if (idCard != null) {
            // <editor-fold defaultstate="collapsed" desc="【证件类型】无预填时，从证件类型列表中解析默认证件">
            if (idCard.iDCardType == 0) {
                String idCardDefaultDesc = billAddressModel.iDCardTypeListForBillAddr;
                selectedIdCard = IDCardUtil.parseIdCardChild(idCardDefaultDesc);
            } else {
                selectedIdCard = idCard;
            }
            // </editor-fold>

            setSelectIDCard(selectedIdCard);
        }
        //证件箭头
        updateIdCardTypeArrow();
    }


    /**
     * 设置选中证件类型
     *
     * @param idCard 选中的证件，为空时使用已记录的证件
     */
    private void setSelectIDCard(IDCardChildModel idCard) {
        // The fallback lets callers pass null to re-apply the recorded selection.
        if (idCard == null) {
            idCard = selectedIdCard;
        }
        if (idCardTypeBar != null) {
            idCardTypeBar.setTextViewValue(idCard.idCardName);
            if (idCardNumberBar != null) {
                //并且顺便把证件号之前设置的监听器移除并重新设置
                SpacingTextWatcher spacingTextWatcher = new SpacingTextWatcher(idCardNumberBar);
                idCardNumberBar.getmEditText().removeTextChangedListener(spacingTextWatcher);
                if (idCardNumberBar != null) {
                    // Type 1 gets a 20-character limit that counts the spaces inserted by
                    // SpacingTextWatcher. Every other type gets 40 characters and no spacing
                    // watcher.
                    if (1 == idCard.iDCardType) {
                        //设置最大长度20（含空格）
                        idCardNumberBar.setMaxLength(20);
                        idCardNumberBar.getmEditText().addTextChangedListener(spacingTextWatcher);

                    } else {
                        // 证件号长度限制
                        idCardNumberBar.setMaxLength(40);
                    }
                }
            }
        }
    }

    /**
     * 更新【证件类型】的箭头
     */
    private void updateIdCardTypeArrow() {
        // Only reached when idCardTypeBar exists, because setIdCardTypeData is called only in that
        // case.
        if (billAddressModel != null) {
            //只有【证件类型】中超过1项的时候【证件类型】字段才显示快速选择，需要箭头
            if (!TextUtils.isEmpty(billAddressModel.iDCardTypeListForBillAddr) && billAddressModel.iDCardTypeListForBillAddr.contains("|")) {
                idCardTypeBar.setHasArrow(true);
                idCardTypeBar.setEnabled(true);
            } else {
                idCardTypeBar.setHasArrow(false);
                idCardTypeBar.setEnabled(false);
            }
        }
    }

    /**
     * 获取最后一个元素
     * 保证全部元素添加完成后调用
     *
     * @return any view
     */
    public View getLastView() {
        // Returns null with no children. Because separator lines are children too, the result can
        // be a line rather than a row.
        View view = null;
        int count = getChildCount();
        if (getChildCount() > 0) {
            view = getChildAt(count - 1);
        }
        return view;
    }

    /**
     * 第一个元素下面有横线
     *
     * @param view view
     */
    private void setLineWithFirst(View view) {
        // Tag 1 is set only by setBarBackground's first-of-several branch, so at most one row gets
        // the line, and only when its ID is the first entry in needShowInputList.
        if (view != null && view instanceof PayEditableInfoBar) {
            if (((Integer) view.getTag()) == 1) {
                View line = new View(getContext());
                // The line is one pixel high and full width, added right after the row so it sits
                // between that row and the next.
                LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                line.setBackgroundColor(getResources().getColor(ctrip.android.pay.fastpay.R.color.pay_color_eeeeee));

                addView(line, lineParams);
            }
        }
    }

    /**
     * 设置各种背景行
     *
     * @param view    any view
     * @param showIds 需要展示文案对应的ID集合
     * @param id      当前ID
     */
    private void setBarBackground(View view, List<Integer> showIds, int id) {
        // With an empty or null list the row keeps its default background, IME options and tag.
        if (showIds == null || showIds.size() == 0 || view == null || !(view instanceof PayEditableInfoBar)) {//showIds为空或size为0时不处理
            return;
        }
        int size = showIds.size();

        // For [1,2,3,7]: firstId 1, lastId 7 and bottomNornalId 3. Row 3 takes the else branch,
        // and setBarImeAction gives it Done because the row after it is country, which is not
        // typed into.
        int firstId = showIds.get(0);
        int lastId = showIds.get(size - 1);
        int bottomNornalId = 0;
        if (size > 1) {
            bottomNornalId = showIds.get(size - 2);
        }

        // An ID not in the list at all reaches the else branch and is styled as a middle row.
        if (size == 1 && firstId == id) {//只有一个，背景用pay_type_info_bar_corner_selector
            view.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_type_info_bar_corner_selector);
            setImeOptionsIfNotLast(view, EditorInfo.IME_ACTION_DONE, id);
            view.setTag(0);
        } else if (size > 1 && firstId == id) {//超一个，首个背景用pay_type_info_bar_top_selector
            view.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_type_info_bar_top_selector);
            setBarImeAction(view, id, lastId, bottomNornalId);
            view.setTag(1);
        } else if (size > 1 && lastId == id) {//最后一个背景用pay_type_info_bar_bottom_selector
            view.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_type_info_bar_bottom_selector);
            setImeOptionsIfNotLast(view, EditorInfo.IME_ACTION_DONE, id);
            view.setTag(0);
        } else {//其他背景用pay_type_info_bar_bottom_normal_selector
            view.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_type_info_bar_bottom_normal_selector);
            view.setTag(0);
            setBarImeAction(view, id, lastId, bottomNornalId);

        }
    }

    /**
     * Normally Next, but the second-to-last row gets Done when the last row is country, since Next
     * would have no editable row to move to.
     */
    private void setBarImeAction(View view, int id, int lastId, int bottomNornalId) {//倒数第二个且最后一个为国家时，设置成EditorInfo.IME_ACTION_DONE
        if (bottomNornalId == id && lastId == PAY_BILL_COUNTRY) {
            setImeOptionsIfNotLast(view, EditorInfo.IME_ACTION_DONE, id);
        } else {
            setImeOptionsIfNotLast(view, EditorInfo.IME_ACTION_NEXT, id);
        }
    }

    /**
     * 设置输入法行为，国家项不设置
     *
     * @param view       bar view
     * @param actionCode 输入法动作
     * @param id         当前ID
     */
    private void setImeOptionsIfNotLast(View view, int actionCode, int id) {
        // Country never gets IME options because its value is set by the chooser, not typed.
        if (id != PAY_BILL_COUNTRY && view != null && view instanceof PayEditableInfoBar) {
            ((PayEditableInfoBar) view).setImeOptions(actionCode);
        }
    }

    /**
     * 设置证件类型InfoBar样式
     *
     * @param view        bar view
     * @param titleId     标题文案ID
     * @param labelWidth  标签的宽度
     */
    private void styleInfoBar(PayEditableInfoBar view, int titleId, int labelWidth) {
        // Used only for the ID-type row; unlike setupInfoBar it shows a value text view instead of
        // an editor, and converts the label width with the display metrics.
        if (view != null) {
            view.setMinimumHeight(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_44));
            view.setTextViewVisible(true);
            view.setValueGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            view.setTitleStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);
            if (titleId != 0) {
                view.setTitleText(titleId);
            }
            if (labelWidth != 0) {
                view.setLabelWidth(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), labelWidth));
            }
            view.setTextViewStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);
            int normalPadding = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
            view.setPadding(normalPadding, 0, normalPadding, 0);

            view.setEditorHintColor(ResoucesUtils.getColor(ctrip.android.pay.foundation.R.color.pay_color_cccccc));
        }
    }

    /**
     * 设置国家Info Bar
     *
     * @param value 值
     */
    private void setupCountryBar(String value) {
        // Clicks on the row go to showCountryChooser; a non-empty value is prefilled.
        if (countryBar != null) {
            countryBar.setMinimumHeight(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_44));
            countryBar.setHasArrow(true);
            countryBar.setMoreLine();//多行
            countryBar.clearEditFource();
            countryBar.setTitleText(getResources().getString(R.string.pay_bill_country_label));//标题
            countryBar.setLabelWidthByLine(DeviceInfoUtil.getPixelFromDip(88.0F));//设置标题宽度
            countryBar.setTitleStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);//标题字体
            countryBar.setEditorHintVersionB(getResources().getString(R.string.pay_bill_country_hint));
            countryBar.setEditTextStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);
            int normalPadding = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
            countryBar.setPadding(normalPadding, 0, normalPadding, 0);
            countryBar.setIsNeedIntercept(true);
            countryBar.setEnabled(true);
            countryBar.setChildLayoutMargin();
            countryBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountryChooser();
                }
            });
            if (!TextUtils.isEmpty(value)) {
                countryBar.setEditorText(value);
            }
            // -1 is passed so that no length limit is applied.
            countryBar.setMaxLength(-1);
        }
    }

    private void showCountryChooser() {
        // Stops when the host fragment was cleared by onDestroy or is not attached to an activity.
        if (hostFragment == null || hostFragment.getActivity() == null) return;
        //收起键盘
        hideSoftInputFromWindow();
        //显示半屏弹框
        ListChoiceForCountryFragment fragment = ListChoiceForCountryFragment.Companion.newInstance(billAddressModel.countryList, true);
        fragment.setOnChoiceListener(new ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel>() {
            @Override
            public void onChoose(CountryViewModel model) {
                if (countryBar != null) {
                    // The chosen name is written into the row's editor, which
                    // getBillAddressViewModel later reads as the country value.
                    countryBar.setEditorText(model.CountryName);
                }
            }
        });
        PayFragmentUtilKt.showHalfFragment(hostFragment.getFragmentManager(), fragment, null);
    }

    protected void gotoFragment(Fragment fragment, String tag) {
        // hostFragment must be non-null here; the fragment is added only when the host has a
        // fragment manager.
        if (hostFragment.getFragmentManager() != null) {
            CtripFragmentExchangeController.addFragment(hostFragment.getFragmentManager(), fragment, tag);
        }
    }

    /**
     * "国家" 外的几项，封装设置
     *
     * @param view          infoView
     * @param hintId        默认提示语
     * @param inputType     输入类型
     * @param titleId       标题文案ID
     * @param labelWidth    标签宽度
     * @param value         预填值
     */
    private void setupInfoBar(PayEditableInfoBar view, int hintId, int inputType,
                              int titleId, int labelWidth, String value) {
        // Zero for hintId, inputType, titleId or labelWidth skips that setting, and an empty value
        // leaves the editor blank. The -1 max length removes any limit, which setSelectIDCard
        // later overrides for the ID-number row.
        if (view != null) {
            view.setMinimumHeight(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_44));
            if (inputType != 0) {
                view.setInputType(inputType);
            }
            if (titleId != 0) {
                view.setTitleText(titleId);
            }
            if (labelWidth != 0) {
                view.setLabelWidthByLine(DeviceInfoUtil.getPixelFromDip(labelWidth));
            }
            view.setTitleStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);
            if (hintId != 0) {
                view.setEditorHintVersionB(hintId);
            }
            view.setEditTextStyle(ctrip.android.pay.fastpay.R.style.pay_text_16_000000);
            int normalPadding = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
            view.setPadding(normalPadding, 0, normalPadding, 0);
            view.setMoreLine();
            view.setChildLayoutMargin();
            if (!TextUtils.isEmpty(value)) {
                view.setEditorText(value);
            }
            view.setMaxLength(-1);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputFromWindow() {
        // Hides the system input on each text row; the ID-number row also hides its custom
        // keyboard. The type and country rows have no typed input, so they are not listed.
        if (cardHolderBar != null) {
            CtripInputMethodManager.hideSoftInput(cardHolderBar.getmEditText());
        }
        if (idCardNumberBar != null) {
            CtripInputMethodManager.hideSoftInput(idCardNumberBar.getmEditText());
            idCardNumberBar.hideCtripKeyboard();
        }
        if (phoneBar != null) {
            CtripInputMethodManager.hideSoftInput(phoneBar.getmEditText());
        }
        if (postCodeBar != null) {
            CtripInputMethodManager.hideSoftInput(postCodeBar.getmEditText());
        }
        if (emailBar != null) {
            CtripInputMethodManager.hideSoftInput(emailBar.getmEditText());
        }
        if (provinceBar != null) {
            CtripInputMethodManager.hideSoftInput(provinceBar.getmEditText());
        }
        if (cityBar != null) {
            CtripInputMethodManager.hideSoftInput(cityBar.getmEditText());
        }
        if (detailAddressBar != null) {
            CtripInputMethodManager.hideSoftInput(detailAddressBar.getmEditText());
        }
    }

    /**
     * 验证输入内容
     *
     * @return 成功返回输入的账单地址对象，失败返回null
     */
    public BillAddressViewModel verifyInputItems() {
        BillAddressViewModel billAddress = null;
        // Highlights are cleared first so only rows that fail this run stay marked.
        resetHighLightView();
        billAddress = getBillAddressViewModel();

        // The validator works on the freshly collected model, not on the prefilled
        // BillAddressViewModel.
        List<PayOptionState> payOptionStates = BillAddressValidator.INSTANCE.validateBillAddress(billAddress,
                billAddressModel);
        int size = payOptionStates.size();
        if (payOptionStates != null && size > 0) {
            // Any failure discards the collected model, so a caller receives either a fully valid
            // model or null.
            billAddress = null;
            int toastIndex = 0;
            for (PayOptionState optionState : payOptionStates) {
                // Every failing field is highlighted, but only the first takes focus and shows a
                // toast; messageResId is used as a string resource id for that message.
                highlightError(optionState, toastIndex == 0);
                if (toastIndex == 0) {
                    String str= getResources().getString(optionState.messageResId);
                    CommonUtil.showToast(str);
                    toastIndex = 1;
                }
            }
        }
        return billAddress;
    }

    /**
     * Builds a new model from the current row contents; rows that don't exist leave their fields
     * at the model's defaults.
     */
    private BillAddressViewModel getBillAddressViewModel() {
        BillAddressViewModel model = new BillAddressViewModel();
        if (cardHolderBar != null) {
            model.cardHolder = cardHolderBar.getEditorText();
        }
        if (idCardTypeBar != null && selectedIdCard != null) {
            // The selection is cloned so that writing the number below does not change
            // selectedIdCard.
            model.idCardModel = selectedIdCard.clone(); // 证件类型
        }
        // The number is stored only inside the cloned card, so without an ID-type row or a
        // selection the typed number is not collected. Spaces added by SpacingTextWatcher are
        // removed, so "1234 5678" is stored as "12345678".
        if (idCardNumberBar != null && model.idCardModel != null) {
            model.idCardModel.iDCardNo = idCardNumberBar.getEditorText().replace(" ", ""); // 证件号
        }
        if (phoneBar != null) {
            model.contractPhoneNum = phoneBar.getEditorText(); // 电话
        }
        if (postCodeBar != null) {
            model.postNo = postCodeBar.getEditorText(); // 邮编
        }
        if (emailBar != null) {
            model.email = emailBar.getEditorText();
        }
        if (countryBar != null) {
            model.country = countryBar.getEditorText();
        }
        if (provinceBar != null) {
            model.province = provinceBar.getEditorText();
        }
        if (cityBar != null) {
            model.city = cityBar.getEditorText();
        }
        if (detailAddressBar != null) {
            model.address = detailAddressBar.getEditorText();
        }
        return model;
    }

    /**
     * 重置所有输入框的选中状态
     */
    protected void resetHighLightView() {
        // Clears the selected state that highlightError sets on failing rows.
        if (cardHolderBar != null) {
            cardHolderBar.setSelected(false);
        }
        if (idCardTypeBar != null) {
            idCardTypeBar.setSelected(false);
        }
        if (idCardNumberBar != null) {
            idCardNumberBar.setSelected(false);
        }
        if (phoneBar != null) {
            phoneBar.setSelected(false);
        }
        if (postCodeBar != null) {
            postCodeBar.setSelected(false);
        }
        if (emailBar != null) {
            emailBar.setSelected(false);
        }
        if (countryBar != null) {
            countryBar.setSelected(false);
        }
        if (provinceBar != null) {
            provinceBar.setSelected(false);
        }
        if (cityBar != null) {
            cityBar.setSelected(false);
        }
        if (detailAddressBar != null) {
            detailAddressBar.setSelected(false);
        }
    }

    /**
     * Maps validator type codes to rows; unknown codes and rows that don't exist are ignored. Only
     * the holder, ID-type, phone and postcode rows are also marked selected, and only the province
     * row passes true as the last argument.
     */
    private void highlightError(PayOptionState state, boolean isRequestFocus) {
        if (state == null) {
            return;
        }
        switch (state.type) {
            case 14: // 持卡人
                if (cardHolderBar != null) {
                    cardHolderBar.setSelected(true);
                    PayInputViewUtil.applyFocusToInputView(cardHolderBar, isRequestFocus, false);
                }
                break;
            case 16: // 证件类型
                if (idCardTypeBar != null) {
                    idCardTypeBar.setSelected(true);
                    PayInputViewUtil.applyFocusToInputView(idCardTypeBar, isRequestFocus, false);
                }
                break;
            case 17: // 证件号码
                if (idCardNumberBar != null) {
                    PayInputViewUtil.applyFocusToInputView(idCardNumberBar, isRequestFocus, false);
                }
                break;
            case 24: // 电话
                if (phoneBar != null) {
                    phoneBar.setSelected(true);
                    PayInputViewUtil.applyFocusToInputView(phoneBar, isRequestFocus, false);
                }
                break;
            case 25: // 邮编
                if (postCodeBar != null) {
                    postCodeBar.setSelected(true);
                    PayInputViewUtil.applyFocusToInputView(postCodeBar, isRequestFocus, false);
                }
                break;
            case 26: // 邮箱
                if (emailBar != null) {
                    PayInputViewUtil.applyFocusToInputView(emailBar, isRequestFocus, false);
                }
                break;
            case 27: // 国家
                if (countryBar != null) {
                    PayInputViewUtil.applyFocusToInputView(countryBar, isRequestFocus, false);
                }
                break;
            case 28: // 省份
                if (provinceBar != null) {
                    PayInputViewUtil.applyFocusToInputView(provinceBar, isRequestFocus, true);
                }
                break;
            case 29: // 城市
                if (cityBar != null) {
                    PayInputViewUtil.applyFocusToInputView(cityBar, isRequestFocus, false);
                }
                break;
            case 30: // 详细地址
                if (detailAddressBar != null) {
                    PayInputViewUtil.applyFocusToInputView(detailAddressBar, isRequestFocus, false);
                }
                break;
        }
    }

    /**
     * 设置填写完成后下个item获取焦点，打开键盘
     *
     * @param ediTextViews 输入项列表
     */
    private void setInputNext(ArrayList<View> ediTextViews) {
        // Links row i to row i+1. For [holder, idNumber, phone] with idNumber on the custom
        // keyboard: Next on holder focuses idNumber, hides the system input and shows the custom
        // keyboard; finishing on the custom keyboard focuses phone and opens the system input.
        if (ediTextViews == null || ediTextViews.size() <= 0) {
            return;
        }
        int size = ediTextViews.size();
        for (int i = 0; i < size - 1; i++) {

            final EditText input = toEditText(ediTextViews.get(i));
            final EditText next = toEditText(ediTextViews.get(i + 1));
            if (input == null || next == null) {
                continue;
            }

            // A row typed on the custom keyboard hands focus on through the keyboard's finish
            // callback, as well as through the editor-action listener below.
            if (input instanceof CtripKeyboardEditText && ((CtripKeyboardEditText) input).isUseCtripKeyBoard()) {
                ((CtripKeyboardEditText) input).setOnInputFinishListener(new CtripKeyboardEditText.OnInputFinishListener() {
                    @Override
                    public void onInputFinish() {
                        input.clearFocus();
                        next.requestFocus();
                        CtripInputMethodManager.showSoftInput(next);
                    }
                });
            }

            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        input.clearFocus();
                        next.requestFocus();
                        if(next instanceof CtripKeyboardEditText && ((CtripKeyboardEditText)next).isUseCtripKeyBoard()){
                            CtripInputMethodManager.hideSoftInput(input);
                            ((CtripKeyboardEditText)next).showCtripKeyboard();
                        }
                    }
                    // Every editor action is reported as handled, so the system's default handling
                    // does not run for these rows.
                    return true;
                }
            });

        }

        // Only the last text row hides the keyboard on Done; Done on an earlier row does nothing.
        final EditText lastEdit = toEditText(ediTextViews.get(size - 1));
        if (lastEdit != null) {
            lastEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CtripInputMethodManager.hideSoftInput(lastEdit);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Returns null for views that are not PayEditableInfoBar, and setInputNext skips those pairs.
     */
    private EditText toEditText(View view) {
        if (view != null && view instanceof PayEditableInfoBar) {
            return ((PayEditableInfoBar) view).getmEditText();
        }
        return null;
    }

    /**
     * Attached only to the ID-type row; it hides all keyboards and opens the chooser with the
     * current selection so that the chooser can show it as already selected.
     */
    private OnClickListener barClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(idCardTypeBar)) {
                hideSoftInputFromWindow();

                if (idCardChooser != null) {
                    //已选中的证件类型
                    idCardChooser.launch(idCardSelectListener, selectedIdCard);
                }
            }
        }
    };//item点击监听

    /**
     * After this, showCountryChooser returns early instead of using the detached fragment.
     */
    public void onDestroy() {
        hostFragment = null;
    }
}
