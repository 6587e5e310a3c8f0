/*
 * A service-fee explanation panel. initViews inflates the layout into this view and routes the
 * close button to an OnCancelClickListener. showServiceFee picks the X and Y ticket models and
 * adds one ServiceFeeItemView row for each one with a positive payment price and fee rate, with
 * the Y row first. setTips fills the text below the rows. Rows are appended to contentLayout and
 * never removed, so repeated showServiceFee calls stack rows.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.fastpay.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceFeeTipDialog extends LinearLayout {
    /**
     * Holds only the rows added by the latest showServiceFee call and is used to find the final
     * row.
     */
    private List<ServiceFeeItemView> itemViews = null;
    private LinearLayout contentLayout = null;
    private SVGImageView cancelButton = null;
    private TextView tipsText = null;
    private OnCancelClickListener cancelListener = null;

    public ServiceFeeTipDialog(Context context) {
        super(context);
        initViews();
    }

    public ServiceFeeTipDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ServiceFeeTipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout directly, so the findViewById
        // lookups below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_service_fee_dialog, this);
        contentLayout = (LinearLayout) findViewById(R.id.layout_service_fee_content);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        cancelButton = (SVGImageView) findViewById(R.id.svg_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel(v);
                }
            }
        });
        setGravity(Gravity.CENTER);
    }



    public void showServiceFee(List<TravelTicketPaymentModel> ticketList) {
        TravelTicketPaymentModel voucherModel = null;
        TravelTicketPaymentModel currencyModel = null;
        // If several models share a type, the last one in the list wins.
        for (TravelTicketPaymentModel model : ticketList) {
            switch (model.mTicketType) {
                case X:
                    voucherModel = model;
                    break;
                case Y:
                    currencyModel = model;
                    break;
                default:
                    break;
            }
        }
        itemViews = new ArrayList<>();
        // The order of these calls sets the display order: the Y model's row sits above the X
        // model's row.
        addFeeItem(currencyModel);
        addFeeItem(voucherModel);
        if (itemViews.size() > 0) {
            // Hides the divider on the final row only. With no qualifying rows, nothing is hidden.
            itemViews.get(itemViews.size() - 1).showLine(false);
        }

    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public interface OnCancelClickListener {
        void onCancel(View view);
    }

    private void addFeeItem(TravelTicketPaymentModel model) {
        // A model is skipped when it is null, its usable payment price is not positive, or its fee
        // rate is not positive.
        if (model != null && model.getUsePaymentPrice().priceValue > 0 && model.mServiceFeeRate > 0) {
            ServiceFeeItemView itemView = new ServiceFeeItemView(getContext());
            itemView.show(model);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(itemView);
            itemViews.add(itemView);
        }
    }


    /**
     * 设置服务费说明文字
     */
    public void setTips(String text) {
        tipsText.setText("");
        String replaceText = "";
        // Null or empty text falls back to a string resource. Otherwise each literal "|" becomes a
        // line break, so "A|B" shows as two lines.
        if(TextUtils.isEmpty(text)) {
            replaceText = getResources().getString(ctrip.android.pay.light.R.string.pay_gift_service_free);
        }else {
            replaceText = text.replaceAll("\\|", "\n");
        }
        tipsText.setText(replaceText);
    }
}
