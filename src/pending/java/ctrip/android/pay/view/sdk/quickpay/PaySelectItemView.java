/*
 * A selectable list row inflated from pay_quick_select_item: an optional bank image, a name and a
 * price built from styled segments, a description, an SVG status icon and a bottom line. Callers
 * pick a layout with one of the use...Mode methods, which hide children and rewrite margins, sizes
 * and gravity on their layout params, then fill in content through the text and status setters.
 * The modes only add changes and none restores what another hid, so each view should get one mode.
 * The casts to RelativeLayout, LinearLayout and FrameLayout params depend on each child's parent
 * in the inflated layout.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.PayViewUtils;

public class PaySelectItemView extends FrameLayout {
    public PaySelectItemView(Context context) {
        super(context);
        initView();
    }

    public PaySelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PaySelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private final String tag = getClass().getSimpleName();
    private GrayImageView bankImage;
    /**
     * Styled-segment text: content is appended with addText and appears only after showText.
     */
    private PayTipsView nameText;
    private TextView descText;
    private PayTipsView priceText;
    private SVGImageView statusImage;
    private View bottomLine;
    private ViewGroup leftLayout;
    private LinearLayout rightLayout;
    private ViewGroup frameLayout;

    private void initView() {
        // Inflates with this view as the attached parent, so the lookups below search the inflated
        // tree.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_quick_select_item, this);
        frameLayout = (ViewGroup) findViewById(R.id.pay_quick_item_frame_layout);
        bankImage = (GrayImageView) findViewById(R.id.pay_quick_item_bank_img);
        nameText = (PayTipsView) findViewById(R.id.pay_quick_item_name_txt);
        descText = (TextView) findViewById(R.id.pay_quick_item_desc_txt);
        priceText = (PayTipsView) findViewById(R.id.pay_quick_item_price_txt);
        statusImage = (SVGImageView) findViewById(R.id.pay_quick_item_status_img);
        leftLayout = (ViewGroup) findViewById(R.id.pay_quick_item_left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.pay_quick_item_right_layout);
        bottomLine = findViewById(R.id.pay_quick_item_line);
        setBackgroundResource(R.drawable.pay_quick_select_item_default_selector);
    }

    public void setTxtDescVisible(int visible) {
        descText.setVisibility(visible);
    }

    public void setDescText(String blance) {
        setDescText(blance, 0);
    }

    /**
     * A style above 0 applies a text appearance: API 23 and up use the context-free overload,
     * older versions pass the context. A null text keeps the current text, so a call can restyle
     * without changing content.
     */
    public void setDescText(String blance, int style) {
        if (style > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                descText.setTextAppearance(style);
            } else {
                descText.setTextAppearance(getContext(), style);
            }
        }
        if (blance != null) {
            descText.setText(blance);
        }
    }

    /**
     * Card picking leaves only the left block's image and name; its right margin reserves
     * pay_quick_select_item_tip_width.
     */
    public void useSelectCardMode() {

        descText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        statusImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        leftLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.pay_quick_select_item_tip_width);
        leftLayout.setLayoutParams(leftLayoutParams);

    }

    public void useWalletMode() {
        // Wallet rows drop the bank image, and removing font padding tightens the name and
        // description lines.
        bankImage.setVisibility(View.GONE);
        nameText.setIncludeFontPadding(false);
        descText.setIncludeFontPadding(false);

        // The status icon is a 16dp square that starts in the unchecked state, with 10dp right
        // margins on both the icon and the price.
        setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.dimen_16dp), getResources().getDimensionPixelOffset(R.dimen.dimen_16dp));
        statusImage.setSvgPaintColor(getResources().getColor(R.color.color_72aef3));
        setSvgStatusImage(R.color.color_72aef3, R.raw.pay_quick_uncheck);
        LinearLayout.LayoutParams statusImageParams = (LinearLayout.LayoutParams) statusImage.getLayoutParams();
        statusImageParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        statusImage.setLayoutParams(statusImageParams);

        LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams) priceText.getLayoutParams();
        priceParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        priceText.setLayoutParams(priceParams);
    }

    public void useStageMode() {
        // Stage rows hide both the image and the price; the status icon is set up as in wallet
        // mode.
        bankImage.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        nameText.setIncludeFontPadding(false);
        descText.setIncludeFontPadding(false);

        setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.dimen_16dp), getResources().getDimensionPixelOffset(R.dimen.dimen_16dp));
        statusImage.setSvgPaintColor(getResources().getColor(R.color.color_72aef3));
        setSvgStatusImage(R.color.color_72aef3, R.raw.pay_quick_uncheck);
        LinearLayout.LayoutParams statusImageParams = (LinearLayout.LayoutParams) statusImage.getLayoutParams();
        statusImageParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        statusImage.setLayoutParams(statusImageParams);

        // 15dp left and 8dp vertical margins on the left block, the bottom line indented by the
        // same 15dp, and the right block centred vertically.
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        leftLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        leftLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        leftLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        leftLayout.setLayoutParams(leftLayoutParams);

        FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) bottomLine.getLayoutParams();
        lineLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        bottomLine.setLayoutParams(lineLayoutParams);
        bottomLine.setBackgroundResource(R.color.color_dedede);
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayout.setLayoutParams(rightLayoutParams);
        // Only a minimum height, so the row can still grow with its content.
        frameLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.pay_take_spend_stage_item_height));
    }

    public void useHomeMode(boolean showDiscount, boolean showArrow, boolean showLine) {
        this.descText.setVisibility(GONE);
        this.bankImage.setVisibility(GONE);
        // INVISIBLE keeps the line's space, so the row height is the same whether or not the line
        // shows.
        if (!showLine) {
            bottomLine.setVisibility(INVISIBLE);
        }
        // Same view as the frameLayout field; both its minimum and fixed height become DP_44, and
        // its params are changed in place.
        FrameLayout pay_quick_item_frame_layout = (FrameLayout) findViewById(R.id.pay_quick_item_frame_layout);
        pay_quick_item_frame_layout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_44));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pay_quick_item_frame_layout.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.height = getResources().getDimensionPixelOffset(R.dimen.DP_44);
        // Price cases: no discount hides the price; discount without arrow gives it a 15dp right
        // margin; discount with arrow keeps its margin.
        if (!showDiscount) {
            priceText.setVisibility(GONE);
        } else if (!showArrow) {
            LinearLayout.LayoutParams tipsP = (LinearLayout.LayoutParams) priceText.getLayoutParams();
            tipsP.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        }

        if (showArrow) {
            //设置右侧箭头大小
            setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.DP_5), getResources().getDimensionPixelOffset(R.dimen.DP_9));
            // The two-argument overload uses the same color and resource for both states.
            setSvgStatusImage(R.color.color_72aef3, R.raw.pay_quick_right_arrow);
        } else {
            statusImage.setVisibility(View.GONE);
        }
        // With any right-side item shown, height -1 (MATCH_PARENT) lets the right block fill the
        // row so its gravity centres the items; e.g. (true, false, true) shows a margined price,
        // no arrow and the line.
        if (showDiscount || showArrow) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) this.rightLayout.getLayoutParams();
            rp.height = -1;
            this.rightLayout.setLayoutParams(rp);
            this.rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public void setUnavailableStyle() {
        // Only text colors change; the background and click handling are untouched.
        nameText.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        descText.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        priceText.setTextColor(getResources().getColor(R.color.color_b5b5b5));
    }

    public void setSvgStatusSize(int width, int height) {
        // Mutates and reapplies the icon's existing params, so those must already come from the
        // inflated layout.
        ViewGroup.LayoutParams statusLayoutParams = statusImage.getLayoutParams();
        statusLayoutParams.width = width;
        statusLayoutParams.height = height;
        statusImage.setLayoutParams(statusLayoutParams);
    }

    public void setSvgStatusImage(int color, int resId) {
        // Uses one color and resource for both the normal case and the load-error case.
        setSvgStatusImage(color, resId, color, resId);
    }

    public void setSvgStatusImage(final int colorRefreshRes, final int resRefresh,
                                  final int colorLoadErrorRes, final int resLoadError) {
        // Applied directly first, then both pairs go to PayViewUtils.setSvgImage, whose argument
        // order is the error pair before the normal pair.
        statusImage.setSvgPaintColor(getContext().getResources().getColor(colorRefreshRes));
        statusImage.setSvgSrc(resRefresh, getContext());
        PayViewUtils.setSvgImage(getContext(), statusImage, colorLoadErrorRes,
                resLoadError, colorRefreshRes, resRefresh);

    }

    public void setPriceText(String priceRMB) {
        setPriceText(getContext().getString(R.string.pay_rmb), priceRMB);
    }

    public void setPriceText(String priceSymbol, String priceRMB) {
        // cleanText runs first so repeated calls replace the price instead of appending to it;
        // e.g. (symbol, "99") shows the symbol in the 14 style, then 99 in the 18 style. addText
        // skips empty segments.
        priceText.cleanText();
        priceText.addText(priceSymbol, R.style.pay_quick_item_name_txt_14)
                .addText(priceRMB, R.style.pay_quick_item_name_txt_18).showText();
    }

    public void setTextNameContent(String nameStr, int nameStyle) {
        // Clears any styled segments, then sets plain text; a nameStyle of 0 keeps the current
        // appearance.
        nameText.cleanText();
        nameText.setText(nameStr);
        if (nameStyle != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                nameText.setTextAppearance(nameStyle);
            } else {
                nameText.setTextAppearance(getContext(), nameStyle);
            }
        }
    }

    public void setRightText(String rightStr, int tipStyle) {
        // Empty text or a non-positive style leaves the previous right text untouched.
        if (!TextUtils.isEmpty(rightStr) && tipStyle > 0) {
            priceText.cleanText();
            priceText.addText(rightStr, tipStyle).showText();
        }
    }

    public void setSvgStatusVisibility(int visible) {
        if (statusImage != null) {
            statusImage.setVisibility(visible);
        }
    }

    public void setViewLineColor() {
        if (bottomLine != null) {
            bottomLine.setBackgroundResource(R.color.color_d3e2f3);
        }
    }

    public void setViewLineVisibility(int visible) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visible);
        }
    }

    public void setItemHeight() {
        // Fixed height from pay_fast_pay_take_spend_stage_item_height, replacing any height set by
        // useHomeMode.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.pay_fast_pay_take_spend_stage_item_height);
        frameLayout.setLayoutParams(frameLayoutParams);
    }

    /**
     * These getters expose the children for further setup; changes made through them bypass the
     * mode methods.
     */
    public GrayImageView getImgBank() {
        return bankImage;
    }

    public PayTipsView getTxtName() {
        return nameText;
    }

    public TextView getTxtDesc() {
        return descText;
    }

    public PayTipsView getTxtPrice() {
        return priceText;
    }

    public SVGImageView getSvgStatus() {
        return statusImage;
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
