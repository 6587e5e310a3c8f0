/*
 * A payment-option row that inflates one layout and offers mode methods that restyle the same
 * children for different screens. The constructors inflate the layout and look up the children.
 * Callers then pick a mode such as useSelectCardMode, useWalletMode, useStageMode or useHomeMode,
 * and fill in content through setDescText, setTextNameContent, setPriceText or setRightText and
 * the status-icon setters. The mode methods cast the children's layout params to the parent types
 * of the inflated layout, so they need that layout's structure. The getters expose the children
 * directly for further changes.
 */
package ctrip.android.pay.view.commonview;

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
import ctrip.android.pay.business.utils.SvgStatusHelper;
import ctrip.android.pay.foundation.view.component.PayTipsView;

public class PaySelectItemView extends FrameLayout {

    private final String logTag = this.getClass().getSimpleName();
    private GrayImageView imgBank;
    private PayTipsView txtName;
    private PayTipsView txtPrice;
    private SVGImageView svgStatus;
    private TextView txtDesc;
    private LinearLayout rightLayout;
    private View bottomLine;
    private ViewGroup leftLayout, frameLayout;

    public PaySelectItemView(Context context) {
        super(context);
        initViews();
    }

    public PaySelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PaySelectItemView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates into this view itself, so the children found below are descendants of this frame.
     * Each constructor calls this before any setter can run, and the setters use the fields
     * without null checks.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_quick_select_item, this);
        frameLayout = (ViewGroup)findViewById(R.id.pay_quick_item_frame_layout);
        imgBank = (GrayImageView) findViewById(R.id.pay_quick_item_bank_img);
        txtName = (PayTipsView) findViewById(R.id.pay_quick_item_name_txt);
        txtDesc = (TextView) findViewById(R.id.pay_quick_item_desc_txt);
        txtPrice = (PayTipsView) findViewById(R.id.pay_quick_item_price_txt);
        svgStatus = (SVGImageView) findViewById(R.id.pay_quick_item_status_img);
        leftLayout = (ViewGroup) findViewById(R.id.pay_quick_item_left_layout);
        rightLayout = (LinearLayout)findViewById(R.id.pay_quick_item_right_layout);
        bottomLine = findViewById(R.id.pay_quick_item_line);
        // The selector background applies to the whole row, not just the inner frame.
        setBackgroundResource(R.drawable.pay_quick_select_item_default_selector);

    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTxtDescVisible(int visiable) {
        txtDesc.setVisibility(visiable);
    }

    public void setDescText(String sourceString) {
        // Style 0 means the current text appearance is kept.
        setDescText(sourceString, 0);
    }

    public void setDescText(String sourceString, int styleId) {
        // Only positive style ids are applied. API 23 and later use the overload without a
        // Context; older versions use the one that takes the Context.
        if (styleId > 0) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                txtDesc.setTextAppearance(styleId);
            } else {
                txtDesc.setTextAppearance(getContext(), styleId);
            }
        }
        // A null string leaves the previous text in place, so the style can be changed on its own.
        if (sourceString != null){
            txtDesc.setText(sourceString);
        }
    }

    /**
     * 设置银行信息为选择银行卡界面样式
     */
    public void useSelectCardMode() {
        txtDesc.setVisibility(View.GONE);
        txtPrice.setVisibility(View.GONE);
        svgStatus.setVisibility(View.GONE);
        // The cast requires leftLayout's parent to be a RelativeLayout. Its right margin is set to
        // pay_quick_select_item_tip_width.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.pay_quick_select_item_tip_width);
        leftLayout.setLayoutParams(lp);

    }

    /**
     * 设置银行信息为钱包内首页底部样式
     */
    public void useWalletMode(){
        imgBank.setVisibility(View.GONE);
        // Dropping the font padding tightens the name and description lines vertically.
        txtName.setIncludeFontPadding(false);
        txtDesc.setIncludeFontPadding(false);
        // The status icon becomes a 16dp square, tinted and showing the unchecked graphic.
        setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.dimen_16dp),getResources().getDimensionPixelOffset(R.dimen.dimen_16dp));
        svgStatus.setSvgPaintColor(getResources().getColor(R.color.color_72aef3));
        setSvgStatusImage(R.color.color_72aef3,R.raw.pay_quick_uncheck);
        // svgStatus and txtPrice sit in a LinearLayout, so their params are cast to that type;
        // each gets a 10dp right margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)svgStatus.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        svgStatus.setLayoutParams(params);
        LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams)txtPrice.getLayoutParams();
        priceParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        txtPrice.setLayoutParams(priceParams);
    }

    /**
     * 设置item样式为分期列表样式
     */
    public void useStageMode() {
        // Same icon setup as wallet mode, but the price is also hidden. The content and the bottom
        // line are indented by 15dp, the right block is centred vertically, and the frame gets a
        // minimum height.
        imgBank.setVisibility(View.GONE);
        txtPrice.setVisibility(View.GONE);
        txtName.setIncludeFontPadding(false);
        txtDesc.setIncludeFontPadding(false);
        setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.dimen_16dp),getResources().getDimensionPixelOffset(R.dimen.dimen_16dp));
        svgStatus.setSvgPaintColor(getResources().getColor(R.color.color_72aef3));
        setSvgStatusImage(R.color.color_72aef3,R.raw.pay_quick_uncheck);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)svgStatus.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        svgStatus.setLayoutParams(params);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        leftLayout.setLayoutParams(lp);

        // The cast requires bottomLine's parent to be a FrameLayout, unlike leftLayout and
        // rightLayout.
        FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) bottomLine.getLayoutParams();
        fp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        bottomLine.setLayoutParams(fp);

        bottomLine.setBackgroundResource(R.color.color_dedede);
        RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        // addRule adds vertical centring on top of any rules rightLayout already has from the
        // layout.
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayout.setLayoutParams(rightLp);

        frameLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.pay_take_spend_stage_item_height));
    }


    /**
     * 设置为首页样式
     * @param isNeedPriceView : 是否需要显示价格
     * @param isEnabled 为true时显示右侧箭头
     * @param isNeedBottomLineWhole : 为false时隐藏底部分割线
     */
    public void useHomeMode(boolean isNeedPriceView, boolean isEnabled, boolean isNeedBottomLineWhole) {
        // The description and bank image are always hidden in this mode. The divider is made
        // INVISIBLE rather than GONE, so it keeps its space.
        txtDesc.setVisibility(View.GONE);
        imgBank.setVisibility(View.GONE);
        if (!isNeedBottomLineWhole) {
            bottomLine.setVisibility(View.INVISIBLE);
        }
        // Looks up the same view the frameLayout field already holds, into a local of the narrower
        // FrameLayout type.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pay_quick_item_frame_layout);
        frameLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_44));
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        flp.gravity = Gravity.CENTER_VERTICAL;
        // The height and gravity are written into the frame's existing params object without
        // calling setLayoutParams.
        flp.height = getResources().getDimensionPixelOffset(R.dimen.DP_44);

        // Example: isNeedPriceView true and isEnabled false gives a price with a DP_15 right
        // margin and a hidden status icon. isNeedPriceView false hides the price whatever
        // isEnabled is.
        if (!isNeedPriceView) {
            txtPrice.setVisibility(GONE);
        }else if (!isEnabled) {
            LinearLayout.LayoutParams priceLp = (LinearLayout.LayoutParams) txtPrice.getLayoutParams();
            priceLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        }
        if (isEnabled) {
            // When enabled, the status icon becomes a 5 by 9 arrow.
            setSvgStatusSize(getResources().getDimensionPixelOffset(R.dimen.DP_5),getResources().getDimensionPixelOffset(R.dimen.DP_9));
            setSvgStatusImage(R.color.color_72aef3, R.raw.pay_quick_right_arrow);
        }else {
            svgStatus.setVisibility(GONE);
        }

        // When neither the price nor the arrow shows, rightLayout keeps the height and gravity it
        // had from inflation.
        if (isNeedPriceView || isEnabled) {
            //显示价格或箭头时，右侧布局垂直居中
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rightLayout.setLayoutParams(lp);
            rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 设置不可用样式，包括:1.文字变灰
     */
    public void setUnavailableStyle(){
        // Only the three texts turn grey. The status icon, bank image and click handling are left
        // as they are.
        txtName.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        txtDesc.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        txtPrice.setTextColor(getResources().getColor(R.color.color_b5b5b5));
    }

    /**
     * 设置状态为的大小
     * @param width
     * @param height
     */
    public void setSvgStatusSize(int width,int height){
        // Writes into the params the icon already has from inflation, so width and height are
        // replaced and all other params are kept.
        ViewGroup.LayoutParams lp = svgStatus.getLayoutParams();
        lp.width = width;
        lp.height = height;
        svgStatus.setLayoutParams(lp);
    }

    /**
     * 设置状态图片样式
     * @param svgColorResId R.color 的id
     * @param svgRawId R.raw 的id
     */
    public void setSvgStatusImage(int svgColorResId,int svgRawId){
        // Delegates to the four-argument form, passing the same two ids again as its last two
        // arguments.
        setSvgStatusImage(svgColorResId,svgRawId,svgColorResId,svgRawId);
    }
    /**
     * 设置状态图片样式.
     * @param svgColorResId R.color 的id
     * @param svgRawId R.raw 的id
     * @param svgStatusWidth 状态View 的宽
     * @param svgStatusHeight 状态View 的高
     */
    public void setSvgStatusImage(int svgColorResId,int svgRawId,int svgStatusWidth,int svgStatusHeight){
        // The view is tinted and given its source directly first. Then SvgStatusHelper.setSvgImage
        // receives the context, the view, the size arguments and both ids.
        svgStatus.setSvgPaintColor(getContext().getResources().getColor(svgColorResId));
        svgStatus.setSvgSrc( svgRawId, getContext());
        SvgStatusHelper.setSvgImage(getContext(),svgStatus,svgStatusWidth,svgStatusHeight,svgColorResId,svgRawId);
    }

    /**
     * 设置价格View
     * @param priceText 价格文本
     */
    public void setPriceText(String priceText) {
        // The price is prefixed with the pay_rmb string as its currency symbol.
        setPriceText(getContext().getString(R.string.pay_rmb), priceText);
    }

    public void setPriceText(String priceSymbol, String priceText){
        // cleanText comes first so that repeated calls replace the segments instead of appending
        // to them. The symbol uses the 14 style and the amount uses the 18 style.
        txtPrice.cleanText();
        txtPrice.addText(priceSymbol, R.style.pay_quick_item_name_txt_14)
                .addText(priceText, R.style.pay_quick_item_name_txt_18)
                .showText();
    }

    /**
     * 设置名称 txtName
     * @param nameText
     * @param txtNameStyle
     */
    public void setTextNameContent(String nameText,int txtNameStyle){
        // Clears any segments built with addText before setting plain text. A style of 0 keeps the
        // current appearance.
        txtName.cleanText();
        txtName.setText(nameText);
        if(txtNameStyle != 0){
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                txtName.setTextAppearance(txtNameStyle);
            } else {
                txtName.setTextAppearance(getContext(),txtNameStyle);
            }
        }
    }

    public void setRightText(String priceText,int priceStyle){
        // Empty text or a non-positive style leaves the current price content unchanged.
        if(!TextUtils.isEmpty(priceText) && priceStyle > 0){
            txtPrice.cleanText();
            txtPrice.addText(priceText, priceStyle).showText();
        }
    }

    public void setSvgStatusVisibility(int visibility) {
        if (svgStatus != null) {
            svgStatus.setVisibility(visibility);
        }
    }

    public void setViewLineColor() {
        if (bottomLine != null) {
            bottomLine.setBackgroundResource(R.color.color_d3e2f3);
        }
    }

    public void setViewLineVisibility(int visibility) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    public void setItemHeight() {
        // Fixes the frame's height to the stage item height and reapplies the params. Calling it
        // after useHomeMode replaces the DP_44 height set there.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        flp.height = getResources().getDimensionPixelOffset(R.dimen.pay_fast_pay_take_spend_stage_item_height);
        frameLayout.setLayoutParams(flp);
    }

    public GrayImageView getImgBank() {
        return imgBank;
    }

    public PayTipsView getTxtName() {
        return txtName;
    }

    public TextView getTxtDesc() {
        return txtDesc;
    }

    public PayTipsView getTxtPrice() {
        return txtPrice;
    }

    public SVGImageView getSvgStatus() {
        return svgStatus;
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
