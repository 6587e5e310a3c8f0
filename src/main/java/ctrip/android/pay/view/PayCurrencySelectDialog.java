/*
 * Builds a payment-currency chooser view that a caller fills with copy, fee and total text, and
 * two currency options from a transaction list. Entry 0 of that list becomes the DCC row and entry
 * 1 the EDC row. setCurrencySelectVisible switches between a plain confirm mode and a select mode.
 * In select mode the confirm button stays greyed until a tap on either option runs
 * updateSvgStatus, which swaps the check icons and enables confirm with the submit listener.
 * getSelectCurrency then reports the choice from the two icons' selected states.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.PayTransInformationModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.business.util.DeviceInfoUtil;

import java.util.List;

public class PayCurrencySelectDialog extends RelativeLayout {
    private ImageButton cancelButton;
    private TextView hintText;
    private TextView copywriterOneText;
    private TextView serviceChargeText;
    private TextView totalPayText;
    private TextView dccText;
    private TextView dccAmountText;
    private TextView dccExchangeRateText;
    private TextView edcText;
    private TextView edcAmountText;
    private TextView confirmSubmitText;
    private TextView copywriterTwoText;
    private LinearLayout selectHintLayout;
    private RelativeLayout serviceChargeLayout;
    private RelativeLayout dccSelectLayout;
    private RelativeLayout edcSelectLayout;
    private SVGImageView dccStatusSvg;
    private SVGImageView edcStatusSvg;
    /**
     * True once updateSvgStatus has enabled the confirm button since the last switch into select
     * mode.
     */
    private boolean initialized = false;
    /**
     * Codes returned by getSelectCurrency; 0 there means no single option is chosen.
     */
    private final int currencyTypeDcc = 1;
    private final int currencyTypeEdc = 2;


    public PayCurrencySelectDialog(Context context) {
        super(context);
        initView(context);
    }

    public PayCurrencySelectDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayCurrencySelectDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with no parent, so the view sets its own FrameLayout params: full width,
     * content height, centred, with 15dp left and right margins. These params apply when the
     * dialog is placed in a FrameLayout. Every later method works on the child views looked up
     * here.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_currency_select_dialog, null);
        cancelButton = view.findViewById(R.id.ib_cancel);
        hintText = view.findViewById(R.id.tv_hint);
        selectHintLayout = view.findViewById(R.id.ll_select_hint);
        copywriterOneText = view.findViewById(R.id.tv_copywriter_one);
        serviceChargeLayout = view.findViewById(R.id.rl_service_charge_content);
        serviceChargeText = view.findViewById(R.id.tv_service_charge);
        totalPayText = view.findViewById(R.id.tv_total_pay);
        dccSelectLayout = view.findViewById(R.id.rl_dcc_select);
        dccStatusSvg = view.findViewById(R.id.svg_dcc_status);
        dccText = view.findViewById(R.id.tv_dcc);
        dccAmountText = view.findViewById(R.id.tv_dcc_amount);
        dccExchangeRateText = view.findViewById(R.id.tv_dcc_exchange_rate);
        edcSelectLayout = view.findViewById(R.id.rl_edc_select);
        edcStatusSvg = view.findViewById(R.id.svg_edc_status);
        edcText = view.findViewById(R.id.tv_edc);
        edcAmountText = view.findViewById(R.id.tv_edc_amount);
        confirmSubmitText = view.findViewById(R.id.tv_confirm_submit);
        copywriterTwoText = view.findViewById(R.id.tv_copywriter_two);
        // Initial icon tint; select mode replaces it with a different colour.
        dccStatusSvg.setSvgPaintColor(getContext().getResources().getColor(R.color.color_72aef3));
        edcStatusSvg.setSvgPaintColor(getContext().getResources().getColor(R.color.color_72aef3));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Expects at least two setting items; with fewer, nothing changes. Item 0 is a template for
     * the first line and item 1 is the second line's text. A rate of zero or below hides the first
     * line instead of filling it.
     */
    public void setCopywriter(List<BasicItemSettingModel> settingModelList, int ibsAmount, int rate) {
        if (settingModelList != null && settingModelList.size() > 1) {
            if (copywriterOneText != null) {
                if (rate > 0) {
                    // Example: if formatNumber(ibsAmount) gave "3", num is "3%". A template "fee
                    // {0} applies" becomes "fee 3% applies", with begin 4 and end 6, so only "3%"
                    // gets the pay_foreign_charge_txt style.
                    String num = PayUtil.formatNumber(ibsAmount) + "%";
                    String copywriter = settingModelList.get(0).itemValue;
                    // An empty template leaves the first line's existing text untouched.
                    if (!TextUtils.isEmpty(copywriter)) {
                        copywriter = copywriter.replace("{0}", num);
                        // indexOf finds the first occurrence of the substituted text, and the
                        // styled span starts there.
                        int begin = copywriter.indexOf(num);
                        int end = begin + num.length();
                        SpannableString spannableString = new SpannableString(copywriter);
                        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_foreign_charge_txt),
                                begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        copywriterOneText.setText(spannableString);
                    }
                } else {
                    copywriterOneText.setVisibility(GONE);
                }
            }
            if (copywriterTwoText != null) {
                copywriterTwoText.setText(settingModelList.get(1).itemValue);
            }
        }
    }

    public void setServiceCharge(CharSequence serviceCharge) {
        if (serviceChargeText != null) {
            serviceChargeText.setText(serviceCharge);
        }
    }

    public void setTotalPay(CharSequence totalPay) {
        if (totalPayText != null) {
            totalPayText.setText(totalPay);
        }
    }

    /**
     * Needs at least two entries. Entry 0 fills the DCC row, including its exchange rate, and
     * entry 1 fills the EDC row, which has no rate field. Amounts come from priceValue through
     * toDecimalString.
     */
    public void setCurrencySelectInfo(List<PayTransInformationModel> infoModelList) {
        if (infoModelList != null && infoModelList.size() > 1) {
            if (dccText != null) {
                dccText.setText(infoModelList.get(0).currency);
            }
            if (dccAmountText != null) {
                dccAmountText.setText(PayAmountUtilsKt.toDecimalString(infoModelList.get(0).amount.priceValue));
            }
            if (dccExchangeRateText != null) {
                dccExchangeRateText.setText(infoModelList.get(0).rate);
            }

            if (edcText != null) {
                edcText.setText(infoModelList.get(1).currency);
            }
            if (edcAmountText != null) {
                edcAmountText.setText(PayAmountUtilsKt.toDecimalString(infoModelList.get(1).amount.priceValue));
            }
        }
    }

    public void setOnCancelListener(OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Select mode hides the plain hint and the service charge, shows both option rows and disables
     * confirm until an option is tapped. The other mode hides the options and enables confirm at
     * once with submitListener. Calling this with true again resets initialized and both icons, so
     * the next tap rebinds confirm.
     */
    public void setCurrencySelectVisible(boolean isSelectStatus, final OnClickListener submitListener) {
        if (isSelectStatus) {
            hintText.setVisibility(GONE);
            selectHintLayout.setVisibility(VISIBLE);
            copywriterTwoText.setVisibility(VISIBLE);
            serviceChargeLayout.setVisibility(GONE);
            dccSelectLayout.setVisibility(VISIBLE);
            edcSelectLayout.setVisibility(VISIBLE);
            // Greyed and unclickable until updateSvgStatus runs for the first time in this
            // session.
            confirmSubmitText.setClickable(false);
            confirmSubmitText.setTextColor(Color.parseColor("#dcdcdc"));
            confirmSubmitText.setBackgroundResource(R.drawable.pay_currency_select_btn_off);
            initialized = false;
            dccStatusSvg.setSvgPaintColor(Color.parseColor("#099fde"));
            // Both icons start on the unchecked image in each select session.
            dccStatusSvg.setSvgSrc(R.raw.pay_quick_uncheck, getContext());
            dccSelectLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is passed as the only true flag, and submitListener is
                    // captured so confirm receives it on the first tap.
                    updateSvgStatus(true, false, submitListener);
                }
            });

            edcStatusSvg.setSvgPaintColor(Color.parseColor("#099fde"));
            edcStatusSvg.setSvgSrc(R.raw.pay_quick_uncheck, getContext());
            edcSelectLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSvgStatus(false, true, submitListener);
                }
            });
        } else {
            hintText.setVisibility(VISIBLE);
            selectHintLayout.setVisibility(GONE);
            copywriterTwoText.setVisibility(GONE);
            serviceChargeLayout.setVisibility(VISIBLE);
            dccSelectLayout.setVisibility(GONE);
            edcSelectLayout.setVisibility(GONE);
            confirmSubmitText.setClickable(true);
            confirmSubmitText.setTextColor(Color.WHITE);
            confirmSubmitText.setBackgroundResource(R.drawable.pay_currency_selector);
            confirmSubmitText.setOnClickListener(submitListener);
        }
    }

    /**
     * Selects the tapped option if it is not already selected, deselects the other, then enables
     * confirm. Tapping an already selected option changes no icons. Traced: with EDC selected, a
     * DCC tap calls updateSvgBackground(true, false, true, true), which gives DCC the checked
     * image and EDC the unchecked one.
     */
    public void updateSvgStatus(boolean isDcc, boolean isEdc, OnClickListener submitListener) {
        if (isDcc && !dccStatusSvg.isSelected()) {
            if (edcStatusSvg.isSelected()) {
                updateSvgBackground(true, false, true, true);
                dccStatusSvg.setSelected(true);
                edcStatusSvg.setSelected(false);
            } else {
                updateSvgBackground(true, false, false, false);
                dccStatusSvg.setSelected(true);
            }
        }
        if (isEdc && !edcStatusSvg.isSelected()) {
            if (dccStatusSvg.isSelected()) {
                updateSvgBackground(true, true, true, false);
                edcStatusSvg.setSelected(true);
                dccStatusSvg.setSelected(false);
            } else {
                updateSvgBackground(false, false, true, false);
                edcStatusSvg.setSelected(true);
            }
        }
        // The initialized flag is reset by setCurrencySelectVisible(true, ...), so the latest
        // submitListener is attached on the first tap of each select session.
        if (!initialized) {
            confirmSubmitText.setClickable(true);
            confirmSubmitText.setTextColor(Color.WHITE);
            confirmSubmitText.setBackgroundResource(R.drawable.pay_currency_selector);
            confirmSubmitText.setOnClickListener(submitListener);
        }
        initialized = true;
    }

    /**
     * Each isX flag says whether that icon is redrawn, and its paired flag picks the image: true
     * gives pay_quick_uncheck, false gives pay_quick_check. Only the image changes here; the
     * caller sets the selected state.
     */
    public void updateSvgBackground(boolean isDcc, boolean isDccSelected, boolean isEdc, boolean isEdcSelected) {
        if (isDcc) {
            if (isDccSelected) {
                dccStatusSvg.setSvgSrc(R.raw.pay_quick_uncheck, getContext());
            } else {
                dccStatusSvg.setSvgSrc(R.raw.pay_quick_check, getContext());
            }
        }
        if (isEdc) {
            if (isEdcSelected) {
                edcStatusSvg.setSvgSrc(R.raw.pay_quick_uncheck, getContext());
            } else {
                edcStatusSvg.setSvgSrc(R.raw.pay_quick_check, getContext());
            }
        }
    }

    /**
     * Returns currencyTypeDcc or currencyTypeEdc when exactly one icon view is selected, and 0
     * when neither or both are.
     */
    public int getSelectCurrency() {
        if (dccStatusSvg.isSelected() && !edcStatusSvg.isSelected()) {
            return currencyTypeDcc;
        } else if (!dccStatusSvg.isSelected() && edcStatusSvg.isSelected()) {
            return currencyTypeEdc;
        } else {
            return 0;
        }
    }


}
