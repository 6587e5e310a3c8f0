/*
 * Shows a dialog fragment that lists the user's bound bank cards, plus a wallet row when payEType
 * is exactly 1, and records which one the user picks. newInstance stores the controller and the
 * cached payment state. onCreateView then inflates the layout, schedules the enter animation and
 * calls initViews, which wires the buttons and builds the rows through refreshCardList. A row
 * click writes the choice into cacheBean.selectedPayInfo, which is shared state, and then asks the
 * controller to show the change-card dialog with that selection. The scroll area's height comes
 * from the summed row heights and is capped at 340dp.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.view.PayUtil;
import ctrip.business.handle.PriceType;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

/**
 * FastPay更换卡片界面
 */
public class FastPayChangeCardDialog extends AnimationBaseDialog {

    /**
     * Controller used for navigation, both back to the fast pay dialog and on to the change-card
     * dialog; when it is null, clicks still update the selection but navigate nowhere.
     */
    private FastPayDialogController callback;
    /**
     * Holds the order, the bound card list and the current selection; the click handlers change
     * its selectedPayInfo in place rather than working on a copy.
     */
    private FastPayCacheBean cacheBean;

    private TextView underTitleText;
    private LinearLayout cardListLayout;
    private ScrollView cardListScroll;
    private TextView changePayWayView;
    private Button addCardButton;

    /**
     * Only stored and returned by its accessor pair; nothing in this class branches on it.
     */
    private boolean isFromFastPay = false;

    /**
     * Assigns the fields directly; either may be null, and initViews and refreshCardList check
     * cacheBean before reading it.
     */
    public static FastPayChangeCardDialog newInstance(FastPayDialogController callback, FastPayCacheBean cacheBean) {
        FastPayChangeCardDialog dialog = new FastPayChangeCardDialog();
        dialog.callback = callback;
        dialog.cacheBean = cacheBean;
        return dialog;
    }

    @Override
    public void setInAnimationInfo(AnimationInfo info) {
        // The layout listener in startShowAnimation reads this field, not its own argument, when
        // it builds the animation.
        mInAnimationInfo = info;
    }

    /**
     * Inflates with a null parent, so the code sets full-size centred layout params and 10dp
     * horizontal padding itself.
     */
    protected View inflateDialog(LayoutInflater inflater, int anim) {
        View view = inflater.inflate(anim, null);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        view.setLayoutParams(layoutParams);
        int padding = DeviceInfoUtil.getPixelFromDip(10);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Waits for the first global layout so the view has a measured size before the animation is
     * built; the listener removes itself first, so the animation runs only once.
     */
    protected void startShowAnimation(AnimationInfo inAnimationInfo, final View v) {
        if (inAnimationInfo != null) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Animation inAnimation = AnimationHelper.createAnimation(getActivity(), v, mInAnimationInfo);
                    v.startAnimation(inAnimation);
                }
            });
        }
    }

    public boolean isFromFastPay() {
        return isFromFastPay;
    }

    public void setIsFromFastPay(boolean isFromFastPay) {
        this.isFromFastPay = isFromFastPay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate first, then register the animation, then bind the views; initViews needs the
        // inflated tree to find its children.
        View view = inflateDialog(inflater, R.layout.pay_layout_fast_pay_change_card_dialog);
        startShowAnimation(mInAnimationInfo, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.underTitleText = (TextView) view.findViewById(R.id.under_title_text);
        // 绑定新卡按钮
        this.addCardButton = (Button) view.findViewById(R.id.add_card_button);
        // 卡片滚动部分
        this.cardListScroll = (ScrollView) view.findViewById(R.id.card_list_scroll);
        // 卡片列表
        this.cardListLayout = (LinearLayout) view.findViewById(R.id.card_list_layout);
        // 更换支付方式
        this.changePayWayView = (TextView) view.findViewById(R.id.change_pay_way_view);

        // Sends the user back to the fast pay dialog through the controller, the same call the
        // change-pay-way link makes.
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.showFastPayDialogAnimated(
                            FastPayChangeCardDialog.this.getActivity(),
                            FastPayChangeCardDialog.this.getFragmentManager());
                }
            }
        });

        changePayWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the add-card button, this handler checks callback for null, and it logs
                // only when cacheBean is set.
                if (cacheBean != null) {
                    // Logs the order ID, request ID and business type as strings; orderInfoModel
                    // must be non-null here.
                    PayUtil.logCodeWithParams("c_pay_s_setpayway", "" + cacheBean.orderInfoModel.orderID, cacheBean.requestID, "" + cacheBean.busType);
                }
                if (callback != null) {
                    callback.showFastPayDialogAnimated(
                            FastPayChangeCardDialog.this.getActivity(),
                            FastPayChangeCardDialog.this.getFragmentManager());
                }
            }
        });

        // Treats payEType as bit flags: the subtitle (display setting 5) shows only when bit 0 is
        // set and the value is not exactly 1, e.g. 3 shows it, while 1 and 2 hide it.
        if (cacheBean != null && (cacheBean.basicLisResInfo.payEType & 1) == 1 && cacheBean.basicLisResInfo.payEType != 1) {
            this.underTitleText.setVisibility(View.VISIBLE);
            this.underTitleText.setText(cacheBean.getStringFromPayDisplaySettings(5));
        } else {
            this.underTitleText.setVisibility(View.GONE);
        }

        refreshCardList();
    }

    /**
     * Joins the bank name from the map (keyed by cardBankID as a string), a type word (1 credit, 2
     * debit, anything else empty) and the card's tail digits; it returns an empty string if the
     * map or card is null.
     */
    private String buildCardLabel(Map<String, String> bankIdCardNameMap, BindCardInformationModel cardInfo) {
        if (bankIdCardNameMap == null || cardInfo == null) {
            return "";
        }
        String bankName = bankIdCardNameMap.get(String.valueOf(cardInfo.cardBankID));
        String cardType = "";
        if (cardInfo.cardType == 1) {
            cardType = "信用卡";
        } else if (cardInfo.cardType == 2) {
            cardType = "储蓄卡";
        }
        return bankName + cardType + "（尾号" + cardInfo.cardDesc + ")";
    }

    private SpannableString buildTitleSpan(FastPayCacheBean cacheBean) {
        // Title is display setting 4 plus a newline. The price line is setting 5 with "{0}"
        // replaced by "¥" and the formatted order amount. The first span covers the title
        // including its newline, e.g. a 7-character title gives 0..7, and the second span starts
        // there and runs for the price text's length.
        String titleDesc = cacheBean.getStringFromPayDisplaySettings(4) + "\n";
        String priceDesc = cacheBean.getStringFromPayDisplaySettings(5);
        if (!StringUtil.emptyOrNull(priceDesc)) {
            String orderAmount = "¥" + PayUtil.formatPrice(cacheBean.orderInfoModel.mainOrderAmount.priceValue);
            priceDesc = priceDesc.replace("{0}", orderAmount);
        }
        String text = titleDesc + priceDesc;
        SpannableString titleSpan = new SpannableString(text);
        titleSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.changeCardTitle),
                0, titleDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.payMoneyNumberSmall),
                titleDesc.length(), titleDesc.length() + priceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleSpan;
    }

    private void addDivider(ViewGroup parent) {
        View divider = new View(getActivity());
        // The height is 2 raw pixels, not dips, and the line is inset 15dp from the left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        divider.setBackgroundColor(getResources().getColor(R.color.pay_common_split_line));
        parent.addView(divider, layoutParams);
    }

    /**
     * Only CardItemView children are touched, so dividers and the spacer view are skipped.
     */
    private void clearCardSelection(LinearLayout parentView) {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View v = parentView.getChildAt(i);
            if (v instanceof CardItemView) {
                ((CardItemView) v).setCardSelected(false);
            }
        }
    }

    /**
     * Returns early when the views are not bound yet or there is no cached state; otherwise
     * removeAllViews makes a repeat call rebuild the list instead of appending to it.
     */
    private void refreshCardList() {
        if (cardListLayout == null || cardListScroll == null) {
            return;
        }
        if (cacheBean == null) {
            return;
        }

        cardListLayout.removeAllViews();

        // Card rows start at 50dp, but the wallet branch reassigns itemHeight to 55dp and it is
        // never reset, so when the wallet row exists every card row is 55dp too.
        int maxHeight = DeviceInfoUtil.getPixelFromDip(340);
        int itemHeight = DeviceInfoUtil.getPixelFromDip(50);
        int totalHeight = 0;
        int num = cacheBean.bankCardInfo.bindCardList.size();
        CardItemView childArray[] = new CardItemView[num];

        // 钱包抵扣
        if (cacheBean.basicLisResInfo.payEType == 1) {
            final CardItemView walletItem = new CardItemView(getActivity());
            walletItem.setCardText(buildTitleSpan(cacheBean));
            itemHeight = DeviceInfoUtil.getPixelFromDip(55);
            totalHeight += itemHeight;
            cardListLayout.addView(walletItem, new LinearLayout.LayoutParams(-1, itemHeight));
            addDivider(cardListLayout);

            // 选中状态
            if (cacheBean.selectedPayInfo.payType == 1) {
                walletItem.setCardSelected(true);
            } else {
                walletItem.setCardSelected(false);
            }
            walletItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the wallet puts the whole order amount on the wallet, resets
                    // priceType to a new PriceType and replaces bindCardInfo with an empty model,
                    // so no card row matches the selection any more.
                    cacheBean.selectedPayInfo.payType = 1;
                    cacheBean.selectedPayInfo.walletInfo.walletAmount = cacheBean.orderInfoModel.mainOrderAmount;
                    cacheBean.selectedPayInfo.priceType = new PriceType();
                    cacheBean.selectedPayInfo.bindCardInfo = new BindCardInformationModel();
                    // 切换选中状态
                    clearCardSelection(cardListLayout);
                    walletItem.setCardSelected(true);
                    if (callback != null) {
                        callback.showChangeCardDialog(
                                FastPayChangeCardDialog.this.getActivity(),
                                FastPayChangeCardDialog.this.getFragmentManager(),
                                cacheBean.selectedPayInfo);
                    }
                }
            });
        }

        // 卡列表
        for (int i = 0; i < num; i++) {
            final CardItemView cardItem = new CardItemView(getActivity());
            childArray[i] = cardItem;

            final BindCardInformationModel cardInfo = cacheBean.bankCardInfo.bindCardList.get(i);
            cardItem.setCardText(buildCardLabel(cacheBean.cardNameMap, cardInfo));

            // 选中状态
            if (cacheBean.selectedPayInfo.bindCardInfo.bindCardID.equals(cardInfo.bindCardID) && cacheBean.selectedPayInfo.payType != 1) {
                cardItem.setCardSelected(true);
            } else {
                cardItem.setCardSelected(false);
            }
            // 点击事件
            cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the list's own card object as the selection, then clears every row
                    // and checks only this one.
                    cacheBean.selectedPayInfo.bindCardInfo = cardInfo;
                    // 切换选中状态
                    clearCardSelection(cardListLayout);
                    cardItem.setCardSelected(true);
                    // Only in wallet mode does a card click change the payment split: payType
                    // becomes 2, the full order amount moves to priceType and the wallet amount
                    // becomes a new PriceType, mirroring the wallet click. Otherwise payType is
                    // left as it was.
                    if (cacheBean.basicLisResInfo.payEType == 1) {
                        cacheBean.selectedPayInfo.payType = 2;
                        cacheBean.selectedPayInfo.priceType = cacheBean.orderInfoModel.mainOrderAmount;
                        cacheBean.selectedPayInfo.walletInfo.walletAmount = new PriceType();
                    }
                    if (callback != null) {
                        callback.showChangeCardDialog(FastPayChangeCardDialog.this.getActivity(), FastPayChangeCardDialog.this.getFragmentManager(), cacheBean.selectedPayInfo);
                    }
                }
            });

            cardListLayout.addView(cardItem, new LinearLayout.LayoutParams(-1, itemHeight));
            totalHeight += itemHeight;
            // Dividers go only between cards, not after the last one.
            if (i != num - 1) {
                addDivider(cardListLayout);
            }
        }

        /***
         * 控制滚动部分高度
         */
        // 如果卡片高度不足340dp，底部留白
        if (totalHeight <= maxHeight) {
            addDivider(cardListLayout);
            View space = new View(getActivity());
            cardListLayout.addView(space, new LinearLayout.LayoutParams(-1, DeviceInfoUtil.getPixelFromDip(20)));
            maxHeight = DeviceInfoUtil.getPixelFromDip(25) + totalHeight;
        }
        // The cast requires the scroll view's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardListScroll.getLayoutParams();
        layoutParams.height = maxHeight;
        cardListScroll.setLayoutParams(layoutParams);
    }

    public static final String DIALOG_TAG = "FastPayChangeCardDialog";

    /**
     * 卡片按钮自定义控件
     */
    public class CardItemView extends RelativeLayout {
        private TextView cardText;
        private ImageView checkIcon;
        /**
         * Own flag for the check mark, kept apart from View's built-in selected state.
         */
        private boolean selected = false;

        public CardItemView(Context context) {
            this(context, null);
        }

        /**
         * Builds the row in code: the label sits at the left, vertically centred with a 15dp
         * margin, and the check icon sits at the right with a 10dp margin, hidden until the row is
         * selected.
         */
        public CardItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            cardText = new TextView(context);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
            cardText.setTextAppearance(context, R.style.changeCardTitle);
            addView(cardText, textParams);

            checkIcon = new ImageView(context);
            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
            checkParams.rightMargin = DeviceInfoUtil.getPixelFromDip(10);
            checkIcon.setVisibility(View.GONE);
            checkIcon.setImageResource(R.drawable.pay_ico_choosen);
            addView(checkIcon, checkParams);
        }

        public void setCardText(String text) {
            if (cardText != null) cardText.setText(text);
        }

        /**
         * Overload for styled text; buildTitleSpan's SpannableString resolves here, while the
         * plain label strings resolve to the String overload.
         */
        public void setCardText(CharSequence span) {
            if (cardText != null) cardText.setText(span);
        }

        /**
         * Keeps the flag and the check icon's visibility in step; refreshCardList and
         * clearCardSelection drive selection only through this method.
         */
        public void setCardSelected(boolean selected) {
            this.selected = selected;
            if (checkIcon != null) {
                if (selected) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns the check-mark flag set by setCardSelected rather than the state from View's own
         * setSelected.
         */
        @Override
        public boolean isSelected() {
            return selected;
        }
    }
}
