/*
 * A single view that takes the user through several identity-check screens: bank card, traveller
 * list, third-party auth, a confirm step and a success screen. Each init, change or result method
 * sets currentAuthCode and rewrites the titles, images, margins and visibility of the same
 * inflated layout. The confirm button then dispatches on currentAuthCode to the AuthListener, and
 * cancel passes that code to onCancel. Rows added to middleLayout build up across calls, since no
 * method here clears it. No callback fires until setAuthClickListener supplies a listener.
 */
package ctrip.android.pay.business.auth.ui;

import android.content.Context;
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

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.auth.cache.IdCardNameUtil;
import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.auth.model.PayGetShowUserInfo;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.ViewUtilKt;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;

public class PayAuthDialog extends LinearLayout {

    public static final int TRAVEL_PEOPLE_AUTH = 1;
    public static final int ALI_PAY_AUTH = 2;
    public static final int BANK_CARD_AUTH = 3;
    public static final int WECHAT_AUTH = 4;
    public static final int WECHAT_MINI_PROGRAM_AUTH = 5;
    /**
     * Current screen mode: one of the five auth constants, AUTH_SUCCESS or ALI_PAY_AUTH_CONFIRM.
     * Both button handlers read it.
     */
    public int currentAuthCode;

    /**
     * The two follow-up modes use 99 and 100, apart from the auth codes 1 to 5, so one switch on
     * currentAuthCode can tell all seven apart.
     */
    public static final int AUTH_SUCCESS = 99;
    public static final int ALI_PAY_AUTH_CONFIRM = 100;
    private ScrollView middleScroll = null;
    private LinearLayout btnContainer = null;

    private LinearLayout middleLayout = null;
    private ImageView topImage = null;
    private TextView adTitle = null;
    private TextView titleText = null;
    private TextView smallTitle = null;
    private CtripTextView confirmButton = null;
    private TextView cancelButton = null;
    private TextView tipText = null;

    private AuthListener authListener = null;
    private LinearLayout tipLayout = null;

    /**
     * Set by the single-traveller path or by a row click; in TRAVEL_PEOPLE_AUTH mode, confirm
     * passes it to onTravelPersonConfirm.
     */
    public AccountInfo selectTravelPeopleModel = null;//当前选中游客

    /**
     * Set by initBankCardAuthView; its userName is formatted into the confirm alert.
     */
    PayGetShowUserInfo userInfo = null;//当前认证银行卡
    /**
     * Host for the confirm alert; while it is null, confirm does nothing in the traveller and
     * bank-card modes.
     */
    FragmentActivity activity = null;

    public PayAuthDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_auth_layout, this);
        setGravity(Gravity.CENTER);

        tipLayout = (LinearLayout) findViewById(R.id.pay_auth_tip_layout);

        adTitle = (TextView) findViewById(R.id.pay_ad_title_tv);

        middleScroll = (ScrollView) findViewById(R.id.auth_middle_scroll_layout);
        middleLayout = (LinearLayout) findViewById(R.id.auth_middle_layout);

        topImage = (ImageView) findViewById(R.id.auth_top_image);
        titleText = (TextView) findViewById(R.id.auth_title);
        smallTitle = (TextView) findViewById(R.id.auth_small_title);

        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (CtripTextView) findViewById(R.id.auth_confirm_btn);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authListener != null) {
                    // Traveller and bank-card modes go through showConfirmDialog. The third-party
                    // modes call their listener method directly. The confirm and success modes
                    // call onTravelPersonConfirm(null) and onAuthSuccess. Any other code does
                    // nothing.
                    switch (currentAuthCode) {
                        case TRAVEL_PEOPLE_AUTH:
                            // In the traveller flow, confirm is made clickable only after
                            // selectTravelPeopleModel has been set.
                            showConfirmDialog(selectTravelPeopleModel.name);
                            break;
                        case BANK_CARD_AUTH:
                            showConfirmDialog(userInfo.userName);
                            break;

                        case ALI_PAY_AUTH:
                            authListener.onAliAuth();
                            break;
                        case WECHAT_AUTH:
                            authListener.onWechatAuth();
                            break;
                        case WECHAT_MINI_PROGRAM_AUTH:
                            authListener.onWechatMiniProgramAuth();
                            break;
                        case ALI_PAY_AUTH_CONFIRM:
                            authListener.onTravelPersonConfirm(null);
                            break;
                        case AUTH_SUCCESS:
                            authListener.onAuthSuccess();
                            break;
                    }
                }
            }
        });
        tipText = (TextView) findViewById(R.id.tv_tip);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authListener != null) {
                    // Passing the mode lets the listener tell which screen was cancelled.
                    authListener.onCancel(currentAuthCode);
                }
            }
        });

        // These are FrameLayout params, matching a FrameLayout parent, and they fill that parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        setLayoutParams(layoutParams);

        ViewTreeObserver observer = tipText.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the width check runs once, after the first
                // layout, when tipText has a measured width.
                tipText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // When the tip text does not fit its width, the pay_text_12_888888 appearance is
                // applied.
                if (ViewUtilKt.isTextOverViewWidth(tipText, tipText.getText().toString())) {
                    TextViewCompat.setTextAppearance(tipText, R.style.pay_text_12_888888);
                }
            }
        });

    }

    /**
     * 初始化银行卡认证
     */
    public void initBankCardAuthView(FragmentActivity fragmentActivity, PayGetShowUserInfo userInfo) {
        // Bank-card mode shows one fixed 60dp row with the holder's name, ID type and ID number.
        currentAuthCode = BANK_CARD_AUTH;
        this.activity = fragmentActivity;
        this.userInfo = userInfo;

        middleScroll.setVisibility(View.VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);
        adTitle.setText(getResources().getString(R.string.pay_auth_general_complete_title));

        titleText.setText(getResources().getString(R.string.pay_auth_card_title));
        smallTitle.setText(getResources().getString(R.string.pay_auth_card_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_card_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));

        setAuthLayoutMarginParams(18, topImage, titleText);
        setAuthLayoutMarginParams(10, smallTitle);
        setAuthLayoutMarginParams(15, btnContainer);
        setAuthLayoutMarginParams(20, middleScroll);
        setLayoutWidthAndHeightParams(109, 93, topImage);

        // Inflated with a null root, so the row's LayoutParams are set explicitly below.
        View bankItemView = LayoutInflater.from(getContext()).inflate(R.layout.pay_auth_bank_item_layout, null);
        ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_name_text)).setText("姓名");
        ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_name)).setText(userInfo.userName);
        ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_idCardType)).setText(userInfo.IDTypeStr);
        ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_idCardNumber)).setText(userInfo.IDNo);
        android.view.ViewGroup.LayoutParams itemParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(60));
        bankItemView.setLayoutParams(itemParams);
        middleLayout.addView(bankItemView);

    }

    /**
     * 初始化游客信息认证
     */
    public void initTravelPeopleAuthView(FragmentActivity fragmentActivity, ArrayList<AccountInfo> travelerLists) {
        currentAuthCode = TRAVEL_PEOPLE_AUTH;
        this.activity = fragmentActivity;
        middleScroll.setVisibility(View.VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);

        // Confirm starts greyed out and unclickable, which overrides the clickable state set by
        // its click listener; addTravelPeopleView enables it once a traveller is preselected or
        // picked.
        confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_unable);
        confirmButton.setClickable(false);

        adTitle.setText(getResources().getString(R.string.pay_auth_general_complete_title));

        smallTitle.setText(getResources().getString(R.string.pay_auth_travel_people_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_travel_people_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));

        addTravelPeopleView(travelerLists);
    }

    public void addTravelPeopleView(ArrayList<AccountInfo> travelerLists) {
        // With exactly one traveller, it is shown like the bank-card row and preselected. Zero or
        // several go to the list branch; with zero, no rows are added, the scroll height becomes 0
        // and confirm is never enabled here.
        if (travelerLists.size() == 1) {
            topImage.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.pay_auth_travel_people_title));

            setAuthLayoutMarginParams(18, topImage, titleText);
            setAuthLayoutMarginParams(10, smallTitle);
            setAuthLayoutMarginParams(15, btnContainer);
            setAuthLayoutMarginParams(20, middleScroll);
            setLayoutWidthAndHeightParams(109, 93, topImage);
            View bankItemView = LayoutInflater.from(getContext()).inflate(R.layout.pay_auth_bank_item_layout, null);
            ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_name_text)).setText("姓名");
            ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_name)).setText(travelerLists.get(0).name);
            ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_idCardType)).setText(IdCardNameUtil.getIdCardName(travelerLists.get(0).idCardType));
            ((TextView) bankItemView.findViewById(R.id.pay_auth_bank_item_idCardNumber)).setText(travelerLists.get(0).idCardNumber);

            android.view.ViewGroup.LayoutParams itemParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(60));
            bankItemView.setLayoutParams(itemParams);
            // Preselecting lets confirm work without a tap.
            selectTravelPeopleModel = travelerLists.get(0);

            confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_selector);
            confirmButton.setClickable(true);
            middleLayout.addView(bankItemView);

        } else {
            // List branch: the image is hidden and each traveller gets a selectable
            // TravelPeopleItemView.
            topImage.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.pay_auth_travel_peoples_title));
            setAuthLayoutMarginParams(20, titleText);
            setAuthLayoutMarginParams(10, smallTitle);
            setAuthLayoutMarginParams(15, middleScroll, btnContainer);

            // Each row is 57dp and the scroll area is capped at 159dp. Two travellers give 114dp;
            // three give 171dp, which is capped to 159dp so the rest scroll. The 1px dividers are
            // not counted.
            int itemHeight = DeviceInfoUtil.getPixelFromDip(57);
            int max = DeviceInfoUtil.getPixelFromDip(159);
            int totalHeight = 0;
            for (int index = 0; index < travelerLists.size(); index++) {
                final TravelPeopleItemView travelPeopleItemView = new TravelPeopleItemView(getContext());
                travelPeopleItemView.setTravelerInfoModelInfo(travelerLists.get(index));
                travelPeopleItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deselects the other rows, records this row's traveller and enables
                        // confirm on the first pick.
                        updateTravelPeopleSelection(middleLayout, travelPeopleItemView);
                        selectTravelPeopleModel = travelPeopleItemView.accountInfo;
                        if (!confirmButton.isClickable()) {
                            confirmButton.setBackgroundResource(R.drawable.pay_btn_auth_submit_selector);
                            confirmButton.setClickable(true);
                        }
                    }
                });
                android.view.ViewGroup.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                middleLayout.addView(travelPeopleItemView,itemLayoutParams);
                totalHeight += itemHeight;
                // No divider follows the last row, so n travellers get n-1 dividers.
                if (index != travelerLists.size() - 1) {
                    addDivider(middleLayout);
                }
            }

            int scrollHeight = totalHeight > max ? max : totalHeight;
            // The cast needs middleScroll to sit in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleScroll.getLayoutParams();
            params.height = scrollHeight;
            middleScroll.setLayoutParams(params);
        }
    }


    /**
     * Passes ALI_PAY_AUTH as the mode; type picks the ad title as in initThirdPayAuthView.
     */
    public void initAliPayAuthView(int type) {
        initThirdPayAuthView(type, ALI_PAY_AUTH);
    }

    /**
     * 初始化第三方认证页
     */
    public void initThirdPayAuthView(int type, int authCode) {
        this.currentAuthCode = authCode;
        // Third-party modes show no detail rows, so the middle scroll area is hidden.
        middleScroll.setVisibility(View.GONE);

        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_start);

        setAuthLayoutMarginParams(20, topImage, titleText);
        setAuthLayoutMarginParams(15, btnContainer);
        setAuthLayoutMarginParams(10, smallTitle);
        setLayoutWidthAndHeightParams(134, 114, topImage);

        // Type 1 shows the fast-complete title and type 2 the general one; any other value keeps
        // the current text.
        if (type == 1) {
            adTitle.setText(getResources().getString(R.string.pay_auth_fast_complete_title));
        } else if (type == 2) {
            adTitle.setText(getResources().getString(R.string.pay_auth_general_complete_title));
        }

        // Both WECHAT codes share one title; any other code, including ALI_PAY_AUTH, gets the ali
        // title.
        if (authCode == WECHAT_AUTH || authCode == WECHAT_MINI_PROGRAM_AUTH) {
            titleText.setText(getResources().getString(R.string.pay_auth_wechat_title));
        } else {
            titleText.setText(getResources().getString(R.string.pay_auth_ali_title));
        }

        smallTitle.setText(getResources().getString(R.string.pay_auth_ali_small_title));
        confirmButton.setText(getResources().getString(R.string.pay_auth_ali_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));
    }


    /**
     * 改变为认证绑定UI
     */
    public void changeToAliAuthProcessView(String name) {
        // In this mode, confirm calls onTravelPersonConfirm(null).
        currentAuthCode = ALI_PAY_AUTH_CONFIRM;
        // INVISIBLE hides the tip but keeps its space in the layout.
        tipLayout.setVisibility(View.INVISIBLE);
        middleScroll.setVisibility(View.VISIBLE);
        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_confirm);
        setAuthLayoutMarginParams(20, topImage, titleText);
        setAuthLayoutMarginParams(10, smallTitle);
        setAuthLayoutMarginParams(15, middleScroll, btnContainer);
        setLayoutWidthAndHeightParams(134, 114, topImage);

        titleText.setText(getResources().getString(R.string.pay_auth_ali_confirm_title));
        smallTitle.setText(getResources().getString(R.string.pay_auth_ali_confirm_small_title));
        smallTitle.setGravity(Gravity.CENTER);
        confirmButton.setText(getResources().getString(R.string.pay_auth_ali_submit));
        cancelButton.setText(getResources().getString(R.string.pay_auth_skip_step));

        // Adds a 50dp row showing the given name below any rows already in middleLayout.
        View confirmItem = LayoutInflater.from(getContext()).inflate(R.layout.pay_auth_ali_confirm_item_layout, null);
        ((TextView) confirmItem.findViewById(R.id.pay_auth_ali_confirm_name)).setText(name);
        android.view.ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(50));
        confirmItem.setLayoutParams(layoutParams);
        middleLayout.addView(confirmItem);
    }


    public void authSuccessResultView(AccountInfo travelPeopleModel) {
        // Success mode leaves only the image, the title and a single confirm button, which then
        // calls onAuthSuccess.
        currentAuthCode = AUTH_SUCCESS;

        setAuthLayoutMarginParams(25, topImage, titleText);
        setAuthLayoutMarginParams(40, btnContainer);
        setLayoutWidthAndHeightParams(134, 114, topImage);

        btnContainer.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(3));
        tipLayout.setVisibility(View.INVISIBLE);

        topImage.setVisibility(View.VISIBLE);

        smallTitle.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);

        middleScroll.setVisibility(View.GONE);

        topImage.setBackgroundResource(R.drawable.pay_auth_top_bg_end);
        // A non-null traveller selects the submit-success text; null selects the general success
        // text.
        if (travelPeopleModel != null) {
            titleText.setText(getResources().getString(R.string.pay_auth_submit_success_content));
        } else {
            titleText.setText(getResources().getString(R.string.pay_auth_success_content));
        }

        confirmButton.setText(getResources().getString(R.string.pay_auth_single_btn_complete));
    }

    /**
     * Each value is in dp and converted with DeviceInfoUtil.getPixelFromDip. Every view must
     * already hold LinearLayout params, or the cast throws.
     */
    public void setAuthLayoutMarginParams(int topMarginDip, View... views) {
        for (View view : views) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = DeviceInfoUtil.getPixelFromDip(topMarginDip);
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the same dp width and height on each view; for example, the bank-card screen sizes the
     * image to 109 by 93.
     */
    public void setLayoutWidthAndHeightParams(int widthDip, int heightDip, View... views) {
        for (View view : views) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = DeviceInfoUtil.getPixelFromDip(widthDip);
            params.height = DeviceInfoUtil.getPixelFromDip(heightDip);
            view.setLayoutParams(params);
        }
    }


    /**
     * Callbacks from the two buttons. onTravelPersonConfirm receives the chosen traveller in
     * traveller mode, and null in bank-card and confirm modes.
     */
    public interface AuthListener {
        void onCancel(int authCode);

        void onTravelPersonConfirm(AccountInfo selectedModel);

        void onAliAuth();

        void onWechatAuth();

        void onWechatMiniProgramAuth();

        void onAuthSuccess();
    }

    /**
     * Until this is called, button taps do nothing.
     */
    public void setAuthClickListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * One selectable traveller row; the dialog reads its accountInfo when it is tapped.
     */
    public class TravelPeopleItemView extends RelativeLayout {

        private TextView nameText;
        private TextView idTypeText;
        private TextView idNumberText;
        private SVGImageView selectIcon;
        private AccountInfo accountInfo;
        private boolean selected = false;

        public TravelPeopleItemView(Context context) {
            super(context);
            initViews(context);
        }

        public TravelPeopleItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public TravelPeopleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        private void initViews(Context context) {
            // Inflates the row layout into this view itself.
            View travelItemView = LayoutInflater.from(context).inflate(R.layout.pay_auth_bank_list_item_layout, this);
            nameText = (TextView) travelItemView.findViewById(R.id.pay_auth_bank_list_item_name);
            idTypeText = (TextView) travelItemView.findViewById(R.id.pay_auth_bank_list_item_idCardType);
            idNumberText = (TextView) travelItemView.findViewById(R.id.pay_auth_bank_list_item_idCardNumber);
            selectIcon = (SVGImageView) travelItemView.findViewById(R.id.pay_auth_bank_list_select_svg);
        }

        /**
         * The click handler reads accountInfo, so this must run before the row can be tapped;
         * IdCardNameUtil turns the ID type code into text.
         */
        public void setTravelerInfoModelInfo(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
            nameText.setText(accountInfo.name);
            idTypeText.setText(IdCardNameUtil.getIdCardName(accountInfo.idCardType));
            idNumberText.setText(accountInfo.idCardNumber);
        }

        /**
         * Swaps the icon colour and SVG between the selected and unselected forms.
         */
        public void selectTravelPeople(boolean select) {
            selected = select;

            if (select) {
                selectIcon.setSvgPaintColor(getResources().getColor(R.color.color_099fde));
                selectIcon.setSvgSrc(R.raw.pay_auth_travel_select, getContext());
            } else {
                selectIcon.setSvgPaintColor(getResources().getColor(R.color.color_888888));
                selectIcon.setSvgSrc(R.raw.pay_auth_travel_un_select, getContext());
            }
        }
    }

    /**
     * 旅客列表项之间的分隔线
     */
    private void addDivider(ViewGroup parent) {
        // A 1px line, inset 15dp on each side.
        View view = new View(getContext());
        android.view.ViewGroup.LayoutParams listViewParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ((LinearLayout.LayoutParams) listViewParams).leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        ((LinearLayout.LayoutParams) listViewParams).rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        view.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));
        parent.addView(view, listViewParams);
    }

    /**
     * 更新旅客选择
     */
    private void updateTravelPeopleSelection(LinearLayout parentLayout, TravelPeopleItemView travelPeopleItemView) {
        // Dividers and the clicked row are skipped, so only the clicked row ends up selected.
        for (int index = 0; index < parentLayout.getChildCount(); index++) {
            View view = parentLayout.getChildAt(index);
            if (view instanceof TravelPeopleItemView && !travelPeopleItemView.equals(view)) {
                ((TravelPeopleItemView) view).selectTravelPeople(false);
            }
        }
        travelPeopleItemView.selectTravelPeople(true);
    }

    /**
     * Traveller mode skips the alert and reports the chosen traveller at once. Bank-card mode
     * first shows an alert with the formatted name, and both alert buttons log an action. Nothing
     * happens without an activity.
     */
    protected void showConfirmDialog(String name) {
        if (activity != null) {
            if (currentAuthCode == TRAVEL_PEOPLE_AUTH) {
                authListener.onTravelPersonConfirm(selectTravelPeopleModel);
            } else {
                AlertUtils.showExcute(activity, "", String.format(getResources().getString(R.string.pay_auth_info_tip), name),
                        "取消", "立即认证", "tag", false, false, new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                PayUbtLogUtilKt.payLogAction("c_pay_realname_alert_cancel", null,null,null);
                            }
                        }, new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                PayUbtLogUtilKt.payLogAction("c_pay_realname_alert_confirm", null,null,null);
                                // The mode is read when the alert button is pressed, not when the
                                // alert opened; only BANK_CARD_AUTH then calls
                                // onTravelPersonConfirm(null).
                                switch (currentAuthCode) {
                                    case BANK_CARD_AUTH:
                                        authListener.onTravelPersonConfirm(null);
                                        break;

                                }
                            }
                        });
            }
        }
    }


}
