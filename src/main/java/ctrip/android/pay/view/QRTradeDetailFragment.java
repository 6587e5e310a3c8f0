/*
 * Shows the outcome of a QR payment from a ResultPageViewModel given to newInstance. When the
 * model carries no ResultInfoModel, initViews shows the failure block with the model's message.
 * Otherwise it shows the success block and fills in the amount, merchant, order id, a reformatted
 * date and a fixed success status. The return button is the one control wired up, and it finishes
 * the host activity.
 */
package ctrip.android.pay.view;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.server.model.ResultInfoModel;
import ctrip.android.pay.sender.model.ResultPageViewModel;
import ctrip.android.pay.view.qrcode.CtripPayBaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * QRPay trade detail fragment.
 */
public class QRTradeDetailFragment extends CtripPayBaseFragment {

    public static final String TAG = "QRTradeDetailFragment";

    private LinearLayout failLayout = null;
    private TextView failTextView = null;
    private LinearLayout successLayout = null;
    private TextView priceTextView = null;
    private TextView businessNameTextView = null;
    private TextView orderIdTextView = null;
    private TextView dateTextView = null;
    private TextView statusTextView = null;
    private TextView salesReturnButton = null;

    private ResultPageViewModel resultPageModel = null;

    /**
     * The model goes straight into a field instead of fragment arguments, so initViews must run on
     * the same instance after this call.
     */
    public static QRTradeDetailFragment newInstance(ResultPageViewModel model) {

        QRTradeDetailFragment fragment = new QRTradeDetailFragment();
        fragment.resultPageModel = model;
        return fragment;
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.qrpay_trade_detail_layout, null);
    }

    @Override
    protected void initViews(View root) {
        successLayout = (LinearLayout) root
                .findViewById(R.id.qr_trade_success_result);
        failLayout = (LinearLayout) root.findViewById(R.id.qr_trade_fail);
        salesReturnButton = (TextView) root
                .findViewById(R.id.pay_trade_sales_return);
        // With no model, neither branch runs and every block keeps the visibility set in the
        // layout.
        if (resultPageModel != null) {
            // A missing ResultInfoModel is the only failure test. Only this branch looks up
            // failTextView, and it hides both the success block and the return button.
            if (resultPageModel.resultInfoModel == null) {
                successLayout.setVisibility(View.GONE);
                salesReturnButton.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView = (TextView) root.findViewById(R.id.qr_trade_fail_txt);
                failTextView.setText(resultPageModel.resultMessage);
            } else {
                successLayout.setVisibility(View.VISIBLE);
                salesReturnButton.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                // These views are looked up only on the success path, so on the failure path they
                // stay null and fillResultInfo's null checks are what keep it safe.
                priceTextView = (TextView) root.findViewById(R.id.pay_price_txt);
                businessNameTextView = (TextView) root.findViewById(R.id.pay_business_name_txt);
                orderIdTextView = (TextView) root.findViewById(R.id.pay_trade_odd_txt);
                dateTextView = (TextView) root.findViewById(R.id.pay_trade_date_txt);
                statusTextView = (TextView) root.findViewById(R.id.pay_trade_status_txt);
                fillResultInfo(resultPageModel.resultInfoModel);
            }
        }
    }

    @Override
    protected void initListeners() {
        // The button is found in initViews, so this stays null if initViews has not found it.
        if (salesReturnButton != null) {
            salesReturnButton.setOnClickListener(backClickListener);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int buttonId = v.getId();
            // The id check lets the same listener sit on other views without closing the activity.
            if (buttonId == R.id.pay_trade_sales_return) {
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (activity != null) {
                    ((CtripBaseActivity) activity).finishCurrentActivity();
                }

            }

        }
    };

    @Override
    protected void initPresenters() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Copies the server fields as they stand. The status line is always the success string, since
     * this method is only reached when a ResultInfoModel exists.
     */
    private void fillResultInfo(ResultInfoModel resultInfoModel) {
        if (priceTextView != null) {
            priceTextView.setText(resultInfoModel.amount);
        }
        if (businessNameTextView != null) {
            businessNameTextView.setText(resultInfoModel.merchantName);
        }

        if (orderIdTextView != null) {
            orderIdTextView.setText(resultInfoModel.orderId);
        }

        if (dateTextView != null) {
            dateTextView.setText(formatDate(resultInfoModel.date));
        }
        if (statusTextView != null) {
            statusTextView.setText(R.string.qrpay_trade_success_txt);
        }

    }

    /**
     * Turns a compact 14-digit yyyyMMddHHmmss stamp into yyyy-MM-dd HH:mm:ss. An empty input, or
     * one the first pattern cannot parse, gives an empty string.
     */
    private String formatDate(String date) {

        if (!TextUtils.isEmpty(date)) {
            try {
                // Both formatters are built on each call and use the device's default locale and
                // time zone, so the parse and the format cancel out and the clock time is
                // unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date txtDate = sdf.parse(date);
                SimpleDateFormat sdf_for = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return sdf_for.format(txtDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached for null or empty input and after a ParseException, so the date view shows blank
        // instead of the raw value.
        return "";
    }

}
