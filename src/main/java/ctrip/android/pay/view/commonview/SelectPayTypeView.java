/*
 * A row showing the selected payment method: its icon, name, card tail number, foreign-card tip,
 * extra info on the right, and a "change" control. Setters fill or hide each part. The name setter
 * and the extra-info setter ignore empty input, so earlier values stay in place. Taps on the
 * change area go through one internal listener to whatever setChangePayTypeListener stored,
 * wrapped in a guard against fast double clicks. setThirdPayType fills the row from a third-party
 * payment view model.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 带选择支付方式功能的 选择支付方式View
 *
 */
public class SelectPayTypeView extends RelativeLayout {
    /**
     * Style codes for setImageViewStyle: COMMON gives a 24dp icon and FOREIGN_CARD gives a 29dp
     * icon.
     */
    public static final int COMMON = 0;
    public static final int FOREIGN_CARD = 1;
    /**
     * 支付方式 icon
     */
    private SVGImageView payTypeIcon;
    /**
     * 支付方式 name
     */
    private TextView payTypeName;
    /**
     * 支付方式 卡尾号
     */
    private TextView payCardNumber;

    /**
     * 支付方式 外卡 tip
     */
    private TextView foreignCardTip;

    /**
     * 支付方式 多余的信息，在右侧显示提示信息用的
     */
    private TextView payCardNumberExtra;

    private LinearLayout changeLayout;
    private OnClickListener changePayTypeListener;

    private RelativeLayout payTypeNameLayout;

    public SelectPayTypeView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_select_type_view, this);
        payTypeIcon = ((SVGImageView) view.findViewById(R.id.pay_type_icon));
        payTypeName = ((TextView) view.findViewById(R.id.pay_type_name));
        payCardNumber = ((TextView) view.findViewById(R.id.pay_card_number));
        foreignCardTip = ((TextView) view.findViewById(R.id.tv_foreign_card_tip));
        payCardNumberExtra = (TextView) view.findViewById(R.id.pay_card_number_extra);
        payTypeNameLayout = (RelativeLayout) view.findViewById(R.id.ll_pay_type_name);
        // The click listener reads the changePayTypeListener field at tap time, so a listener set
        // later still takes effect.
        view.findViewById(R.id.ll_pay_type_change).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changePayTypeListener != null) {
                    changePayTypeListener.onClick(view);
                }
            }
        });

        changeLayout = (LinearLayout) view.findViewById(R.id.ll_pay_type_change);
        SVGImageView arrow = (SVGImageView) view.findViewById(R.id.svg_pay_type_change_icon);
        arrow.setSvgPaintColor(context.getResources().getColor(
                R.color.pay_color_19a0f0));
        arrow.setSvgSrc(R.raw.pay_right_arrow, context);
    }

    /**
     * 设置“切换”的布局 显示/不显示
     */
    public void setChageIcon(boolean isShowChangeText) {
        if (changeLayout != null) {
            // INVISIBLE keeps the space of the change area, so the rest of the row does not move.
            changeLayout.setVisibility(isShowChangeText ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置svg支付类型 icon
     */
    public void setSvgIcon(int svgFontId, int svgPaintColor) {
        payTypeIcon.setSvgPaintColor(svgPaintColor);
        payTypeIcon.setSvgSrc(svgFontId, getContext());
    }

    /**
     * 设置支付类型 图片icon 此方法替代 {@link #setSvgIcon(int, int)}，用于icon是图片的支付方式。
     */
    public void setImageView(int imageId) {
        payTypeIcon.setImageResource(imageId);
    }

    /**
     * 设置支付类型 icon 大小
     */
    public void setImageViewStyle(int style) {
        int size = 0;
        switch (style) {
            case COMMON:
                size = DeviceInfoUtil.getPixelFromDip(24);
                break;
            case FOREIGN_CARD:
                size = DeviceInfoUtil.getPixelFromDip(29);
                break;
            default:
                // Unknown style values fall back to the COMMON size of 24dp.
                size = DeviceInfoUtil.getPixelFromDip(24);
        }
        ViewGroup.LayoutParams layoutParams = payTypeIcon.getLayoutParams();
        // The icon's existing layout params are changed in place to a square of the chosen size.
        layoutParams.height = size;
        layoutParams.width = size;
    }

    public SVGImageView getSvgPayIcon() {
        return payTypeIcon;
    }

    /**
     * 设置支付类型 name
     */
    public void setPayTypeName(String name) {
        if (!StringUtil.emptyOrNull(name)) {
            payTypeName.setText(name);
        }
    }

    /**
     * 设置支付多余的信息，多余的信息会在支付方式右侧显示
     */
    public void setCardNumberExtra(final String cardNumberExtra) {
        if (!StringUtil.emptyOrNull(cardNumberExtra)) {
            payCardNumberExtra.setText(cardNumberExtra);
            payCardNumberExtra.setVisibility(VISIBLE);
            // Posting delays the measurement until after layout, when payTypeNameLayout has a real
            // width.
            payCardNumberExtra.post(new Runnable() {
                @Override
                public void run() {

                    TextPaint textPaint = payCardNumberExtra.getPaint();
                    float textLength = textPaint.measureText(cardNumberExtra);
                    // The name's maximum width is the name area's width minus the extra text's
                    // width. For example, 300px minus 80px gives a maximum of 220px.
                    int length = (int) (payTypeNameLayout.getWidth() - textLength);
                    payTypeName.setMaxWidth(length);
                    // If the name is currently wider than the new limit, 1dp of right padding is
                    // added between the truncated name and the extra text.
                    if (length < payTypeName.getWidth()) {
                        payTypeName.setPadding(0, 0, (int) SelectPayTypeView.this.getResources().getDimension(R.dimen.DP_1), 0);
                    }
                }
            });
        }
    }

    /**
     * 设置支付 卡尾号
     */
    public void setPayCardNumber(String cardNumber) {
        // An empty or null value hides the tail number instead of leaving an old value visible.
        if (!StringUtil.emptyOrNull(cardNumber)){
            payCardNumber.setText(cardNumber);
            payCardNumber.setVisibility(VISIBLE);
        }else{
            payCardNumber.setVisibility(GONE);
        }
    }

    public void setForeignCardTip(String foreignCardTip) {
        if (!StringUtil.emptyOrNull(foreignCardTip)){
            this.foreignCardTip.setText(foreignCardTip);
            this.foreignCardTip.setVisibility(VISIBLE);
        }else{
            this.foreignCardTip.setVisibility(GONE);
        }
    }



    /**
     * 设置切换支付方式按钮监听
     */
    public void setChangePayTypeListener(final OnClickListener listener) {
        changePayTypeListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that CheckDoubleClick treats as fast repeats are dropped, so the caller's
                // listener is not run twice.
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            }
        };
    }

    /**
     * 设置第三方支付方式信息
     */
    public void setThirdPayType(ThirdPayViewModel thirdPayViewModel) {
        // Third-party methods have no card number, so this hides the tail number.
        setPayCardNumber("");
        setPayTypeName(thirdPayViewModel.name);
        // A positive svgColor is treated as a color resource and the icon as an SVG; otherwise the
        // icon is treated as an image resource.
        if (thirdPayViewModel.svgColor > 0) {
            setSvgIcon(thirdPayViewModel.icon, getContext().getResources().getColor(thirdPayViewModel.svgColor));
        } else {
            setImageView(thirdPayViewModel.icon);
        }
        // Third-party icons always use the COMMON 24dp size.
        setImageViewStyle(SelectPayTypeView.COMMON);
    }

}
