/*
 * Builds a bottom dialog that lists the payment methods the user can switch to during fast pay,
 * using the shared FastPayCacheBean. Rows follow payTypeSortList, then an add-card row, with
 * optional discount rows beneath it. A tap on a row writes the choice into
 * fastPayModel.selectedPayInfo. A bound-card choice is then passed to FastPayDialogManager; other
 * pay types and add-card taps go to the ExceptionActionListener callback. Discount badges open a
 * DiscountDescriptionPresenter whose confirm button runs the same selection under a
 * "FastPayDescriptionDialog" tag. Instances come from newInstance so the collaborators exist
 * before onCreateView builds rows, and any row's loading state switches on touch interception for
 * the whole list.
 */
package ctrip.android.pay.fastpay.pages.change;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.dialog.FastPayDialogManager;
import ctrip.android.pay.fastpay.function.discount.DiscountDescriptionPresenter;
import ctrip.android.pay.fastpay.listener.DiscountClickListener;
import ctrip.android.pay.fastpay.pages.change.divider.DividerUtil;
import ctrip.android.pay.fastpay.provider.PayWayInfo;
import ctrip.android.pay.fastpay.provider.impl.AddCardProvider;
import ctrip.android.pay.fastpay.provider.impl.AlipayQuickPayProvider;
import ctrip.android.pay.fastpay.provider.impl.BindCardProvider;
import ctrip.android.pay.fastpay.provider.impl.DiscountProvider;
import ctrip.android.pay.fastpay.provider.impl.LoanPayProvider;
import ctrip.android.pay.fastpay.provider.impl.MiniAppPayProvider;
import ctrip.android.pay.fastpay.provider.impl.WechatQuickPayProvider;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.fastpay.utils.DiscountUtil;
import ctrip.android.pay.fastpay.utils.FastPayUtil;
import ctrip.android.pay.fastpay.widget.FastPayChangeCardLayout;
import ctrip.android.pay.fastpay.widget.TriangleLinearLayout;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.listener.LoadingListener;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.foundation.view.TouchControllableLinearLayout;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 快速支付 - 切换银行卡列表弹窗
 *
 */
public class FastPayChangeCardDialog extends AnimationBaseDialog implements IOnKeyBackEvent {
    /**
     * Tag passed along when a selection starts from this dialog itself; choices confirmed from a
     * discount description pass "FastPayDescriptionDialog" instead.
     */
    public static final String DIALOG_TAG = "FastPayChangeCardDialog";

    /**
     * Parent of every row and divider; its touch interception is switched on while any row reports
     * loading.
     */
    private TouchControllableLinearLayout cardListLayout;
    private SVGImageView backButton;

    /**
     * Shared payment state that row clicks write into. When null, no rows are built and no page
     * log is sent.
     */
    private FastPayCacheBean fastPayModel;
    /**
     * May be null; returning to the pay dialog and forwarding a card choice are then skipped, but
     * local selection state is still updated.
     */
    private FastPayDialogManager dialogManager;
    /**
     * Used without a null check in every non-card and add-card click path, so it must be supplied.
     */
    private FastPayUtil.ExceptionActionListener changeCardCallback;

    /**
     * Assigned in initViews; its isNeedIntercept flag is raised once a selection or return is
     * under way, and it decides whether back is honoured.
     */
    private FastPayChangeCardLayout changeCardLayout = null;

    /**
     * Assigns the fields that onCreateView and all click handlers read, so build the dialog here
     * rather than with the bare constructor.
     */
    public static FastPayChangeCardDialog newInstance(FastPayDialogManager dialogManager,
                                                      FastPayCacheBean fastPayModel,
                                                      FastPayUtil.ExceptionActionListener changeCardCallback) {
        FastPayChangeCardDialog instance = new FastPayChangeCardDialog();
        instance.dialogManager = dialogManager;
        instance.fastPayModel = fastPayModel;
        instance.changeCardCallback = changeCardCallback;
        return instance;
    }

    /**
     * Reads changeCardLayout, so it is only meaningful after onCreateView has run initViews.
     */
    public boolean isCanClick() {
        //拦截中不能点击
        return !changeCardLayout.isNeedIntercept;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entrance animation starts on the inflated root before initViews adds any rows to it.
        View view = inflateDialog(inflater, R.layout.pay_layout_fast_pay_change_card_dialog);
        startShowAnimation(mInAnimationInfo, view);

        initViews(view);

        //元数据 - 切卡页
        if (fastPayModel != null) {
            // The "" + prefix turns the order ID and the business type enum into strings for the
            // page log.
            PayUbtLogUtilKt.payLogPage("pay_quickpay_change", "" + fastPayModel.orderInfoModel.orderID,
                    fastPayModel.requestID, "" + fastPayModel.buzTypeEnum);
        }

        return view;
    }

    private void initViews(View rootView) {
        changeCardLayout = rootView.findViewById(R.id.change_card_layout);
        backButton = rootView.findViewById(R.id.back);
        cardListLayout = rootView.findViewById(R.id.card_list_layout);

        // Unlike the hardware back key, this button does not check isCanClick first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPayDialog();
            }
        });

        if (fastPayModel != null) {
            populateCardList();
        }
    }

    /**
     * Clearing first keeps a repeated call from duplicating rows. Sorted pay types come first,
     * then the add-card row unless hideAddCard is set.
     */
    private void populateCardList() {
        cardListLayout.removeAllViews();
        for (int paySort : fastPayModel.payTypeSortList) {
            addPayTypeItem(paySort);
        }

        if (!fastPayModel.hideAddCard) {
            addBindCardItem();
        }
    }

    /**
     * Only codes 1, 3, 4, 5 and 12 produce rows; other codes are logged and skipped. Each handled
     * case appends a divider with colour 0 after its rows. For example, [4, 1] with two bound
     * cards yields the provider row for code 4, a divider, then card, divider, card, divider.
     */
    private void addPayTypeItem(int payType) {
        //标准化 - 支付方式排序
        PayLogTraceUtil.logCode("o_pay_fast_add_pay_type_change",
                Pair.create("PayTypeSort", "" + payType));
        switch (payType) {
            case 1:
                addBindCardItems();
                break;
            case 3:
                addThirdPayItem(new LoanPayProvider(fastPayModel));
                updateTrianglePosition(0);
                break;
            case 4:
                addThirdPayItem(new WechatQuickPayProvider(fastPayModel));
                updateTrianglePosition(0);
                break;
            case 5:
                addThirdPayItem(new AlipayQuickPayProvider(fastPayModel));
                updateTrianglePosition(0);
                break;
            case 12:
                addThirdPayItem(new MiniAppPayProvider(fastPayModel));
                updateTrianglePosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * One row per bound card in list order, each followed by its own divider; an empty list adds
     * nothing.
     */
    private void addBindCardItems() {
        for (int bindCardPointer = 0; bindCardPointer < fastPayModel.payListInfoModel.bindCardList.size();
             bindCardPointer++) {
            FastPayPayWayItem payWayItem = new FastPayPayWayItem(getActivity());
            BindCardInformationModel currentBindCard = fastPayModel.payListInfoModel.bindCardList.get(bindCardPointer);
            // The row-click listener keeps the default DIALOG_TAG.
            BindCardClickListener bindCardListener =  new BindCardClickListener(currentBindCard);
            payWayItem.setLoadingListener(new PayInfoLoadingView.OnLoadingChangeListener() {
                @Override
                public void onLoadingChanged(@NotNull PayInfoLoadingView view, boolean isLoading) {
                    //切卡弹窗如果有loading，需要禁止浮层
                    cardListLayout.setInterceptTouch(isLoading);
                }
            });
            // The row click uses bindCardListener; the discount-description confirm gets its own
            // listener for the same card, tagged "FastPayDescriptionDialog".
            payWayItem.messageFromProvider(new BindCardProvider(currentBindCard,
                            fastPayModel), bindCardListener,
                    new DiscountClickListener() {
                        @Override
                        public void onDiscountClick(PDiscountInformationModel discount) {
                            // A new listener is created on every badge tap, so changing its tag
                            // never touches the row's own listener.
                            BindCardClickListener descriptionListener = new BindCardClickListener(currentBindCard);
                            descriptionListener.tag = "FastPayDescriptionDialog";
                            showDiscountDescription(discount, descriptionListener, payWayItem.getInfoView().getLoadingListener());
                        }
                    });
            cardListLayout.addView(payWayItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            updateTrianglePosition(0);
        }
    }

    /**
     * Builds one row for a non-card pay way. No divider is added here; addPayTypeItem adds it
     * after this returns.
     */
    public void addThirdPayItem(final PayWayInfo payWayInfo) {
        FastPayPayWayItem payWayItem = new FastPayPayWayItem(getActivity());
        // Locks the whole list while this row shows loading, the same as card rows.
        payWayItem.setLoadingListener(new PayInfoLoadingView.OnLoadingChangeListener() {
            @Override
            public void onLoadingChanged(@NotNull PayInfoLoadingView view, boolean isLoading) {
                cardListLayout.setInterceptTouch(isLoading);
            }
        });

        // A row tap reports DIALOG_TAG; confirming from the discount description reports
        // "FastPayDescriptionDialog" for the same provider.
        payWayItem.messageFromProvider(payWayInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayTypeSelected(payWayInfo, DIALOG_TAG);
            }
        }, new DiscountClickListener() {
            @Override
            public void onDiscountClick(PDiscountInformationModel discount) {
                showDiscountDescription(discount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPayTypeSelected(payWayInfo, "FastPayDescriptionDialog");
                    }
                }, payWayItem.getInfoView().getLoadingListener());
            }
        });

        cardListLayout.addView(payWayItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any balance selection is dropped first, then the provider's name is matched ignoring case. A
     * name that matches no branch leaves only that first step applied and reports nothing.
     */
    private void onPayTypeSelected(PayWayInfo payWayInfo, String tag) {
        // XOR on a value already equal to 1 sets payEType to 0. walletStatus ^= 4 flips that bit,
        // so 5 becomes 1.
        if (fastPayModel.selectedPayInfo.payEType == 1) {
            //清除余额选择信息
            fastPayModel.selectedPayInfo.payEType ^= 1;
            fastPayModel.selectedPayInfo.selectedWallet.walletStatus ^= 4;
        }
        // This name is reported straight to the callback with -1 and no change to selectedPayInfo.
        if ("LoanPay".equalsIgnoreCase(payWayInfo.getPayTypeName())) {
            changeCardCallback.onChangePayType(payWayInfo.getPayTypeName(), tag, -1);
        } else if ("Wallet".equalsIgnoreCase(payWayInfo.getPayTypeName())) {
            // If the wallet is unavailable nothing is reported, although any earlier balance
            // selection has already been cleared.
            if (FastPayUtil.isWalletAvailable(fastPayModel)) {
                //选中余额
                fastPayModel.selectedPayInfo.payEType = 1;
                fastPayModel.selectedPayInfo.selectedWallet.walletStatus |= 4;
                fastPayModel.selectedPayInfo.selectPayType = payWayInfo.getPayType();
                // Card, third-party and finance selections are replaced with empty models so the
                // wallet is the only active choice.
                fastPayModel.selectedPayInfo.selectedCard = new BindCardInformationModel();
                fastPayModel.selectedPayInfo.selectedThird = new ThirdPayInformationModel();
                fastPayModel.selectedPayInfo.financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();

                changeCardCallback.onChangePayType(payWayInfo.getPayTypeName(), tag, -1);
            }
        } else if ("WechatQuick".equalsIgnoreCase(
                payWayInfo.getPayTypeName())) {
            // selectPayType changes only when the model marks this option selectable, but
            // onQuickPaySelected is called in both cases.
            if (fastPayModel.wechatQuickSelectable) {
                fastPayModel.selectedPayInfo.selectPayType = payWayInfo.getPayType();
            }
            changeCardCallback.onQuickPaySelected(fastPayModel, payWayInfo.getPayTypeName(), tag);
        } else if ("AlipayQuick".equalsIgnoreCase(
                payWayInfo.getPayTypeName())) {
            if (fastPayModel.alipayQuickSelectable) {
                fastPayModel.selectedPayInfo.selectPayType = payWayInfo.getPayType();
            }
            changeCardCallback.onQuickPaySelected(fastPayModel, payWayInfo.getPayTypeName(), tag);
        }
    }

    /**
     * 添加 添加银行卡 的item
     */
    public void addBindCardItem() {
        // The add-card row gets no loading listener and a null discount handler, so it cannot lock
        // the list itself.
        FastPayPayWayItem payWayItem = new FastPayPayWayItem(getActivity());
        payWayItem.messageFromProvider(new AddCardProvider(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCardCallback.onAddCard(fastPayModel, DIALOG_TAG);
            }
        }, null);

        // 将折扣信息放到添加银行卡的下方
        LinearLayout.LayoutParams bindCardParams = new LinearLayout.LayoutParams(-1, -2);
        // The wrapper lets a triangle be drawn beneath the add-card row, pointing at the discount
        // rows added after it.
        TriangleLinearLayout linearLayout = new TriangleLinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(payWayItem, bindCardParams);
        cardListLayout.addView(linearLayout, bindCardParams);

        List<PDiscountInformationModel> discountInformation =
                DiscountUtil.getDiscountList(fastPayModel.discountInfoList);
        // Rows and triangle appear only when DiscountUtil returns a non-empty list; otherwise the
        // triangle is hidden and nothing follows.
        boolean hasDiscountInformation = !CommonUtil.isListEmpty(discountInformation);
        if (hasDiscountInformation) {
            // The triangle is 16dp wide and 8dp tall, 42dp from the left, in the same tint as the
            // discount rows.
            linearLayout.setTriangleColor(PayResourcesUtilKt.getColor(R.color.pay_color_ecf6ff));
            linearLayout.setTriangleHeight(DeviceUtil.getPixelFromDip(8));
            linearLayout.setTriangleWidth(DeviceUtil.getPixelFromDip(16));
            linearLayout.setTriangleLeftMargin(DeviceUtil.getPixelFromDip(42));

            linearLayout.showTriangle(true);
            addDiscountItems(discountInformation);
        } else {
            linearLayout.showTriangle(false);
        }
    }

    /**
     * 用来创建折扣信息布局
     *
     * @param discountInformation 折扣信息
     */
    private void addDiscountItems(List<PDiscountInformationModel> discountInformation) {
        // Each discount becomes a row under the add-card wrapper. Both a row tap and a confirmed
        // description lead to onAddCard and differ only in tag.
        int size = discountInformation.size();
        for (int i = 0; i < size; ++i) {
            final PDiscountInformationModel discount = discountInformation.get(i);
            final FastPayPayWayItem payWayItem = new FastPayPayWayItem(getActivity());
            payWayItem.setLoadingListener(new PayInfoLoadingView.OnLoadingChangeListener() {
                @Override
                public void onLoadingChanged(@NotNull PayInfoLoadingView view, boolean isLoading) {
                    cardListLayout.setInterceptTouch(isLoading);
                }
            });
            payWayItem.messageFromProvider(new DiscountProvider(discount, fastPayModel.discountExtendInfo),
                    new DiscountClickListener() {
                @Override
                public void onDiscountClick(PDiscountInformationModel discount) {
                    showDiscountDescription(discount, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCardCallback.onAddCard(fastPayModel, "FastPayDescriptionDialog");
                        }
                    }, payWayItem.getInfoView().getLoadingListener());
                }
            });
            // The whole row, not only its badge, opens add-card under DIALOG_TAG.
            payWayItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCardCallback.onAddCard(fastPayModel, DIALOG_TAG);
                }
            });
            // 背景色统一为#ECF6FF
            if (i != 0) {
                // The divider goes in before row i, so dividers sit only between discount rows and
                // the first row stays right under the triangle; three discounts give two tinted
                // dividers.
                updateTrianglePosition(PayResourcesUtilKt.getColor(R.color.pay_color_ecf6ff));
            }
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            cardListLayout.addView(payWayItem, itemParams);
        }
    }

    /**
     * Always returns true, so the key never reaches the host. While interception is raised, back
     * does nothing.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        if (isCanClick()) {
            returnToPayDialog();
        }
        return true;
    }

    /**
     * After asking the manager to show "FastPayDialog", raising the flag makes isCanClick false,
     * so later back presses are ignored.
     */
    private void returnToPayDialog() {
        if (dialogManager != null) {
            dialogManager.showDialog(getContext(), getFragmentManager(),
                    "FastPayDialog");
            changeCardLayout.setIsNeedIntercept(true);
        }
    }

    /**
     * The presenter is keyed by the discount's promotionId and traced with the order, request and
     * business type from fastPayModel. The caller supplies the confirm action and the loading
     * listener.
     */
    private void showDiscountDescription(PDiscountInformationModel discount,
                                         View.OnClickListener onClickListener, LoadingListener loadingListener) {
        DiscountDescriptionPresenter descriptionDialog = DiscountDescriptionPresenter.Companion.newInstance(dialogManager,
                "FastPayChangeCardDialog", discount.promotionId);
        LogTraceViewModel traceModel = new LogTraceViewModel();
        traceModel.setMOrderID(fastPayModel.orderInfoModel.orderID);
        traceModel.setMRequestID(fastPayModel.requestID);
        traceModel.setMBuzTypeEnum(fastPayModel.buzTypeEnum);
        descriptionDialog.setLogTraceViewModel(traceModel);
        descriptionDialog.setOnClickListener(onClickListener);
        descriptionDialog.setLoadingListener(loadingListener);
        descriptionDialog.show();
    }

    /**
     * Selects one bound card. The tag starts as DIALOG_TAG and is changed only by the badge path.
     */
    private class BindCardClickListener implements View.OnClickListener {
        private BindCardInformationModel bindCard;
        private String tag = DIALOG_TAG;

        BindCardClickListener(BindCardInformationModel card) {
            bindCard = card;
        }

        @Override
        public void onClick(View view) {
            // Clears the balance selection the same way as onPayTypeSelected before the card takes
            // over.
            if (fastPayModel.selectedPayInfo.payEType == 1) {
                //清除余额选择信息
                fastPayModel.selectedPayInfo.payEType ^= 1;
                fastPayModel.selectedPayInfo.selectedWallet.walletStatus ^= 4;
            }

            // The pay type is set through FastPayUtil and then assigned to 2 directly. Third-party
            // and finance selections are reset to empty models so the card is the only choice.
            FastPayUtil.updateSelectPayType(fastPayModel, 2);
            fastPayModel.selectedPayInfo.selectPayType = 2;
            fastPayModel.selectedPayInfo.selectedCard = bindCard;
            fastPayModel.selectedPayInfo.selectedThird = new ThirdPayInformationModel();
            fastPayModel.selectedPayInfo.financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();
            // Raised before the manager is told, so back presses are ignored from this point on.
            changeCardLayout.setIsNeedIntercept(true);
            if (dialogManager != null) {
                // The type is recomputed only when it is currently 102. Available password-free
                // info keeps 102; otherwise isVerifyPay picks 101 and its absence picks 100. For
                // example, null passwordFreeInfo with isVerifyPay true gives 101. Any other
                // starting type is left alone.
                if (dialogManager.getDialogType() == 102) {
                    // 根据当前状态重新设置要返回的弹窗类型
                    if (fastPayModel.passwordFreeInfo != null
                            && fastPayModel.passwordFreeInfo.isAvailable) {
                        dialogManager.setDialogType(102);
                    } else {
                        if (fastPayModel.isVerifyPay) {
                            dialogManager.setDialogType(101);
                        } else {
                            dialogManager.setDialogType(100);
                        }
                    }
                }

                // Sends the updated selection and the tag that tells which dialog confirmed it.
                dialogManager.onPayTypeChanged(fastPayModel.selectedPayInfo, tag);
            }
        }
    }

    /**
     * Appends a divider to the end of the list with the given background colour; pay-type rows
     * pass 0 and discount rows pass the discount tint.
     */
    private void updateTrianglePosition(int bgColor) {
        DividerUtil.addDivider(getContext(), cardListLayout, bgColor);
    }
}
