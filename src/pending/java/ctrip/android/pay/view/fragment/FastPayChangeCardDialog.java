/*
 * Presents a card-switching dialog for the fast-pay flow. It lists the payment ways held in a
 * PayRequestInfo: bound bank cards, a LoanPay row, AlipayQuick and WechatQuick rows, and a
 * bind-new-card row. newInstance supplies the controller, request and listener, and onCreateView
 * inflates the layout, builds the rows through refreshCardList and logs a page view. Tapping a row
 * writes the choice into payInfo.selectInfo and passes control either to the
 * FastPayDialogController (bound cards, back navigation) or to the FastPayActionListener (LoanPay,
 * third-party, bind new card). Each row is a CardItemView built in code, and handing control back
 * to the main dialog sets the intercept flag on changeCardLayout, which also stops the back key
 * from repeating that step.
 */
package ctrip.android.pay.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.server.service.FastPayChangeCardLayout;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.model.PayRequestInfo;
import ctrip.android.pay.view.PayMaintenanceChecker;
import ctrip.android.pay.view.BankIconResolver;
import ctrip.android.pay.view.sdk.fastpay.FastPayRotationLoadingView;
import ctrip.android.pay.view.sdk.fastpay.FastPayDialogController;
import ctrip.android.pay.view.sdk.fastpay.FastPayHelper;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.util.DeviceInfoUtil;

/**
 * Hosts the option list and receives back-key events through IOnKeyBackEvent, so the back key
 * returns to the main fast-pay dialog instead of closing this one.
 */
public class FastPayChangeCardDialog extends AnimationBaseDialog implements IOnKeyBackEvent {
    private FastPayDialogController dialogController;
    private SVGImageView backButton;
    private ScrollView cardListScroll;
    private LinearLayout cardListLayout;
    private PayRequestInfo payInfo;
    /**
     * Receives LoanPay, third-party and bind-new-card taps. It is dereferenced without a null
     * check in those click handlers, so it must be supplied whenever those rows are shown.
     */
    private FastPayHelper.FastPayActionListener actionListener;

    /**
     * Passed to every listener callback so the receiver can tell the request came from this
     * dialog.
     */
    public static final String DIALOG_TAG = "FastPayChangeCardDialog";
    /**
     * Starts true and is set to false when the LoanPay row is built under maintenance. Nothing
     * here sets it back, so LoanPay taps stay ignored for the rest of this dialog instance.
     */
    private boolean loanPayEnabled = true;
    /**
     * Assigned in initViews; its isNeedIntercept flag is what isCanClick and consumeKeyBackEvent
     * read.
     */
    private FastPayChangeCardLayout changeCardLayout = null;
    private boolean fromFastPay = false;
    public boolean isFromFastPay(){
        return fromFastPay;
    }
    /**
     * Reads changeCardLayout, so it only works after onCreateView has run initViews. It returns
     * false once any hand-off back to the main dialog has set the intercept flag.
     */
    public boolean isCanClick(){
        return !changeCardLayout.isNeedIntercept;
    }
    public void setIsFromFastPay(boolean isFromFastPay){
        this.fromFastPay = isFromFastPay;
    }
    /**
     * Dependencies are assigned straight onto the new instance; none are placed in fragment
     * arguments, so they exist only on this object.
     */
    public static FastPayChangeCardDialog newInstance(FastPayDialogController fastPayDialogController, PayRequestInfo requestInfoObject, FastPayHelper.FastPayActionListener listener){
        FastPayChangeCardDialog dialog = new FastPayChangeCardDialog();
        dialog.dialogController = fastPayDialogController;
        dialog.payInfo = requestInfoObject;
        dialog.actionListener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entry animation starts before initViews fills the list; the list height is set
        // afterwards in refreshCardList.
        View dialogView = inflateDialog(inflater,R.layout.pay_layout_fast_pay_change_card_dialog);
        startShowAnimation(mInAnimationInfo, dialogView);
        initViews(dialogView);
        // Logging is skipped when no request is present. With a request, orderInfo must be
        // non-null because orderID is read from it.
        if (this.payInfo != null)
            PayUbtLogUtilKt.payLogPage("pay_quickpay_change", "" + this.payInfo.orderInfo.orderID, this.payInfo.requestId, "" + this.payInfo.businessType);
        return dialogView;
    }

    /**
     * All four views must exist in the inflated layout. backButton is used without a null check,
     * while refreshCardList returns early when the list views are missing.
     */
    private void initViews(View v){
        changeCardLayout = (FastPayChangeCardLayout)v.findViewById(R.id.change_card_layout);
        backButton = (SVGImageView) v.findViewById(R.id.back);
        cardListScroll = (ScrollView)v.findViewById(R.id.card_list_scroll);
        cardListLayout = (LinearLayout)v.findViewById(R.id.card_list_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a controller the back button does nothing. With one, the main dialog is
                // shown first and interception is then enabled, so a later back key press does not
                // show it again.
                if(dialogController != null){
                  dialogController.showFastPayDialog(getContext(), getFragmentManager(),
                        "FastPayDialog");
                  changeCardLayout.setIsNeedIntercept(true);
                }
            }
        });
        refreshCardList();
    }
    /**
     * Adds a one-pixel line, inset 15 dp on the left, between rows. Its height is not added to the
     * running list height.
     */
    private void addDivider(ViewGroup parent){
        View divider = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,1);
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(15f);
        divider.setBackgroundColor(getResources().getColor(R.color.color_d3e2f3));
        parent.addView(divider, params);
    }
    /**
     * Walks only direct children and skips dividers, which are plain Views, so only rows lose
     * their check mark.
     */
    private void clearCardSelection(LinearLayout parent){
        for(int i = 0; i < parent.getChildCount(); i++){
            View child = parent.getChildAt(i);
            if(child instanceof  CardItemView){
                ((CardItemView)child).setCardSelected(false);
            }
        }
    }
    /**
     * Rebuilds every row from payInfo, then sizes the scroll view to fit. With bound cards shown,
     * the rows are: bound cards, LoanPay, third-party rows in thirdPayList order, then bind new
     * card, with a divider before each row after the first card. Otherwise bound cards are left
     * out and a divider follows each LoanPay or third-party row.
     */
    private void refreshCardList(){
        if(cardListLayout == null || cardListScroll == null || this.payInfo == null){
            return;
        }
        // Clearing first makes repeated calls replace the list rather than append to it.
        cardListLayout.removeAllViews();
        // Upper bound for the scroll view height; taller content scrolls instead of growing the
        // dialog.
        int maxScrollingHeight;
        if(FastPayHelper.isSimpleLayout(this.payInfo)){
            maxScrollingHeight = DeviceInfoUtil.getPixelFromDip(235f);
        }else{
            maxScrollingHeight = DeviceInfoUtil.getPixelFromDip(285f);
        }
        int itemHeight = DeviceInfoUtil.getPixelFromDip(60f);
        int currentHeight = 0;
        // Read before showBindCards is checked, so bindCardInfo and its list must be non-null even
        // when cards are hidden.
        int bindCardCount = this.payInfo.bindCardInfo.bindCardList.size();
        final CardItemView[] cards = new CardItemView[bindCardCount];
        if(this.payInfo.showBindCards && bindCardCount > 0){
            //展示已绑定的卡片
            for(int i = 0; i < bindCardCount; i++){
                CardItemView cardItem = new CardItemView(getActivity());
                cards[i] = cardItem;
                final BindCardInformationModel cardInfo = this.payInfo.bindCardInfo.bindCardList.get(i);
                cardItem.setCardText(FastPayHelper.getCardDisplayText(cardInfo));
                cardItem.setCardIcon(String.valueOf(cardInfo.cardBankID));
                // A card starts checked only if it matches the selected card id and the current
                // pay type is 2, the value this code writes for bound-card choices. selectedCard
                // must be non-null here.
                if(this.payInfo.selectInfo.selectedCard.cardInfoId == cardInfo.cardInfoId &&
                        this.payInfo.selectInfo.selectPayType == 2){
                    cardItem.setCardSelected(true);
                }else{
                    cardItem.setCardSelected(false);
                }
                cardItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the helper call the selection fields are written again explicitly.
                        // The third-party and finance models are replaced with empty instances so
                        // no earlier non-card choice stays attached.
                        FastPayHelper.setPayTypeSelection(payInfo,2);
                        //** 返回界面时相关字段的重新赋值
                        payInfo.selectInfo.selectPayType = 2;
                        payInfo.selectInfo.selectedCard = cardInfo;
                        payInfo.selectInfo.selectedThird = new ThirdPayInformationModel();
                        payInfo.selectInfo.financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();
                        // Interception is set before the controller takes over, so a back press on
                        // this dialog is no longer acted on.
                        changeCardLayout.setIsNeedIntercept(true);
                        clearCardSelection(cardListLayout);
                        cardItem.setCardSelected(true);
                        if(dialogController != null) {
                            // Mode is recomputed only when the controller is in mode 102. It stays
                            // 102 if completeInfo exists and is available, becomes 101 if
                            // needVerify is set, and otherwise becomes 100. Any other mode is left
                            // as is.
                            if(dialogController.getDialogMode() == 102){
                                //根据具体条件重置主界面模式
                                if(payInfo.completeInfo!=null && payInfo.completeInfo.isAvailable){
                                    dialogController.setDialogMode(102);
                                }else if(payInfo.needVerify){
                                    dialogController.setDialogMode(101);
                                }else{
                                    dialogController.setDialogMode(100);
                                }
                            }
                            //返回主界面
                            dialogController.onPayInfoSelected(getActivity(), getFragmentManager(), payInfo.selectInfo);
                        }
                    }
                });
                cardListLayout.addView(cardItem, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
                // Only row heights are summed; dividers are ignored when comparing against the
                // cap.
                currentHeight += itemHeight;
                // No divider is added after the last card, because each later row adds its own
                // leading divider.
                if(i != bindCardCount - 1){
                    addDivider(cardListLayout);
                }
            }
            //借花
            if("LoanPay".equalsIgnoreCase(this.payInfo.loanPayInfo.paymentWayID)&&this.payInfo.showLoanPay){
                addDivider(cardListLayout);
                this.addThirdPayItem(itemHeight, "LoanPay");
                currentHeight += itemHeight;
            }
            //三方
            for(ThirdPayInformationModel third : this.payInfo.thirdPayList){
                if("AlipayQuick".equalsIgnoreCase(third.brandId)){
                    if (this.payInfo.showAlipayQuick) {
                        addDivider(cardListLayout);
                        this.addThirdPayItem(itemHeight,"AlipayQuick");
                        currentHeight += itemHeight;
                    }
                } else if("WechatQuick".equalsIgnoreCase(third.brandId)){
                    if (this.payInfo.showWechatQuick) {
                        addDivider(cardListLayout);
                        this.addThirdPayItem(itemHeight,"WechatQuick");
                        currentHeight += itemHeight;
                    }
                }
            }
            if(!this.payInfo.hideBindNewCard) {
                //绑新卡
                addDivider(cardListLayout);
                this.addBindCardItem(itemHeight);
                currentHeight += itemHeight;
            }

        }else{
            //借花
            if("LoanPay".equalsIgnoreCase(this.payInfo.loanPayInfo.paymentWayID)&&this.payInfo.showLoanPay){
                this.addThirdPayItem(itemHeight,"LoanPay");
                addDivider(cardListLayout);
                currentHeight += itemHeight;
            }
            //三方
            for(ThirdPayInformationModel third : this.payInfo.thirdPayList){
                if("AlipayQuick".equalsIgnoreCase(third.brandId)){
                    if (this.payInfo.showAlipayQuick) {
                        this.addThirdPayItem(itemHeight,"AlipayQuick");
                        addDivider(cardListLayout);
                        currentHeight += itemHeight;
                    }
                } else if("WechatQuick".equalsIgnoreCase(third.brandId)){
                    if (this.payInfo.showWechatQuick) {
                        this.addThirdPayItem(itemHeight,"WechatQuick");
                        addDivider(cardListLayout);
                        currentHeight += itemHeight;
                    }
                }
            }
            if(!this.payInfo.hideBindNewCard) {
                //绑新卡
                this.addBindCardItem(itemHeight);
                currentHeight += itemHeight;
            }
        }
        //选择可滑动高度
        int potentialHeight = currentHeight <= maxScrollingHeight ? currentHeight : maxScrollingHeight;
        // The cast assumes the scroll view sits inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardListScroll.getLayoutParams();
        lp.height = potentialHeight;
        cardListScroll.setLayoutParams(lp);
    }
     // add第三方
     public void addThirdPayItem(int itemHeight,final String brandId){
         //第三方
         CardItemView cardItem = new CardItemView(getActivity());
         if("WechatQuick".equalsIgnoreCase(brandId)){
             cardItem.setCardText(FastPayHelper.getThirdPayText(getContext(),this.payInfo,"WechatQuick"));
             cardItem.setCardIcon("WechatQuick");
             if(this.payInfo.selectInfo.selectPayType == 4){
                 cardItem.setCardSelected(true);
             }else {
                 cardItem.setCardSelected(false);
             }

         }else if("AlipayQuick".equalsIgnoreCase(brandId)){
             cardItem.setCardText(FastPayHelper.getThirdPayText(getContext(),this.payInfo,"AlipayQuick"));
             cardItem.setCardIcon("AlipayQuick");
             if(this.payInfo.selectInfo.selectPayType == 8){
                 cardItem.setCardSelected(true);
             }else {
                 cardItem.setCardSelected(false);
             }
         } else if("LoanPay".equalsIgnoreCase(brandId)){
             //借花
             cardItem.setCardText(getString(R.string.pay_fast_pay_use_take_spend)+"(额度￥"+ PayAmountUtilsKt.toDecimalString(this.payInfo.loanPayInfo.canUsedBalance.priceValue)+")");
             cardItem.setCardIcon("LoanPay");

             // Under maintenance the row shows the maintenance note and is dimmed, and LoanPay
             // taps are disabled for this dialog.
             if (PayMaintenanceChecker.isMaintenance(this.payInfo)) {  //借花是否维护
                 cardItem.setTakeSpendDescTextText(getString(R.string.pay_fast_pay_take_spend_maintenance));
                 cardItem.setItemUnUseStyle();
                 loanPayEnabled = false;
             }

             // Maintenance overrides a stored pay type of 16, so a dimmed row never shows the
             // check mark.
             if (!PayMaintenanceChecker.isMaintenance(this.payInfo) && this.payInfo.selectInfo.selectPayType == 16){
                 cardItem.setCardSelected(true);
             }else {
                 cardItem.setCardSelected(false);
             }

         }
         cardItem.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // LoanPay taps only notify the listener and leave the check marks unchanged; the
                 // listener gets -1 as its third argument.
                 if("LoanPay".equalsIgnoreCase(brandId)){    //借花
                     if (loanPayEnabled) {
                         actionListener.onLoanPaySelected(brandId, FastPayChangeCardDialog.DIALOG_TAG ,-1);
                     }
                 }else {                                        //三方
                     // The row is checked and the pay type updated only when the brand is flagged
                     // available. The listener is told about the tap either way.
                     if("WechatQuick".equalsIgnoreCase(brandId)){
                         if(payInfo.wechatQuickAvailable){
                             payInfo.selectInfo.selectPayType = 4;
                             clearCardSelection(cardListLayout);
                             cardItem.setCardSelected(true);
                         }

                     }else if("AlipayQuick".equalsIgnoreCase(brandId) ){
                         if(payInfo.alipayQuickAvailable){
                             payInfo.selectInfo.selectPayType = 8;
                             clearCardSelection(cardListLayout);
                             cardItem.setCardSelected(true);
                         }

                     }
                     actionListener.onThirdPaySelected(payInfo,brandId,FastPayChangeCardDialog.DIALOG_TAG );
                 }
             }
         });
         cardListLayout.addView(cardItem, new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));


     }
    /**
     * Adds the bind-new-card row, restyled through setBindCardUI so its icon sits near the top
     * instead of centred. The row is never marked selected, and a tap only forwards to the
     * listener.
     */
    public void addBindCardItem(int itemHeight){
        //绑新卡
        CardItemView bindCardItem = new CardItemView(getActivity());
        bindCardItem.setCardText(getString(R.string.pay_fast_pay_bind_card));
        bindCardItem.setCardIcon("FAST_PAY_ADD_NEW_CARD");
        bindCardItem.setCardTextStyle(getActivity(), R.style.pay_text_18_384A5E);
        bindCardItem.setBindCardUI();
        bindCardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onBindCardSelected(payInfo,FastPayChangeCardDialog.DIALOG_TAG);
            }
        });
        cardListLayout.addView(bindCardItem, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }



    /**
     * An inner, non-static row view, so setCardIcon can read payInfo.bankIconUrlPrefix. It places
     * an icon on the left, a check mark and a loading spinner in the same spot on the right, and a
     * text block with the label and an optional description below it.
     */
    public class CardItemView extends RelativeLayout{
        private SVGImageView iconView;
        private TextView cardTextView;
        private SVGImageView checkedView;
        private FastPayRotationLoadingView loadingView;
        /**
         * Kept separate from the View's own selected state and returned by the overridden
         * isSelected.
         */
        private boolean selected = false;
        private boolean barVisible = false;
        private TextView takeSpendDescView;

        public void setCardText(String content){
            if(cardTextView != null){
                cardTextView.setText(content);
            }
        }

        /**
         * Replaces the icon's layout params, which drops the CENTER_VERTICAL rule set in the
         * constructor. The icon is fixed at 16 dp from the top and the label at 13 dp.
         */
        public void setBindCardUI(){
            if (iconView != null){
                RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
                        DeviceInfoUtil.getPixelFromDip(20), DeviceInfoUtil.getPixelFromDip(20));
                iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParam.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
                iconParam.topMargin = DeviceInfoUtil.getPixelFromDip(16);
                iconView.setLayoutParams(iconParam);
            }
            if (cardTextView != null){
                RelativeLayout.LayoutParams cardTextParam = (LayoutParams) cardTextView.getLayoutParams();
                cardTextParam.topMargin = DeviceInfoUtil.getPixelFromDip(13);
                cardTextView.setLayoutParams(cardTextParam);
            }
        }
       /**
        * Does nothing for empty content. Otherwise it shows the description line and shrinks the
        * label's top margin from 17 dp to 6 dp so both lines fit in the row.
        */
       public void setTakeSpendDescTextText(String content){
          if(takeSpendDescView != null && cardTextView != null && !TextUtils.isEmpty(content)){
              takeSpendDescView.setVisibility(View.VISIBLE);
              RelativeLayout.LayoutParams cardTextParam = (LayoutParams) cardTextView.getLayoutParams();
              cardTextParam.topMargin = DeviceInfoUtil.getPixelFromDip(6);
              cardTextView.setLayoutParams(cardTextParam);
              takeSpendDescView.setText(content);
          }
       }
        /**
         * Dims the icon, label and description to 40% and hides the check mark and spinner. Unlike
         * the other setters, it assumes all views exist.
         */
        public void setItemUnUseStyle() {
            iconView.setAlpha(0.4f);
            cardTextView.setAlpha(0.4f);
            checkedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            takeSpendDescView.setAlpha(0.4f);
        }
        /**
         * Overload for styled text; which overload runs depends on the declared type of the
         * argument.
         */
        public void setCardText(CharSequence content){
            if(cardTextView != null){
                cardTextView.setText(content);
            }
        }
        /**
         * Known keys get a tinted SVG; anything else is treated as a bank id and looked up as both
         * a raster and an SVG resource. If both lookups return the default or 0, the icon is
         * loaded from bankIconUrlPrefix plus "pay_ico_bank_", the id and ".png". For example, id 7
         * gives pay_ico_bank_7.png after the prefix. When no prefix exists, the default icon is
         * set instead.
         */
        public void setCardIcon(String iconName){
            if(TextUtils.isEmpty(iconName)){
                iconView.setImageResource(R.drawable.pay_ico_bank_default);
            } else if(iconName.equalsIgnoreCase("WechatQuick")){
                iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_wechat_green));
                iconView.setSvgSrc(R.raw.pay_icon_ico_wechat, getContext());
            }else if(iconName.equalsIgnoreCase("AlipayQuick")){
                iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_alipay_color));
                iconView.setSvgSrc(R.raw.pay_icon_alipay_64_svg, getContext());
            }else if(iconName.equalsIgnoreCase("FAST_PAY_ADD_NEW_CARD")){
                iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_add_bank_card));
                iconView.setSvgSrc(R.raw.pay_fast_pay_add_card_icon, getContext());
            }else if(iconName.equalsIgnoreCase("LoanPay")){
                iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_takespend_color));
                iconView.setSvgSrc(R.raw.pay_icon_takespend_64_svg, getContext());
            } else {
                int bankResULT = BankIconResolver.getBankIconRes(iconName, false);
                int svgResult = BankIconResolver.getBankIconRes(iconName, true);
                if( (bankResULT == R.drawable.pay_ico_bank_default ||  bankResULT == 0)
                        && (svgResult == R.drawable.pay_ico_bank_default || svgResult == 0 )){
                    // The download is asynchronous. The icon stays empty until a callback sets the
                    // loaded image, or the default on failure or a null bitmap.
                    if(!TextUtils.isEmpty(payInfo.bankIconUrlPrefix)){
                        String bankIconUrl = payInfo.bankIconUrlPrefix + "pay_ico_bank_"+iconName+".png";
                        CtripImageLoader.getInstance().loadBitmap(bankIconUrl, null, new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, ImageView view) {

                            }
                            @Override
                            public void onLoadingFailed(String imageUri, ImageView view, Throwable failedReason) {
                                iconView.setImageResource(R.drawable.pay_ico_bank_default);
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                                if(loadedImage != null){
                                    iconView.setImageBitmap(loadedImage);
                                }else{
                                    iconView.setImageResource(R.drawable.pay_ico_bank_default);
                                }

                            }
                        });

                    }else{
                        iconView.setImageResource(R.drawable.pay_ico_bank_default);
                    }
                }else if(svgResult != R.drawable.pay_ico_bank_default && svgResult > 0){
                    iconView.setSvgSrc(svgResult, getContext());
                    iconView.setSvgPaintColor(BankIconResolver.getBankIconColor(svgResult, getContext()));
                }else if(bankResULT != R.drawable.pay_ico_bank_default  && bankResULT > 0){
                    // The cast requires the raster resource to be a bitmap drawable.
                    Drawable image = getResources().getDrawable(bankResULT);
                    if(image != null) {
                        BitmapDrawable bd = (BitmapDrawable) image;
                        iconView.setImageBitmap(bd.getBitmap());
                    }else{
                        iconView.setImageResource(R.drawable.pay_ico_bank_default);
                    }
                }
            }
        }
        public void setCardTextStyle(Context context, int style){
            if(cardTextView != null){
                this.cardTextView.setTextAppearance(context, style);
            }
        }
        /**
         * The flag is stored even when the check view is missing, so isSelected still reflects the
         * last call.
         */
        public void setCardSelected(boolean selected){
            this.selected = selected;
            if(checkedView == null)return;
            if(selected){
                checkedView.setVisibility(View.VISIBLE);
            }else{
                checkedView.setVisibility(View.GONE);
            }
        }
        /**
         * Shows and starts the spinner, or hides and stops it. The flag is kept even when there is
         * no spinner view.
         */
        public void setBarVisibility(boolean visible){
            this.barVisible = visible;
            if(loadingView == null)return;
            if(visible){
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotationAnimation();
            }else{
                loadingView.setVisibility(View.GONE);
                loadingView.stopRotationAnimation();
            }
        }
        @Override
        public boolean isSelected(){
            return this.selected;
        }

        public CardItemView(Context context) {
            this(context, null);
        }
        /**
         * Builds the row in code. The check mark and spinner share the same size and right margin,
         * so they overlap in one spot; both start hidden.
         */
        public CardItemView(Context context, AttributeSet attrs){
            super(context, attrs);

            //icon
            iconView = new SVGImageView(context);
            RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
                    DeviceInfoUtil.getPixelFromDip(20), DeviceInfoUtil.getPixelFromDip(20));
            iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParam.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
            this.addView(iconView, iconParam);
            //checked icon
            checkedView = new SVGImageView(context);
            RelativeLayout.LayoutParams checkParam = new RelativeLayout.LayoutParams(
                    DeviceInfoUtil.getPixelFromDip(18), DeviceInfoUtil.getPixelFromDip(14));
            checkParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkParam.addRule(RelativeLayout.CENTER_VERTICAL);
            checkParam.rightMargin = DeviceInfoUtil.getPixelFromDip(10);
            checkedView.setVisibility(View.GONE);
            checkedView.setSvgPaintColor(getResources().getColor(R.color.color_6cb1ff));
            checkedView.setSvgSrc(R.raw.fast_pay_take_spend_checked, getContext());
            this.addView(checkedView, checkParam);

            //progress bar
            loadingView = new FastPayRotationLoadingView(context);
            RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(
                    DeviceInfoUtil.getPixelFromDip(18), DeviceInfoUtil.getPixelFromDip(14));
            loadingParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loadingParam.addRule(RelativeLayout.CENTER_VERTICAL);
            loadingParam.rightMargin = DeviceInfoUtil.getPixelFromDip(10);
            loadingView.setVisibility(View.GONE);
            this.addView(loadingView, loadingParam);

            //text container

             RelativeLayout mcard = new RelativeLayout(getContext());
             LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
               mcard.setGravity(Gravity.CENTER_VERTICAL);
               this.addView(mcard,cardParams);

            //content text
            cardTextView = new TextView(context);
            RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParam.leftMargin = DeviceInfoUtil.getPixelFromDip(45f);
            contentParam.rightMargin = DeviceInfoUtil.getPixelFromDip(30f);
            contentParam.topMargin = DeviceInfoUtil.getPixelFromDip(17f);
            cardTextView.setTextAppearance(context, R.style.pay_text_18_384A5E);
            cardTextView.setMaxLines(2);
            // The id lets the description's BELOW rule anchor to the label.
            cardTextView.setId(R.id.pay_fast_pay_take_spend_card_text_view_id);
            mcard.addView(cardTextView,contentParam);

            takeSpendDescView = new TextView(context);
            RelativeLayout.LayoutParams takeSpendDescViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            takeSpendDescViewParams.leftMargin = DeviceInfoUtil.getPixelFromDip(45f);
            takeSpendDescViewParams.rightMargin = DeviceInfoUtil.getPixelFromDip(30f);
            takeSpendDescViewParams.addRule(RelativeLayout.BELOW,cardTextView.getId());
            takeSpendDescView.setTextAppearance(context, R.style.text_13_808a8f);
            takeSpendDescView.setVisibility(View.GONE);
            mcard.addView(takeSpendDescView,takeSpendDescViewParams);
        }
    };

    /**
     * Always reports the back key as consumed, so this dialog never closes through it. The main
     * dialog is shown only while interception is off; later presses are swallowed.
     * dialogController must be non-null on this path.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        if(isCanClick()){
            dialogController.showFastPayDialog(getContext(), getFragmentManager(),
                    "FastPayDialog");
            changeCardLayout.setIsNeedIntercept(true);
        }
        return true;
    }
}
