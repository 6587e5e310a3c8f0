/*
 * Runs a centred authorization panel that is reconfigured in place for one of five steps: bank
 * card confirmation, traveler selection, Alipay authorization, Alipay confirmation and a success
 * result. Each configuration method stores its step in currentAuthCode, then rewrites the shared
 * texts, margins and sizes, and may append rows to the scrollable middle list. The confirm and
 * cancel listeners are installed once in initView and read that code at click time to decide what
 * to do. The first two steps route confirm through an alert that needs the activity stored by
 * their init methods, and both report to the registered AuthClickListener. The middle list is only
 * ever appended to, so each instance should be configured with a step's rows once.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.view.utils.IdCardTypeFormatter;
import ctrip.android.pay.view.utils.TextLayoutChecker;
import ctrip.android.pay.view.viewmodel.PayGetShowUserInfo;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.pay.bus.model.TravelerInfoModel;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;

public class PayAuthDialog extends LinearLayout {

    private LinearLayout buttonContainer;
    private TextView cancelButton;
    /**
     * Step codes kept in currentAuthCode; both click listeners switch on them, and onSkip receives
     * the current one.
     */
    public static final int BANK_CARD_AUTH = 1;
    public static final int TRAVEL_PEOPLE_AUTH = 2;
    public static final int ALI_PAY_AUTH = 3;
    public static final int ALI_PAY_AUTH_CONFIRM = 4;
    public static final int AUTH_SUCCESS = 5;

    private ScrollView middleScroll = null;
    private LinearLayout middleLayout = null;
    private ImageView topImage = null;
    private TextView adTitleText = null;
    private TextView titleText = null;
    private TextView smallTitleText = null;
    private CtripTextView confirmButton = null;
    private AuthClickListener authClickListener = null;
    private LinearLayout tipLayout = null;
    private TextView tipText;
    /**
     * Set first by every configuration method and read only when a button is pressed, including
     * inside the alert callback after the alert is already showing.
     */
    public int currentAuthCode;
    /**
     * Stays null until a traveler is preselected or tapped, so confirm stays unclickable in the
     * traveler step until then.
     */
    public TravelerInfoModel selectTravelPeopleModel = null;
    /**
     * Set only by the bank card step, whose confirm path reads its name for the alert text.
     */
    PayGetShowUserInfo userInfo = null;
    /**
     * Host for the confirmation alert; only the bank card and traveler steps set it, and while it
     * is null no alert is shown at all.
     */
    FragmentActivity activity = null;

    public PayAuthDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * userInfo must not be null here, because its name, ID type string and ID number are read
     * straight into a single fixed row.
     */
    public void initBankCardAuthView(FragmentActivity activity, final PayGetShowUserInfo userInfo) {
        currentAuthCode = BANK_CARD_AUTH;
        this.activity = activity;
        this.userInfo = userInfo;
        middleScroll.setVisibility(VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);
        adTitleText.setText(getResources().getString(R.string.pay_auth_general_complete_title));
        titleText.setText(getResources().getString(R.string.pay_auth_card_title));
        smallTitleText.setText(getResources().getString(R.string.pay_auth_card_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_card_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));
        // All sizes are in dp and are converted to pixels by the helpers below; every step sets
        // them again because all steps share the same views.
        setAuthLayoutMarginParams(18, topImage,titleText);
        setAuthLayoutMarginParams(10, smallTitleText);
        setAuthLayoutMarginParams(15, buttonContainer);
        setAuthLayoutMarginParams(20, middleScroll);
        setLayoutWidthAndHeightParams(109, 93, topImage);
        // Inflated without a parent, so the 60dp row height is set explicitly before the row is
        // appended to the middle list.
        View bankCardView = LayoutInflater.from(getContext()).inflate(
                R.layout.pay_auth_bank_item_layout, null);
        ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_name_text)).setText("姓名");
        ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_name)).setText(userInfo.userName);
        ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_idCardType)).setText(userInfo.IDTypeStr);
        ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_idCardNumber)).setText(userInfo.IDNo);
        bankCardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(60)));
        middleLayout.addView(bankCardView);
    }
    /**
     * Confirm starts greyed out and unclickable; addTravelPeopleView then decides whether one
     * traveler is preselected or a list must be tapped.
     */
    public void initTravelPeopleAuthView(FragmentActivity activity, ArrayList<TravelerInfoModel> travelerlist) {
        currentAuthCode = TRAVEL_PEOPLE_AUTH;
        this.activity = activity;
        middleScroll.setVisibility(VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);
        confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_unable);
        confirmButton.setClickable(false);
        adTitleText.setText(getResources().getString(R.string.pay_auth_general_complete_title));
        smallTitleText.setText(getResources().getString(R.string.pay_auth_travel_people_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_travel_people_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));
        addTravelPeopleView(travelerlist);
    }

    public void addTravelPeopleView(ArrayList<TravelerInfoModel> travelerlist) {
        // A single traveler gets the large image and a fixed row that reuses the bank card row
        // layout, is selected at once and enables confirm; any other count, including zero, builds
        // a tappable list.
        if (travelerlist.size() == 1) {
            topImage.setVisibility(VISIBLE);
            titleText.setText(getResources().getString(R.string.pay_auth_travel_people_title));
            setAuthLayoutMarginParams(18, topImage,titleText);
            setAuthLayoutMarginParams(10, smallTitleText);
            setAuthLayoutMarginParams(15, buttonContainer);
            setAuthLayoutMarginParams(20, middleScroll);
            setLayoutWidthAndHeightParams(109, 93,topImage);
            View bankCardView = LayoutInflater.from(getContext()).inflate(
                    R.layout.pay_auth_bank_item_layout, null);
            ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_name_text)).setText("姓名");
            ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_name)).setText(travelerlist.get(0).name);
            ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_idCardType)).setText(IdCardTypeFormatter.getIdCardTypeName(travelerlist.get(0).idCardType));
            ((TextView) bankCardView.findViewById(R.id.pay_auth_bank_item_idCardNumber)).setText(travelerlist.get(0).idCardNumber);
            bankCardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(60)));
            selectTravelPeopleModel = travelerlist.get(0);
            confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_selector);
            confirmButton.setClickable(true);
            middleLayout.addView(bankCardView);
        } else {
            topImage.setVisibility(GONE);
            titleText.setText(getResources().getString(R.string.pay_auth_travel_peoples_title));
            setAuthLayoutMarginParams(20, titleText);
            setAuthLayoutMarginParams(10, smallTitleText);
            setAuthLayoutMarginParams(15, middleScroll, buttonContainer);
            int totalHeight = 0;
            int singleHeight = DeviceInfoUtil.getPixelFromDip(57);
            int maxHeight = DeviceInfoUtil.getPixelFromDip(159);
            for (int i = 0; i < travelerlist.size(); i++) {
                // A tap clears every row's tick, ticks this row, stores its traveler and enables
                // confirm on the first selection only.
                final TravelPeopleItemView itemView = new TravelPeopleItemView(getContext());
                itemView.setTravelerInfoModelInfo(travelerlist.get(i));
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTravelSelection(middleLayout);
                        itemView.selectTravelPeople(true);
                        selectTravelPeopleModel = itemView.travelerModel;
                        if (!confirmButton.isClickable()) {
                            confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_selector);
                            confirmButton.setClickable(true);
                        }
                    }
                });
                middleLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singleHeight));
                // Only row heights are summed; the 1px dividers are left out of the scroll height.
                totalHeight += singleHeight;
                if (i != travelerlist.size() - 1) {
                    addDivider(middleLayout);
                }
            }
            // The scroll area is capped at 159dp: two travelers give 114dp and fit, while three
            // give 171dp, are capped to 159dp and then scroll.
            if(totalHeight > maxHeight){
                totalHeight = maxHeight;
            }
            // The cast assumes the scroll view's parent is a LinearLayout.
            LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleScroll.getLayoutParams();
            middleParams.height = totalHeight;
            middleScroll.setLayoutParams(middleParams);
        }
    }

    public PayAuthDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayAuthDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the shared layout into this view, caches its children and installs the listeners
     * once; the step methods only change what these cached views show.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.pay_auth_layout, this);
        setGravity(Gravity.CENTER);
        tipLayout = (LinearLayout) findViewById(R.id.pay_auth_tip_layout);
        adTitleText = (TextView) findViewById(R.id.pay_ad_title_tv);
        middleScroll = (ScrollView) findViewById(R.id.auth_middle_scroll_layout);
        middleLayout = (LinearLayout) findViewById(R.id.auth_middle_layout);
        topImage = (ImageView) findViewById(R.id.auth_top_image);
        titleText = (TextView) findViewById(R.id.auth_title);
        smallTitleText = (TextView) findViewById(R.id.auth_small_title);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (CtripTextView) findViewById(R.id.auth_confirm_btn);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authClickListener != null) {
                    // With no listener set, confirm does nothing. The bank card and traveler steps
                    // ask for confirmation first, while the Alipay and result steps call the
                    // listener directly, and the Alipay confirmation step submits no traveler.
                    switch (currentAuthCode) {
                        case BANK_CARD_AUTH:
                            showConfirmDialog(userInfo.userName);
                            break;
                        case TRAVEL_PEOPLE_AUTH:
                            showConfirmDialog(selectTravelPeopleModel.name);
                            break;
                        case ALI_PAY_AUTH:
                            authClickListener.onAliPayAuth();
                            break;
                        case ALI_PAY_AUTH_CONFIRM:
                            authClickListener.onAuthSubmit(null);
                            break;
                        case AUTH_SUCCESS:
                            authClickListener.onAuthComplete();
                            break;
                    }

                }

            }
        });

        tipText = (TextView) findViewById(R.id.tv_tip);

        // The current step code is passed along so the listener knows which step was skipped.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authClickListener != null) {
                    authClickListener.onSkip(currentAuthCode);
                }
            }
        });

        // Sized to fill a FrameLayout parent and centred within it.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // once laid out, switch the tip to a smaller style if the checker reports it does not fit
        tipText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the overflow check runs only after the first
                // layout pass.
                tipText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(TextLayoutChecker.isTextOverflow(tipText,tipText.getText().toString())){
                    TextViewCompat.setTextAppearance(tipText, R.style.text_12_888888);
                }
            }
        });
    }

    /**
     * Hides the middle list, enables confirm and uses a larger 134x114dp top image. titleType 1 or
     * 2 picks the headline, and any other value leaves the headline as it was.
     */
    public void initAliPayAuthView(int titleType) {
        currentAuthCode = ALI_PAY_AUTH;
        middleScroll.setVisibility(GONE);
        topImage.setVisibility(VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_selector);
        confirmButton.setClickable(true);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);
        setAuthLayoutMarginParams(20, topImage,titleText);
        setAuthLayoutMarginParams(15, buttonContainer);
        setAuthLayoutMarginParams(10, smallTitleText);
        setLayoutWidthAndHeightParams(134,114,topImage);
        if (titleType == 1) {
            adTitleText.setText(getResources().getString(R.string.pay_auth_fast_complete_title));
        } else if (titleType == 2) {
            adTitleText.setText(getResources().getString(R.string.pay_auth_general_complete_title));
        }
        titleText.setText(getResources().getString(R.string.pay_auth_ali_title));
        smallTitleText.setText(getResources().getString(R.string.pay_auth_ali_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_ali_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));
    }

    /**
     * Turns the Alipay step into its confirmation. The tip row becomes invisible but keeps its
     * space, and the middle list returns with one 50dp row holding the given name; confirm then
     * submits with no traveler.
     */
    public void changeToAliAuthProcessView(String name) {
        currentAuthCode = ALI_PAY_AUTH_CONFIRM;
        tipLayout.setVisibility(View.INVISIBLE);
        middleScroll.setVisibility(VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_confirm);
        setAuthLayoutMarginParams(20, topImage, titleText);
        setAuthLayoutMarginParams(10, smallTitleText);
        setAuthLayoutMarginParams(15, middleScroll, buttonContainer);
        setLayoutWidthAndHeightParams(134,114,topImage);
        titleText.setText(getResources().getString(R.string.pay_auth_ali_confirm_title));
        smallTitleText.setText(getResources().getString(R.string.pay_auth_ali_confirm_small_title));
        smallTitleText.setGravity(Gravity.CENTER);
        confirmButton.setText(getResources().getString(R.string.pay_auth_ali_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));
        View aliConfirmItemView = LayoutInflater.from(getContext()).inflate(
                R.layout.pay_auth_ali_confirm_item_layout, null);
        ((TextView) aliConfirmItemView.findViewById(R.id.pay_auth_ali_confirm_name)).setText(name);
        aliConfirmItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(50)));
        middleLayout.addView(aliConfirmItemView);
    }

    /**
     * Leaves only the image, title and confirm visible, and confirm now calls onAuthComplete. A
     * non-null info only selects a different success title; none of its fields are read.
     */
    public void authSuccessResultView(TravelerInfoModel info) {
        currentAuthCode = AUTH_SUCCESS;
        setAuthLayoutMarginParams(25, topImage,titleText);
        setAuthLayoutMarginParams(40, buttonContainer);
        setLayoutWidthAndHeightParams(134,114,topImage);
        // Bottom padding of 3dp is added only in this step.
        buttonContainer.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(3));
        tipLayout.setVisibility(View.INVISIBLE);
        topImage.setVisibility(VISIBLE);
        smallTitleText.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        tipText.setVisibility(GONE);
        middleScroll.setVisibility(GONE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_end);
        if(info != null){
            titleText.setText(getResources().getString(R.string.pay_auth_submit_success_content));
        }else{
            titleText.setText(getResources().getString(R.string.pay_auth_success_content));
        }
        confirmButton.setText(getResources().getString(R.string.pay_auth_single_btn_complete));
    }

    /**
     * Sets each view's top margin in dp. Each view must be a direct child of a LinearLayout or the
     * cast throws, and setting the changed params again is what makes the new margin take effect.
     */
    public void setAuthLayoutMarginParams(int marginTop, View... view) {
        LinearLayout.LayoutParams params;
        for (View v : view) {
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.topMargin = DeviceInfoUtil.getPixelFromDip(marginTop);
            v.setLayoutParams(params);
        }
    }

    /**
     * Sets a fixed width and height in dp on each view, with the same LinearLayout parent
     * requirement as the margin helper.
     */
    public void setLayoutWidthAndHeightParams(int width , int height ,View... view) {
        LinearLayout.LayoutParams params;
        for (View v : view) {
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = DeviceInfoUtil.getPixelFromDip(width);
            params.height = DeviceInfoUtil.getPixelFromDip(height);
            v.setLayoutParams(params);
        }
    }

    public void setAuthClickListener(AuthClickListener authClickListener) {
        this.authClickListener = authClickListener;
    }

    /**
     * onAuthSubmit gets the chosen traveler, or null in the bank card and Alipay confirmation
     * steps; onSkip gets the step code that was active.
     */
    public interface AuthClickListener {
        public void onAuthSubmit(TravelerInfoModel model);

        public void onAuthComplete();

        public void onSkip(int currentAuthCode);

        public void onAliPayAuth();
    }

    /**
     * Shows a cancel/confirm alert with the name inserted into the tip text, and both buttons log
     * a click code. Only the confirm button acts: it submits null for the bank card step and the
     * selected traveler for the traveler step, reading currentAuthCode at press time. Callers
     * reach this only after checking that authClickListener is set.
     */
    protected void showConfirmDialog(String userName) {
        if(activity != null){
            AlertUtils.showExcute(activity, "",
                    String.format(getResources().getString(R.string.pay_auth_info_tip), userName),
                    "取消", "立即认证", "tag", false, false, new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            PayUbtLogUtilKt.payLogCode("c_pay_realname_alert_cancel", null, null, null);
                        }
                    }, new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                            PayUbtLogUtilKt.payLogCode("c_pay_realname_alert_confirm", null, null, null);
                            switch (currentAuthCode) {
                                case BANK_CARD_AUTH:
                                    authClickListener.onAuthSubmit(null);
                                    break;

                                case TRAVEL_PEOPLE_AUTH:
                                    authClickListener.onAuthSubmit(selectTravelPeopleModel);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Adds a 1px full-width line inset by 15dp on each side, coloured with color_dbdbdb.
     */
    private void addDivider(final ViewGroup container) {
        View divider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        divider.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));
        container.addView(divider, params);
    }

    /**
     * One selectable traveler row; the traveler it shows is kept in travelerModel, which the outer
     * tap listener reads.
     */
    public class TravelPeopleItemView extends RelativeLayout {

        private TextView nameText;
        private TextView idCardTypeText;
        private TextView idCardNumberText;
        private SVGImageView selectIcon;
        private TravelerInfoModel travelerModel;
        private boolean selected = false;

        public TravelPeopleItemView(Context context) {
            super(context);
            initView(context);
        }

        public TravelPeopleItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public TravelPeopleItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
        }

        private void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.pay_auth_bank_list_item_layout, this);
            nameText = (TextView) view.findViewById(R.id.pay_auth_bank_list_item_name);
            idCardTypeText = (TextView) view.findViewById(R.id.pay_auth_bank_list_item_idCardType);
            idCardNumberText = (TextView) view.findViewById(R.id.pay_auth_bank_list_item_idCardNumber);
            selectIcon = (SVGImageView) view.findViewById(R.id.pay_auth_bank_list_select_svg);
        }

        /**
         * The model must not be null; its name, formatted ID type and ID number fill the row.
         */
        public void setTravelerInfoModelInfo(TravelerInfoModel travelerModel) {
            this.travelerModel = travelerModel;
            nameText.setText(travelerModel.name);
            idCardTypeText.setText(IdCardTypeFormatter.getIdCardTypeName(travelerModel.idCardType));
            idCardNumberText.setText(travelerModel.idCardNumber);
        }

        /**
         * Swaps both the SVG icon and its tint colour between the selected and unselected forms.
         */
        public void selectTravelPeople(boolean selected) {
            this.selected = selected;
            if (selected) {
                selectIcon.setSvgPaintColor(getResources().getColor(R.color.color_099fde));
                selectIcon.setSvgSrc(R.raw.pay_auth_travel_select, getContext());
            } else {
                selectIcon.setSvgPaintColor(getResources().getColor(R.color.color_888888));
                selectIcon.setSvgSrc(R.raw.pay_auth_travel_un_select, getContext());
            }
        }
    }

    /**
     * Unticks every traveler row; the plain divider views fail the type check and are skipped.
     */
    private void clearTravelSelection(final LinearLayout middleLayout) {
        for (int i = 0; i < middleLayout.getChildCount(); i++) {
            View view = middleLayout.getChildAt(i);
            if (view instanceof TravelPeopleItemView) {
                ((TravelPeopleItemView) view).selectTravelPeople(false);
            }
        }
    }
}
