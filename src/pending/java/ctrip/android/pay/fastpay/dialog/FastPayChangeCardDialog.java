/*
 * Builds the quick-pay panel for switching payment method. It fills a scrollable list with rows
 * for bound bank cards, WeChat, Alipay or loan in the order given by viewModel.itemTypeList, then
 * an add-card row with any add-card discount rows beneath it. Each row is a CardItemView with an
 * icon, a title, an optional subtitle and an optional info icon; tapping the info icon opens a
 * discount dialog whose confirm button repeats the row's action with a different source tag. Card
 * taps write the choice into viewModel.selectedPayInfo and go to dialogController, while the other
 * rows call actionListener. The changeCardLayout intercept flag and the clickEnabled field are
 * shared by the click paths, the back key and the discount dialogs.
 */
package ctrip.android.pay.fastpay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.util.BankIconUtil;
import ctrip.android.pay.business.util.PayListUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.function.discount.DiscountDialogBuilder;
import ctrip.android.pay.fastpay.sdk.model.FastPayInfo;
import ctrip.android.pay.fastpay.utils.CardTextUtil;
import ctrip.android.pay.fastpay.utils.DiscountUtil;
import ctrip.android.pay.fastpay.widget.TriangleLinearLayout;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.listener.LoadingProgressListener;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.server.service.FastPayChangeCardLayout;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.foundation.view.TouchControllableLinearLayout;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment-based dialog whose inputs are set by newInstance; it also answers back-key presses
 * through consumeKeyBackEvent.
 */
public class FastPayChangeCardDialog extends AnimationBaseDialog implements IOnKeyBackEvent {
    public static final String DIALOG_TAG = "FastPayChangeCardDialog";
    /**
     * Row minimum height in pixels, converted from 64 dp when the instance is built; CardItemView
     * also uses it as the info icon's height, so changing it resizes both.
     */
    private int itemHeight = DeviceInfoUtil.getPixelFromDip(64);
    /**
     * Cleared when a loan row is built in maintenance and never set back to true here;
     * showDiscountDialog checks it, so from then on no discount dialog opens from any row of this
     * dialog.
     */
    private boolean clickEnabled = true;
    private SVGImageView backView;
    private ScrollView cardListScroll;
    private TouchControllableLinearLayout cardListLayout;
    private FastPayInfo viewModel;
    private FastPayDialogController dialogController;
    /**
     * Found in initViews; its isNeedIntercept flag is set to true whenever this panel hands
     * control back or on to another step, and isCanClick reads it.
     */
    private FastPayChangeCardLayout changeCardLayout = null;
    private CardTextUtil.CardActionListener actionListener;

    /**
     * Fills the fields directly instead of an arguments Bundle; callers pass the controller, the
     * pay info that drives the whole list, and the listener that receives loan, third-party and
     * add-card actions.
     */
    public static FastPayChangeCardDialog newInstance(FastPayDialogController c, FastPayInfo model, CardTextUtil.CardActionListener listener) {
        FastPayChangeCardDialog dialog = new FastPayChangeCardDialog();
        dialog.dialogController = c;
        dialog.viewModel = model;
        dialog.actionListener = listener;
        return dialog;
    }

    /**
     * 当前逻辑是：true表示这个操作可以执行
     * FastPayChangeCardLayout的isNeedIntercept字段：true表示禁止这个操作。false表示可以执行这个操作
     * 所以这里则取反
     */
    public boolean isCanClick() {
        // Reads changeCardLayout, so it gives a result only after initViews has run.
        return !changeCardLayout.isNeedIntercept;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = this.inflateDialog(inflater, R.layout.pay_layout_fast_pay_change_card_dialog);
        startShowAnimation(mInAnimationInfo, view);
        initViews(view);
        // Page-view logging needs orderInfo, requestId and buzTypeEnum, so it is skipped together
        // with the list when no model was given.
        if (viewModel != null)
            PayUbtLogUtilKt.payLogPage("pay_quickpay_change", "" + viewModel.orderInfo.orderID, viewModel.requestId, "" + viewModel.buzTypeEnum);
        return view;
    }

    private void initViews(View view) {
        changeCardLayout = (FastPayChangeCardLayout) view.findViewById(R.id.change_card_layout);
        backView = (SVGImageView) view.findViewById(R.id.back);
        cardListScroll = (ScrollView) view.findViewById(R.id.card_list_scroll);
        cardListLayout = (TouchControllableLinearLayout) view.findViewById(R.id.card_list_layout);
        // The back arrow reopens the main quick-pay dialog and sets the intercept flag; unlike
        // consumeKeyBackEvent it does not check isCanClick first, and it does nothing without a
        // controller.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogController != null) {
                    dialogController.showDialog(getContext(), getFragmentManager(), "FastPayDialog");
                    changeCardLayout.setIsNeedIntercept(true);
                }

            }
        });

        // Without a model the list stays empty.
        if (viewModel != null)
            refreshCardList();
    }

    /**
     * Adds a 1 px divider inside a full-width frame: the frame is painted with backgroundColor (0
     * is a fully transparent color int), while the line keeps the fixed color_d3e2f3 and is inset
     * 12 dp from the left, so the inset gap shows the frame's color.
     */
    private void addDividerLine(int backgroundColor) {
        View lineView = new View(getActivity());
        lineView.setBackgroundColor(getResources().getColor(R.color.color_d3e2f3));
        FrameLayout containerLayout = new FrameLayout(getContext());
        containerLayout.setBackgroundColor(backgroundColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(12);
        // Overrides the MATCH_PARENT height given above, so the frame wraps a single pixel row.
        layoutParams.height = 1;
        containerLayout.addView(lineView, layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardListLayout.addView(containerLayout, params);
    }

    private void refreshCardList() {
        // Clearing first lets the list be rebuilt without duplicating rows.
        cardListLayout.removeAllViews();
        // Rows appear in itemTypeList order; for example [4, 1] gives the WeChat row and its
        // divider, then every bound card, each followed by a divider.
        for (Integer item : viewModel.itemTypeList) {
            addItemByType(item);
        }
        // The add-card row, with any add-card discount rows, always comes last when shown.
        if (!viewModel.hideAddCardItem) {
            addBindCardItem(itemHeight);
        }
    }

    /**
     * Codes other than 1, 3, 4 and 12 add nothing. Third-party and loan rows get their divider
     * here, while bank card rows add their own inside addBindCardItems.
     */
    private void addItemByType(int type) {
        switch (type) {
            case 1://银行卡
                addBindCardItems();
                break;
            case 3://支付宝
                addThirdPayItem(itemHeight, "AlipayQuick");
                addDividerLine(0);
                break;
            case 4: //微信
                addThirdPayItem(itemHeight, "WechatQuick");
                addDividerLine(0);
                break;
            case 12://借贷
                addThirdPayItem(itemHeight, "LoanPay");
                addDividerLine(0);
                break;
        }
    }

    private void addBindCardItems() {
        BindCardInformationModel model;
        // An empty bindCardList adds no rows; each card gets one row and one transparent-backed
        // divider.
        List<BindCardInformationModel> cardList = viewModel.cardListModel.bindCardList;
        for (int i = 0; i < cardList.size(); i++) {
            final CardItemView cardItemView = new CardItemView(getActivity());
            model = cardList.get(i);
            cardItemView.setMinimumHeight(itemHeight);
            CharSequence bankTitle = CardTextUtil.getBindCardText(model);
            cardItemView.setCardText(bankTitle);

            final BindCardClickListener clickListener = new BindCardClickListener(model);
            // Matches the card's supportedDiscountKeys, split by CharsSplitter, against
            // discountInfoList; null means the row shows no subtitle and no info icon.
            final PDiscountInformationModel discount = DiscountUtil.findDiscount(viewModel.discountInfoList, new CharsSplitter(model.supportedDiscountKeys));

            if (discount != null) {
                CharSequence discountTitle = new CharsHelper.MultiSpanBuilder()
                        .appendAppearance(discount.discountTitle, R.style.pay_text_12_ee8011)
                        .build();
                cardItemView.setSubDesc(discountTitle);
                cardItemView.setInfoViewVisibility(true);
                // While the info icon shows loading, the whole list's touch interception follows
                // that state.
                bindLoadingListener(cardItemView.getInfoView());
                // The discount dialog gets its own listener for this card, tagged
                // "FastPayDescriptionDialog"; the row listener keeps its own tag.
                final BindCardClickListener descriptionListener = new BindCardClickListener(model);
                descriptionListener.sourceTag = "FastPayDescriptionDialog";
                cardItemView.getInfoView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiscountDialog(discount, descriptionListener, cardItemView.getInfoView().getLoadingListener());
                    }
                });
            }
            // cardBankID picks the icon, and cardBitmap goes in as the mark value checked by
            // setCardIcon.
            cardItemView.setCardIcon(String.valueOf(model.cardBankID), model.cardBitmap);
            // The row tap uses a listener with the default source tag, separate from the info
            // icon's listener.
            cardItemView.setOnClickListener(clickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cardListLayout.addView(cardItemView, params);
            addDividerLine(0);
        }
    }

    @SuppressWarnings("ResourceType")
    public void addThirdPayItem(int itemHeight, final String payType) {
        final CardItemView cardItemView = new CardItemView(getActivity());
        cardItemView.setMinimumHeight(itemHeight);
        final PDiscountInformationModel discount;
        // WeChat and Alipay share one branch; their title comes from CardTextUtil and their
        // subtitle and info icon from buildSubDescPair.
        if ("WechatQuick".equalsIgnoreCase(payType) || "AlipayQuick".equalsIgnoreCase(payType)) {
            cardItemView.setCardText(CardTextUtil.getThirdPayText(getContext(), viewModel, payType));
            cardItemView.setCardIcon(payType);
            discount = findDiscountModel(payType);
            Pair<CharSequence, Boolean> pair = buildSubDescPair(payType, discount);
            cardItemView.setSubDesc(pair.first);
            cardItemView.setInfoViewVisibility(pair.second);
            bindLoadingListener(cardItemView.getInfoView());
            cardItemView.getInfoView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiscountDialog(discount, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The select type is written only when the matching support flag is
                            // true, but onThirdPayClick is called either way, and the source tag
                            // passed here stays FastPayChangeCardDialog.
                            if ("WechatQuick".equalsIgnoreCase(payType)) {
                                if (viewModel.supportWechatQuick)
                                    viewModel.selectedPayInfo.selectPayType = 4;
                            } else if ("AlipayQuick".equalsIgnoreCase(payType)) {
                                if (viewModel.supportAlipayQuick)
                                    viewModel.selectedPayInfo.selectPayType = 8;
                            }
                            actionListener.onThirdPayClick(viewModel, payType, "FastPayChangeCardDialog");
                        }
                    }, cardItemView.getInfoView().getLoadingListener());
                }
            });
        } else if ("LoanPay".equalsIgnoreCase(payType)) {
            cardItemView.setCardText(CardTextUtil.getLoanPayText(viewModel));
            cardItemView.setCardIcon(payType);
            // A loan option in maintenance shows the maintenance text, dims the row and clears
            // clickEnabled, so no info icon or discount dialog is wired for it and its row tap
            // does nothing.
            if (PayListUtil.isInMaintenance(viewModel.loanPayInfo)) {
                cardItemView.setSubDesc(getString(R.string.pay_fast_pay_take_spend_maintenance));
                cardItemView.setItemUnUseStyle();
                clickEnabled = false;
            } else {
                discount = findDiscountModel(payType);
                Pair<CharSequence, Boolean> pair = buildSubDescPair(payType, discount);
                cardItemView.setSubDesc(pair.first);
                cardItemView.setInfoViewVisibility(pair.second);
                bindLoadingListener(cardItemView.getInfoView());
                cardItemView.getInfoView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiscountDialog(discount, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // clickEnabled is read at click time, not captured when the row
                                // was built.
                                if (clickEnabled) {
                                    actionListener.onLoanPayClick(payType, "FastPayDescriptionDialog", -1);
                                }
                            }
                        }, cardItemView.getInfoView().getLoadingListener());
                    }
                });
            }
        }

        // Row taps send loan to onLoanPayClick, gated by clickEnabled, and every other type to
        // onThirdPayClick; -1 is passed as the third loan argument.
        cardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("LoanPay".equalsIgnoreCase(payType)) {
                    if (clickEnabled) {
                        actionListener.onLoanPayClick(payType, "FastPayChangeCardDialog", -1);
                    }
                } else {
                    if ("WechatQuick".equalsIgnoreCase(payType)) {
                        if (viewModel.supportWechatQuick)
                            viewModel.selectedPayInfo.selectPayType = 4;
                    } else if ("AlipayQuick".equalsIgnoreCase(payType)) {
                        if (viewModel.supportAlipayQuick)
                            viewModel.selectedPayInfo.selectPayType = 8;
                    }
                    actionListener.onThirdPayClick(viewModel, payType, "FastPayChangeCardDialog");
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardListLayout.addView(cardItemView, params);
    }

    /**
     * Adds the add-card row wrapped in a TriangleLinearLayout, then one tinted row for each
     * add-card discount returned by DiscountUtil.getAddCardDiscounts.
     */
    public void addBindCardItem(int itemHeight) {
        CardItemView cardItemView = new CardItemView(getActivity());
        cardItemView.setCardText(getString(R.string.pay_fast_pay_bind_card));
        cardItemView.setCardIcon("AddNewCard");
        // Restyles the title after setCardText, replacing the default title style set by
        // CardItemView.
        cardItemView.setCardTextStyle(getActivity(), R.style.pay_text_18_6CB1FF);
        cardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAddCardClick(viewModel, "FastPayChangeCardDialog");
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TriangleLinearLayout layout = new TriangleLinearLayout(getContext());
        layout.setMinimumHeight(itemHeight);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        List<PDiscountInformationModel> weChatAddBankCardDiscountInfos = DiscountUtil.getAddCardDiscounts(viewModel.discountInfoList);
        boolean hasDiscount = !CommonUtil.isListEmpty(weChatAddBankCardDiscountInfos);
        // With discounts the wrapper draws an 8 by 16 dp triangle in the discount background
        // color, 42 dp from the left, which equals the title's left offset in CardItemView (12 +
        // 20 + 10 dp).
        if (hasDiscount) {
            layout.setTriangleColor(PayResourcesUtilKt.getColor(R.color.pay_color_ecf6ff));
            layout.setTriangleHeight(DeviceUtil.getPixelFromDip(8));
            layout.setTriangleWidth(DeviceUtil.getPixelFromDip(16));
            layout.setTriangleLeftMargin(DeviceUtil.getPixelFromDip(42));
            layout.showTriangle(true);
        } else {
            layout.showTriangle(false);
        }
        // The same params object is reused for the inner row, the wrapper and each discount row;
        // all are MATCH_PARENT by WRAP_CONTENT.
        layout.addView(cardItemView, params);
        cardListLayout.addView(layout, params);

        if (hasDiscount) {
            for (int i = 0, size = weChatAddBankCardDiscountInfos.size(); i < size; i++) {
                final PDiscountInformationModel discount = weChatAddBankCardDiscountInfos.get(i);

                final CardItemView infoItemView = new CardItemView(getActivity());
                infoItemView.setMinimumHeight(itemHeight);
                infoItemView.setBackgroundColor(PayResourcesUtilKt.getColor(R.color.pay_color_ecf6ff));
                // A cardTypeID of 0 or less gives the generic card icon with the discount title as
                // the main text and no subtitle; otherwise the bank icon and name are shown with
                // the discount title below in orange.
                if (discount.cardTypeID <= 0) {
                    infoItemView.iconView.setImageResource(R.drawable.pay_business_bank_card_icon);
                    infoItemView.setCardText(discount.discountTitle);
                } else {
                    infoItemView.setCardIcon(discount.cardTypeID + "");
                    infoItemView.setCardText(discount.bankName);
                    CharSequence discountTitle = new CharsHelper.MultiSpanBuilder()
                            .appendAppearance(discount.discountTitle, R.style.pay_text_12_ee8011)
                            .build();
                    infoItemView.setSubDesc(discountTitle);
                }

                infoItemView.setInfoViewVisibility(true);
                bindLoadingListener(infoItemView.getInfoView());
                infoItemView.getInfoView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the discount dialog and tapping the row both call
                        // onAddCardClick; only the source tag differs.
                        showDiscountDialog(discount, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionListener.onAddCardClick(viewModel, "FastPayDescriptionDialog");
                            }
                        }, infoItemView.getInfoView().getLoadingListener());
                    }
                });
                infoItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onAddCardClick(viewModel, "FastPayChangeCardDialog");
                    }
                });
                // Dividers go only between discount rows, never above the first, and use the same
                // tint so the 12 dp inset gap blends in; three discounts add two dividers.
                if (i != 0) {
                    addDividerLine(PayResourcesUtilKt.getColor(R.color.pay_color_ecf6ff));
                }
                cardListLayout.addView(infoItemView, params);
            }
        }
    }

    /**
     * Returns the subtitle and whether the info icon shows. A found discount gives its title in
     * the orange 12 style with the icon; otherwise WeChat, Alipay and loan fall back to viewModel
     * text ids 45, 46 and 44 without it. Any other type gets (null, false), which setSubDesc
     * ignores.
     */
    private Pair<CharSequence, Boolean> buildSubDescPair(String payType, PDiscountInformationModel discount) {
        if (discount != null) {
            CharSequence subDesc = new CharsHelper.MultiSpanBuilder()
                    .appendAppearance(discount.discountTitle, R.style.pay_text_12_ee8011)
                    .build();
            return Pair.create(subDesc, true);
        } else if ("WechatQuick".equalsIgnoreCase(payType)) {
            return Pair.create(viewModel.getTextById(45), false);
        } else if ("AlipayQuick".equalsIgnoreCase(payType)) {
            return Pair.create(viewModel.getTextById(46), false);
        } else if ("LoanPay".equalsIgnoreCase(payType)) {
            return Pair.create(viewModel.getTextById(44), false);
        }
        return Pair.create(null, false);
    }

    /**
     * Loan reads its keys from loanPayInfo and the other types from CardTextUtil.getThirdPayInfo;
     * the split keys are matched against discountInfoList, and a null result means no discount.
     */
    private PDiscountInformationModel findDiscountModel(String payType) {
        String discountKeys;
        if ("LoanPay".equalsIgnoreCase(payType)) {
            discountKeys = viewModel.loanPayInfo.supportedDiscountKeys;
        } else {
            discountKeys = CardTextUtil.getThirdPayInfo(viewModel, payType).supportedDiscountKeys;
        }
        CharsSplitter splitter = new CharsSplitter(discountKeys);
        return DiscountUtil.findDiscount(viewModel.discountInfoList, splitter);
    }

    @Override
    public boolean consumeKeyBackEvent() {
        if (isCanClick()) {
            dialogController.showDialog(getContext(), getFragmentManager(), "FastPayDialog");
            changeCardLayout.setIsNeedIntercept(true);
        }

        return true;
    }

    /**
     * Builds the discount dialog for discount.promotionId with this dialog's order id, request id
     * and business type for tracing, and wires the confirm and loading listeners; it is shown only
     * while clickEnabled is true.
     */
    private void showDiscountDialog(PDiscountInformationModel discount, View.OnClickListener listener, LoadingProgressListener progressListener) {
        DiscountDialogBuilder dialogBuilder = DiscountDialogBuilder.Companion.newInstance(dialogController, "FastPayChangeCardDialog", discount.promotionId);
        LogTraceViewModel logTraceViewModel = new LogTraceViewModel();
        logTraceViewModel.setMOrderID(viewModel.orderInfo.orderID);
        logTraceViewModel.setMRequestID(viewModel.requestId);
        logTraceViewModel.setMBuzTypeEnum(viewModel.buzTypeEnum);
        dialogBuilder.setLogTraceModel(logTraceViewModel);
        dialogBuilder.setConfirmListener(listener);
        dialogBuilder.setLoadingListener(progressListener);
        if (clickEnabled)
            dialogBuilder.show();
    }

    /**
     * Ties the list's touch interception to each info icon's loading state: loading true turns it
     * on, false turns it off.
     */
    private void bindLoadingListener(PayInfoLoadingView infoView) {
        infoView.setOnLoadingChangeListener(new PayInfoLoadingView.OnLoadingChangeListener() {
            @Override
            public void onLoadingChanged(@NotNull PayInfoLoadingView loadingView, boolean isLoading) {
                FastPayChangeCardDialog.this.cardListLayout.setInterceptTouch(isLoading);
            }
        });
    }

    /**
     * One list row: a 20 dp icon on the left, an info icon on the right that starts hidden, and a
     * vertical title and subtitle column between them.
     */
    public class CardItemView extends RelativeLayout {
        private SVGImageView iconView;
        private PayInfoLoadingView infoView;
        private TextView titleView;
        private TextView subDescView;
        private boolean enabled = false;

        public CardItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            iconView = new SVGImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DeviceInfoUtil.getPixelFromDip(20), DeviceInfoUtil.getPixelFromDip(20));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(12);
            addView(iconView, layoutParams);

            infoView = new PayInfoLoadingView(context);
            RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(
                    DeviceInfoUtil.getPixelFromDip(38), itemHeight);
            infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            infoView.setVisibility(GONE);
            // Centers a 14 dp glyph vertically: with itemHeight at 128 px and 14 dp at 28 px, the
            // padding is (128 - 28) / 2 = 50 px top and bottom; 12 dp left and right leave 14 dp
            // of the 38 dp width.
            int padding = (itemHeight - DeviceUtil.getPixelFromDip(14)) / 2;
            infoView.setPadding(DeviceUtil.getPixelFromDip(12), padding, DeviceUtil.getPixelFromDip(12), padding);
            infoView.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_ee8011), R.raw.pay_fast_discount_icon_info,
                    PayResourcesUtilKt.getColor(R.color.pay_color_ee8011), R.raw.pay_business_icon_loading);
            addView(infoView, infoLayoutParams);

            LinearLayout container = new LinearLayout(getContext());
            LayoutParams containerLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text column starts after the icon, at 12 dp margin plus 20 dp icon plus 10 dp
            // gap, 42 dp in all; setInfoViewVisibility later changes its right margin.
            containerLayoutParams.leftMargin = layoutParams.leftMargin + layoutParams.width + DeviceUtil.getPixelFromDip(10);
            containerLayoutParams.rightMargin = DeviceUtil.getPixelFromDip(10);
            containerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(0, DeviceUtil.getPixelFromDip(10), 0, DeviceUtil.getPixelFromDip(10));
            addView(container, containerLayoutParams);

            titleView = new TextView(context);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setTextAppearance(context, R.style.pay_text_18_384A5E);
            // Title and subtitle each wrap to at most two lines and end with an ellipsis.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(titleView, textLayoutParams);

            subDescView = new TextView(context);
            subDescView.setTextAppearance(context, R.style.text_13_808a8f);
            // Stays hidden until setSubDesc gets non-empty text.
            subDescView.setVisibility(GONE);
            subDescView.setMaxLines(2);
            subDescView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(subDescView, textLayoutParams);
        }

        public CardItemView(Context context) {
            this(context, null);
        }

        public void setSubDesc(CharSequence subDesc) {
            // Null or empty text is ignored, and once shown the subtitle is not hidden again by
            // this method.
            if (subDescView != null && !TextUtils.isEmpty(subDesc)) {
                subDescView.setText(subDesc);
                subDescView.setVisibility(VISIBLE);
            }
        }

        @SuppressWarnings("deprecation")
        public void setItemUnUseStyle() {
            iconView.setAlpha(0.4F);
            titleView.setAlpha(0.4F);
            infoView.setVisibility(GONE);
            subDescView.setAlpha(0.4F);
        }

        public void setCardText(CharSequence str) {
            if (titleView != null)
                titleView.setText(str);
        }

        @SuppressWarnings("ResourceType")
        public void setCardIcon(String cardType) {
            setCardIcon(cardType, 0);
        }

        @SuppressWarnings("ResourceType")
        public void setCardIcon(String cardType, int cardMark) {
            // Only bit 0x100 matters here: a mark of 0x101 gives 0x101 & 0x100 == 0x100 and shows
            // the flash travel icon, while 0x001 falls through.
            if ((cardMark & 0x100) == 0x100)
                iconView.setImageResource(R.drawable.pay_qrcode_bank_card_icon_flash_travel);
            else {
                if (!TextUtils.isEmpty(cardType)) {
                    if (cardType.equalsIgnoreCase("WechatQuick")) {
                        iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_wechat_green));
                        iconView.setSvgSrc(R.raw.pay_icon_ico_wechat, getContext());
                    } else if (cardType.equalsIgnoreCase("AlipayQuick")) {
                        iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_alipay_color));
                        iconView.setSvgSrc(R.raw.pay_icon_alipay_64_svg, getContext());
                    } else if (cardType.equalsIgnoreCase("AddNewCard")) {
                        iconView.setSvgPaintColor(getResources().getColor(R.color.pay_icon_add_bank_card));
                        iconView.setSvgSrc(R.raw.pay_fast_pay_add_card_icon, getContext());
                    } else if (cardType.equalsIgnoreCase("LoanPay")) {
                        iconView.setImageResource(R.drawable.pay_business_take_spend_logo);
                    } else {
                        // Bank types are looked up twice, once for a bitmap resource and once for
                        // an SVG one.
                        int bankIconResource = BankIconUtil.getBankIconRes(cardType, false);
                        int svgIconResource = BankIconUtil.getBankIconRes(cardType, true);
                        // When neither lookup gives a specific icon (0 or the default), the icon
                        // is fetched from bankIconBaseUrl if set; for cardType 7 the URL is the
                        // base followed by pay_ico_bank_7.png. Without a base URL the default icon
                        // is shown.
                        if ((bankIconResource == R.drawable.pay_ico_bank_default || bankIconResource == 0)
                                && (svgIconResource == R.drawable.pay_ico_bank_default || svgIconResource == 0)) {
                            if (!TextUtils.isEmpty(viewModel.bankIconBaseUrl)) {
                                String url = viewModel.bankIconBaseUrl + "pay_ico_bank_" + cardType + ".png";
                                CtripImageLoader.getInstance().loadBitmap(url, null, new ImageLoadListener() {
                                    @Override
                                    public void onLoadingStarted(String s, ImageView imageView) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, ImageView imageView, Throwable throwable) {
                                        // A failed or null load falls back to the default bank
                                        // icon.
                                        iconView.setImageResource(R.drawable.pay_ico_bank_default);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, ImageView imageView, Bitmap bitmap) {
                                        if (bitmap != null)
                                            iconView.setImageBitmap(bitmap);
                                        else
                                            iconView.setImageResource(R.drawable.pay_ico_bank_default);
                                    }
                                });
                                // Returns so the default icon below is not set; the view keeps its
                                // current image until the loader calls back.
                                return;
                            }
                            iconView.setImageResource(R.drawable.pay_ico_bank_default);
                        } else if (svgIconResource != R.drawable.pay_ico_bank_default && svgIconResource > 0) {
                            iconView.setSvgSrc(svgIconResource, getContext());
                            iconView.setSvgPaintColor(BankIconUtil.getSvgColor(svgIconResource, getContext()));
                        } else {
                            // Otherwise the bitmap resource is read as a BitmapDrawable and its
                            // Bitmap shown.
                            if (bankIconResource != R.drawable.pay_ico_bank_default && bankIconResource > 0) {
                                Drawable drawable = getResources().getDrawable(bankIconResource);
                                if (drawable != null) {
                                    BitmapDrawable bitmap = (BitmapDrawable) drawable;
                                    iconView.setImageBitmap(bitmap.getBitmap());
                                } else {
                                    iconView.setImageResource(R.drawable.pay_ico_bank_default);
                                }
                            }
                        }
                    }
                } else
                    iconView.setImageResource(R.drawable.pay_ico_bank_default);
            }
        }

        public void setCardTextStyle(Context context, int styleId) {
            if (titleView != null) {
                titleView.setTextAppearance(context, styleId);
            }
        }

        public void setInfoViewVisibility(boolean visible) {
            // The text column's right margin follows the icon: 38 dp when it shows, so text stops
            // before it, and 10 dp when hidden.
            infoView.setVisibility(visible ? VISIBLE : GONE);
            int margin = visible ? infoView.getLayoutParams().width : DeviceUtil.getPixelFromDip(10);
            LinearLayout textContainer = (LinearLayout) titleView.getParent();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = margin;
            }
            // Setting the params again makes the changed margin take effect.
            textContainer.setLayoutParams(layoutParams);
        }

        public PayInfoLoadingView getInfoView() {
            return infoView;
        }
    }

    /**
     * Click handler for one bound card; sourceTag defaults to FastPayChangeCardDialog and is set
     * to FastPayDescriptionDialog for the discount dialog's confirm.
     */
    private class BindCardClickListener implements View.OnClickListener {
        private BindCardInformationModel cardModel;
        private String sourceTag = "FastPayChangeCardDialog";

        BindCardClickListener(BindCardInformationModel model) {
            this.cardModel = model;
        }

        @Override
        public void onClick(View v) {
            // Selects this card as a type 2 payment and replaces the third-party and finance
            // selections with fresh empty models, so an earlier choice of those is not passed on.
            CardTextUtil.updatePayType(viewModel, 2);
            viewModel.selectedPayInfo.selectPayType = 2;
            viewModel.selectedPayInfo.selectedCard = cardModel;
            viewModel.selectedPayInfo.selectedThird = new ThirdPayInformationModel();
            viewModel.selectedPayInfo.financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();
            // Sets the intercept flag before handing off, as the back paths do.
            changeCardLayout.setIsNeedIntercept(true);
            if (dialogController != null) {
                // The sub-view type changes only when it is already 102: it stays 102 if
                // subPayInfo is present and available, else becomes 101 when needBankSub is true
                // or 100 otherwise. For example, 102 with no subPayInfo and needBankSub true
                // becomes 101; any other starting type is left as is.
                if (dialogController.getSubViewType() == 102) {
                    if (viewModel.subPayInfo != null && viewModel.subPayInfo.isAvailable) {
                        dialogController.setSubViewType(102);
                    } else {
                        if (viewModel.needBankSub)
                            dialogController.setSubViewType(101);
                        else
                            dialogController.setSubViewType(100);
                    }
                }
                // Passes the updated selection and the source tag to the controller; with no
                // controller the selection is still written to viewModel.
                dialogController.onPaySelected(viewModel.selectedPayInfo, sourceTag);
            }
        }
    }
}
