/*
 * Fills an order-summary container as soon as it is constructed, choosing a layout from the
 * runtime type of the first element in the model list. A list of PayCustomTitleModel becomes a
 * stack of SimpleOrderView rows, a hotel model inflates a header plus a PayHotelDetailLayout, and
 * a car model inflates a car layout. An empty list, an unknown first element, or an invalid or
 * null hotel or car model falls back to writing the title and subtitle into views the container
 * already holds. The title and subtitle fields are shared state, and the hotel path may overwrite
 * them before they are shown.
 */
package ctrip.android.pay.view.commonview.ordersummary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.PayTextSpanHelper;
import ctrip.android.pay.fastpay.R;
import ctrip.business.ViewModel;
import ctrip.business.pay.bus.model.PayCustomTitleModel;
import ctrip.business.pay.bus.model.PaymentCarTitleModel;
import ctrip.business.pay.bus.model.PaymentHotelTitleModel;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单渲染类
 */
public class OrderSummaryRenderer {

    private LinearLayout container;

    private Context context;

    /**
     * Only the first element decides the branch, and the hotel and car paths read nothing past
     * index 0.
     */
    private ArrayList<ViewModel> models;

    private String title;

    private String subtitle;

    private TextView orderSummaryView;

    private TextView orderSubSummaryView;

    public OrderSummaryRenderer(LinearLayout container, Context context, ArrayList<ViewModel> models, String title, String subtitle){
        this.container = container;
        this.context = context;
        this.models = models;
        this.title = title;
        this.subtitle = subtitle;
        // Rendering happens here in the constructor, so every field must be assigned before this
        // call.
        renderByType();
    }

    private void renderByType() {
        // This is null when the list is empty or its first element is none of the three known
        // types, and null sends control to the default branch.
        Class clazz = resolveModelClass(models);
        if (clazz == PayCustomTitleModel.class) {
            renderCustomTitles();
        } else if (clazz == PaymentHotelTitleModel.class) {
            renderHotelTitle();
        } else if (clazz == PaymentCarTitleModel.class) {
            renderCarTitle();
        } else {
            renderDefaultTitle();
        }
    }

    private void renderCarTitle() {
        PaymentCarTitleModel arg = (PaymentCarTitleModel) models.get(0);
        if (arg != null && arg.isValid()) {
            // The container is cleared only after validation, so the fallback in the else branch
            // can still find the default summary views.
            container.removeAllViews();
            // Passing the container as root attaches the inflated layout to it and returns the
            // container itself, so the lookups below search the whole container.
            View view = LayoutInflater.from(context).inflate(R.layout.pay_layout_order_summary_title_car, container);
            TextView takeCarTimeView = view.findViewById(R.id.pay_take_car_time);
            takeCarTimeView.setText(arg.takecartime);
            TextView returnCarTimeView = view.findViewById(R.id.pay_return_car_time);
            returnCarTimeView.setText(arg.recartime);
            TextView takeCarAddressView = view.findViewById(R.id.pay_take_car_address);
            takeCarAddressView.setText(arg.takecaraddress);
            TextView returnCarAddressView = view.findViewById(R.id.pay_return_car_address);
            returnCarAddressView.setText(arg.recaraddress);
            TextView useDurationView = view.findViewById(R.id.pay_use_duration);
            useDurationView.setText(arg.useduration);
            TextView carModelView = view.findViewById(R.id.pay_car_model);
            carModelView.setText(arg.carmodel);
        } else {
            renderDefaultTitle();
        }
    }

    private void renderHotelTitle() {
        PaymentHotelTitleModel arg = (PaymentHotelTitleModel) models.get(0);
        if (arg != null && arg.isValid()) {
            container.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.pay_layout_order_summary_title_hotel, container);
            PayHotelOrderHeader headerView = view.findViewById(R.id.layout_hotel_header);
            PayHotelDetailLayout detailLayout = view.findViewById(R.id.layout_hotel_detail);

            // Non-empty model text replaces the title and subtitle passed to the constructor.
            // TextUtils.isEmpty treats null and "" alike, so either one keeps the passed values.
            if(!TextUtils.isEmpty(arg.title)){
                this.title = arg.title;
            }
            if(!TextUtils.isEmpty(arg.content)){
                this.subtitle = arg.content;
            }

            headerView.setTitle(title);
            headerView.setSubtitle(subtitle);
            // Each value goes through PayTextSpanHelper together with its label word, for
            // check-in, check-out, nights and rooms.
            detailLayout.setCheckIn(PayTextSpanHelper.buildHotelDetailText(arg.checkin, "入住"));
            detailLayout.setCheckout(PayTextSpanHelper.buildHotelDetailText(arg.checkout, "离店"));
            detailLayout.setNight(PayTextSpanHelper.buildHotelDetailText(arg.night, "晚"));
            detailLayout.setRoom(PayTextSpanHelper.buildHotelDetailText(arg.room, "间"));
        } else {
            renderDefaultTitle();
        }
    }

    private void renderCustomTitles() {
        container.removeAllViews();
        int index = 0;
        // Every element is assumed to be a PayCustomTitleModel because only the first one was
        // checked, and an element of another type would throw ClassCastException during iteration.
        for (PayCustomTitleModel item : (ArrayList<PayCustomTitleModel>) (ArrayList) models) {
            if (item == null) {
                continue;
            }
            SimpleOrderView simpleOrderView = new SimpleOrderView(context);
            // Only non-null items advance index, so in [null, A, B] A gets no top padding and B
            // gets 8 dip.
            if (index > 0) {
                simpleOrderView.setPadding(0, DeviceUtil.getPixelFromDip(8), 0, 0);
            }
            index++;
            simpleOrderView.setTitle(item.title);
            simpleOrderView.setContent(item.content);
            simpleOrderView.setTagText(item.tag);
            container.addView(simpleOrderView);
        }
    }

    private void renderDefaultTitle() {
        // This path inflates nothing, so the container must already hold tvOrderSummary and
        // tvOrderSubSummary.
        orderSummaryView = container.findViewById(R.id.tvOrderSummary);
        orderSubSummaryView = container.findViewById(R.id.tvOrderSubSummary);
        setTextOrHide(orderSummaryView, title);
        setTextOrHide(orderSubSummaryView, subtitle);
    }

    private void setTextOrHide(TextView textView, String text) {
        // Empty or null text hides the view with GONE so it takes no space, and a non-empty value
        // sets the text without touching visibility.
        if (!StringUtil.emptyOrNull(text)) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private Class resolveModelClass(List models) {
        Class clazz = null;
        if (!CommonUtil.isListEmpty(models)) {
            Object model = models.get(0);
            if (model instanceof PayCustomTitleModel) {
                clazz = PayCustomTitleModel.class;
            } else if (model instanceof PaymentHotelTitleModel) {
                clazz = PaymentHotelTitleModel.class;
            } else if (model instanceof PaymentCarTitleModel) {
                clazz = PaymentCarTitleModel.class;
            }
        }
        return clazz;
    }

}
