/*
 * Row view for one service-fee item. Each constructor inflates pay_service_fee_item into this
 * layout and caches its two texts and divider. show fills the title from a format string with the
 * model name and its usage amount, and the right-hand text with the order pay amount, both as RMB
 * strings. showLine toggles the divider.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;

public class ServiceFeeItemView extends LinearLayout {

    public ServiceFeeItemView(Context context) {
        super(context);
        initView();
    }

    private TextView payAmountText;
    private TextView titleText;
    private View lineView;

    public ServiceFeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceFeeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_service_fee_item, this);
        payAmountText = (TextView) findViewById(R.id.txt_order_pay_amount);
        titleText = (TextView) findViewById(R.id.txt_title);
        lineView = findViewById(R.id.line);
    }

    public void show(TravelTicketPaymentModel model){
        // A null model leaves both texts as they were.
        if(model != null) {
            long usePayPrice = model.getUsePaymentPrice().priceValue;
            long servicePayPrice = model.getOrderPayAmount().priceValue;

            String title = String.format(getResources().getString(ctrip.android.pay.light.R.string.pay_service_fee_item_title),model.getName(), PayAmountUtilsKt.toDecimalStringWithRMB(usePayPrice));
            titleText.setText(title);
            payAmountText.setText(PayAmountUtilsKt.toDecimalStringWithRMB(servicePayPrice));
        }
    }

    public void showLine(boolean show){
        if(show){
            lineView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
            // with or without it.
            lineView.setVisibility(View.INVISIBLE);
        }
    }
}
