/*
 * Shows the fast-pay choice list as an animated dialog: title and subtitle come from
 * FastPayHelper, then rows are built from payInfo for a new card, loan pay and the Alipay and
 * WeChat quick entries. Each row's click calls the FastPayActionListener with DIALOG_TAG, while
 * the close button goes to the FastPayDialogController. newInstance must set payInfo and listener
 * before onCreateView, which reads payInfo at once and logs the page view.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.data.PayRequestInfo;
import ctrip.android.pay.view.PayMaintenanceChecker;
import ctrip.android.pay.view.sdk.fastpay.FastPayDialogController;
import ctrip.android.pay.view.sdk.fastpay.FastPayHelper;
import ctrip.android.pay.view.sdk.fastpay.FastPayTypeListItemView;
import ctrip.business.util.DeviceInfoUtil;

/**
 * 快捷支付列表dialog
 */

public class FastPayTypeListDialog extends AnimationBaseDialog {

    /**
     * Sent with every listener callback so the receiver can tell which dialog raised the action.
     */
    public static final String DIALOG_TAG = "FastPayTypeListDialog";
    //借贷支付项显示为不可用时置为false
    private boolean available = true;

    /**
     * Receives every row action; the row click handlers call it without a null check.
     */
    private FastPayHelper.FastPayActionListener listener;
    /**
     * Read by every row and captured by their click handlers, so it must be non-null when the view
     * is created.
     */
    private PayRequestInfo payInfo;

    private LinearLayout itemLayout;
    private SVGImageView closeButton;
    /**
     * May be null, in which case the close button does nothing.
     */
    private FastPayDialogController closeListener;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Assigns the fields directly, with no arguments Bundle, so these references are set only on
     * instances built through this method.
     */
    public static FastPayTypeListDialog newInstance(FastPayDialogController controller, PayRequestInfo payInfo, FastPayHelper.FastPayActionListener listener) {
        FastPayTypeListDialog fragment = new FastPayTypeListDialog();
        fragment.payInfo = payInfo;
        fragment.listener = listener;
        fragment.closeListener = controller;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateDialog(inflater, R.layout.pay_layout_fast_pay_type_list_dialog);
        itemLayout = (LinearLayout) root.findViewById(R.id.fast_pay_type_item_layout);
        closeButton = (SVGImageView) root.findViewById(R.id.fast_pay_type_close);
        titleView = (TextView) root.findViewById(R.id.tv_fast_pay_type_title);
        subtitleView = (TextView) root.findViewById(R.id.fast_pay_type_subtitle);

        titleView.setText(FastPayHelper.getTitle(payInfo, getContext()));
        subtitleView.setText(FastPayHelper.getSubtitle(payInfo));

        // Rows are added before the show animation starts on root.
        addPaymentItems();
        startShowAnimation(mInAnimationInfo, root);

        // The empty-string prefix turns orderID and businessType into text for the log call.
        PayUbtLogUtilKt.payLogPage("pay_main_quickpay", "" + payInfo.orderInfo.orderID, payInfo.requestId, "" + payInfo.businessType);

        return root;
    }


    /**
     * 添加支付方式集合
     */
    private void addPaymentItems() {
        // When shown, the add-card row is followed by a divider, even if no row comes after it.
        if (!payInfo.addCardHidden) {
            FastPayTypeListItemView item = FastPayTypeListItemView.newInstance(getContext());
            item.setItemText(getContext().getResources().getString(R.string.pay_fast_pay_use_card));
            item.setItemIconSvg("FAST_PAY_ADD_NEW_CARD");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUseNewCard(payInfo, DIALOG_TAG);
                }
            });
            itemLayout.addView(item);
            addDivider(itemLayout);
        }

        // Loan pay needs both a case-insensitive "LoanPay" payment way ID and loanPayEnabled; the
        // label appends the usable balance from canUsedBalance.priceValue in parentheses after the
        // currency sign.
        if ("LoanPay".equalsIgnoreCase(payInfo.loanPayWay.paymentWayID) && payInfo.loanPayEnabled) {
            FastPayTypeListItemView item = FastPayTypeListItemView.newInstance(getContext());
            item.setItemIconSvg("LoanPay");
            item.setItemText(getContext().getResources().getString(R.string.pay_fast_pay_use_take_spend) + "(额度￥" + PayAmountUtilsKt.toDecimalString(payInfo.loanPayWay.canUsedBalance.priceValue) + ")");
            // During maintenance the entry stays in the list with unusable text and style, and
            // available becomes false. The click listener below is still attached but ignores taps.
            if (PayMaintenanceChecker.isLoanPayInMaintenance(payInfo)){
                item.setUnUseText(getString(R.string.pay_fast_pay_take_spend_maintenance));
                item.setItemUnUseStyle();
                available = false;
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!available) {
                        return;
                    }
                    // selectPayType is written on payInfo before the listener runs, so the
                    // listener sees the loan-pay selection; -1 is passed through as the third
                    // argument.
                    payInfo.payTypeSelection.selectPayType = 16;
                    listener.onSelectPayType("LoanPay", DIALOG_TAG, -1);
                }
            });
            itemLayout.addView(item);
            addDivider(itemLayout);
        }
        // Dividers follow the list index, not the rows added: with three entries, dividers come
        // after indexes 0 and 1 even if an entry had another brandId or a disabled flag and added
        // no row.
        for (int i = 0; i < payInfo.thirdPayList.size(); i++) {
            // The Alipay row is added only when alipayQuickEnabled; its text comes from
            // FastPayHelper.getThirdPayText.
            if ("AlipayQuick".equalsIgnoreCase(payInfo.thirdPayList.get(i).brandId)) {
                if (payInfo.alipayQuickEnabled) {
                    FastPayTypeListItemView item = FastPayTypeListItemView.newInstance(getContext());
                    item.setItemText(FastPayHelper.getThirdPayText(getContext(), payInfo, "AlipayQuick"));
                    item.setItemIconSvg("AlipayQuick");
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onThirdPay(payInfo, "AlipayQuick", DIALOG_TAG);
                        }
                    });
                    itemLayout.addView(item);
                }
            } else if ("WechatQuick".equalsIgnoreCase(payInfo.thirdPayList.get(i).brandId)) {
                if (payInfo.wechatQuickEnabled) {
                    FastPayTypeListItemView item = FastPayTypeListItemView.newInstance(getContext());
                    item.setItemText(FastPayHelper.getThirdPayText(getContext(), payInfo, "WechatQuick"));
                    item.setItemIconSvg("WechatQuick");
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onThirdPay(payInfo, "WechatQuick", DIALOG_TAG);
                        }
                    });
                    itemLayout.addView(item);
                }
            }
            if (i != payInfo.thirdPayList.size() - 1) {
                addDivider(itemLayout);
            }
        }
        // The close button is tinted and wired here, on each view creation, along with the rows.
        closeButton.setSvgPaintColor(getResources().getColor(R.color.white));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    // Hands the host activity and payInfo to the controller's closeFastPay.
                    closeListener.closeFastPay(getActivity(), payInfo);
                }
            }
        });
    }

    /**
     * 添加分割线到集合中
     */
    private void addDivider(ViewGroup layout) {
        // Builds a 1-pixel-high, full-width line inset 15dp on the left, converting dip to pixels,
        // and appends it to layout.
        View divider = new View(getActivity());
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ((LinearLayout.LayoutParams) lp).leftMargin = DeviceInfoUtil.getPixelFromDip(15.0F);
        divider.setBackgroundColor(getResources().getColor(R.color.color_d3e2f3));
        layout.addView(divider, (LinearLayout.LayoutParams) lp);
    }
}
