/*
 * Builds a bottom list of quick-pay options from a PayOrderResult and passes each choice to a
 * FastPayTypeListener. newInstance stores the order and listener, and both must be set before
 * onCreateView runs, because that method reads payRequest to fill the title, subtitle and rows and
 * to log a trace event. buildPayTypeItems appends rows and dividers into one LinearLayout, so the
 * screen order follows the order of its checks. The loanPayEnabled flag is shared between row
 * building and the LoanPay click handler.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.android.pay.view.PayLoanUtil;
import ctrip.android.pay.view.PayViewUtils;
import ctrip.business.util.DeviceInfoUtil;

/**
 * Bottom dialog that lists the fast-pay choices in a fixed order: add new card, LoanPay, then the
 * third-party entries. Every tap, except on LoanPay under maintenance, is reported to the listener
 * together with DIALOG_TAG.
 */
public class FastPayTypeListDialog extends AnimationBaseDialog {

    private FastPayTextHelper.FastPayTypeListener listener;
    private PayOrderResult payRequest;
    private LinearLayout itemLayout;
    private SVGImageView closeButton;
    private TextView titleText;
    private TextView subtitleText;

    public static final String DIALOG_TAG = "FastPayTypeListDialog";

    /**
     * Cleared while the LoanPay row is built if maintenance is reported, and read later by that
     * row's click handler, so the row stays visible but ignores taps. Nothing in this class sets
     * it back to true.
     */
    private boolean loanPayEnabled = true;


    /**
     * 新建实例
     */
    public static FastPayTypeListDialog newInstance(PayOrderResult payRequest, FastPayTextHelper.FastPayTypeListener listener) {
        // Fields are assigned directly on the new instance rather than passed as fragment
        // arguments, so payRequest and listener live only in this object.
        FastPayTypeListDialog dialog = new FastPayTypeListDialog();
        dialog.payRequest = payRequest;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateDialog(inflater, R.layout.pay_layout_fast_pay_type_list_dialog);
        itemLayout = (LinearLayout) contentView.findViewById(R.id.fast_pay_type_item_layout);
        closeButton = (SVGImageView) contentView.findViewById(R.id.fast_pay_type_close);
        titleText = (TextView) contentView.findViewById(R.id.tv_fast_pay_type_title);
        subtitleText = (TextView) contentView.findViewById(R.id.fast_pay_type_subtitle);
        titleText.setText(FastPayTextHelper.getTitle(payRequest, getContext()));
        subtitleText.setText(FastPayTextHelper.getSubtitle(payRequest));
        buildPayTypeItems();
        startShowAnimation(mInAnimationInfo, contentView);
        // The order ID and bus type are joined to an empty string to turn them into strings for
        // the trace call.
        PayViewUtils.logTrace("pay_main_quickpay", "" + payRequest.orderInfoModel.orderID, payRequest.requestID, "" + payRequest.busType);
        return contentView;
    }

    /**
     * 构建快捷支付方式列表
     */
    private void buildPayTypeItems() {
        // The add-card row is optional and always gets a divider after it when shown.
        if (!payRequest.hideAddNewCard) {
            FastPayTypeListItemView addCardItemView = FastPayTypeListItemView.newInstance(getContext());
            addCardItemView.setItemText(getContext().getResources().getString(R.string.pay_fast_pay_use_card));
            addCardItemView.setItemIconSvg("FAST_PAY_ADD_NEW_CARD");
            addCardItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewCard(payRequest, DIALOG_TAG);
                }
            });
            itemLayout.addView(addCardItemView);
            addDivider(itemLayout);
        }

        // Both a case-insensitive match of the payment way ID and the support flag are required.
        // loanPayInfo is read without a null check, so it must be non-null here.
        if ("LoanPay".equalsIgnoreCase(payRequest.loanPayInfo.paymentWayID) && payRequest.supportLoanPay) {
            FastPayTypeListItemView loanPayView = FastPayTypeListItemView.newInstance(getContext());
            loanPayView.setItemIconSvg("LoanPay");

            // The title is the localized label followed by the formatted usable balance in
            // parentheses after the fixed prefix.
            String title = getContext().getResources().getString(R.string.pay_fast_pay_use_take_spend) + "(额度￥"
                    + PayViewUtils.formatPrice(payRequest.loanPayInfo.canUsedBalance.priceValue) + ")";

            loanPayView.setItemText(title);
            // Under maintenance the row is still added, but with notice text and an unusable
            // style, and the flag makes its click handler return early.
            if (PayLoanUtil.isLoanPayMaintaining(payRequest)) {
                loanPayView.setUnUseText(getString(R.string.pay_fast_pay_take_spend_maintenance));
                loanPayView.setItemUnUseStyle();
                loanPayEnabled = false;
            }

            loanPayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loanPayEnabled) {
                        return;
                    }
                    // The selected pay type is written to the order model before the listener is
                    // told, so the listener sees the updated value.
                    payRequest.payTypeModel.selectPayType = 16;
                    listener.onPayTypeSelected("LoanPay", DIALOG_TAG);
                }
            });
            itemLayout.addView(loanPayView);
            addDivider(itemLayout);
        }

        // Third-party rows follow in list order. Only the AlipayQuick and WechatQuick brand IDs
        // produce rows, each gated by its own support flag, and other brands add nothing.
        for (int i = 0; i < payRequest.thirdPayList.size(); i++) {
            if ("AlipayQuick".equalsIgnoreCase(payRequest.thirdPayList.get(i).brandId)) {
                if (payRequest.supportAlipayQuick) {
                    FastPayTypeListItemView alipayView = FastPayTypeListItemView.newInstance(getContext());
                    alipayView.setItemText(FastPayTextHelper.getThirdPayText(getContext(), payRequest, "AlipayQuick"));
                    alipayView.setItemIconSvg("AlipayQuick");
                    alipayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPayTypeSelected("AlipayQuick", DIALOG_TAG);
                        }
                    });
                    itemLayout.addView(alipayView);
                }
            } else if ("WechatQuick".equalsIgnoreCase(payRequest.thirdPayList.get(i).brandId)) {
                if (payRequest.supportWechatQuick) {
                    FastPayTypeListItemView wechatView = FastPayTypeListItemView.newInstance(getContext());
                    wechatView.setItemText(FastPayTextHelper.getThirdPayText(getContext(), payRequest, "WechatQuick"));
                    wechatView.setItemIconSvg("WechatQuick");
                    wechatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPayTypeSelected("WechatQuick", DIALOG_TAG);
                        }
                    });
                    itemLayout.addView(wechatView);
                }
            }
            // Adds a divider after each list position except the last, counted by index. For
            // example, a two-entry list gets one divider, after the first entry.
            if (i != payRequest.thirdPayList.size() - 1) {
                addDivider(itemLayout);
            }
        }
        // The close button is tinted white and only reports onClose with the order. The dialog is
        // not dismissed here.
        closeButton.setSvgPaintColor(getResources().getColor(R.color.white));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(payRequest);
            }
        });
    }

    /**
     * Appends a one-pixel, full-width line, indented 15 dp on the left, using the host activity as
     * its context.
     */
    private void addDivider(ViewGroup parent) {
        View divider = new View(getActivity());
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParam.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        divider.setBackgroundColor(getResources().getColor(R.color.color_d3e2f3));
        parent.addView(divider, dividerParam);
    }

}
