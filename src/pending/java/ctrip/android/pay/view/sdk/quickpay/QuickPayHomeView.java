/*
 * Assembles the quick pay home screen on top of the title, price, center, bottom and content
 * containers inherited from QuickPayBaseView. Building through create or the six-argument
 * constructor runs setupViews, which fills the title bar, the center slot and the bottom slot,
 * then appends a tip line. The shorter constructors skip setupViews entirely. After construction,
 * setTopPrice rebuilds the price text and createCenter can swap the center view.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.pay.view.PayViewUtils;

/**
 * 快速支付首页 默认视图
 */
public class QuickPayHomeView extends QuickPayBaseView {
    /**
     * Static factory that only delegates to the six-argument constructor.
     */
    public static QuickPayHomeView create(Context mContext, String title, String tips, View center, View bottom, View.OnClickListener listener) {
        QuickPayHomeView v = new QuickPayHomeView(mContext, title, tips, center, bottom, listener);
        return v;
    }

    public QuickPayHomeView(Context context, String title, String tips, View center, View bottom, View.OnClickListener listener) {
        super(context, false);
        setupViews(title, tips, center, bottom, listener);
    }

    public QuickPayHomeView(Context context) {
        super(context);
    }

    public QuickPayHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickPayHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupViews(String title, String tips, View center, View bottom, View.OnClickListener listener) {
        /**
         * setupTitle 设置title
         * createCenter 设置中间视图
         * setupBottom  设置底部视图
         * createTip    增加中间视图底部说明
         */
        setupTitle(title, tips);
        // createTip appends to mContentLayout, so it runs last to put the tip row after the
        // earlier sections; each extra call adds another row.
        createCenter(center);
        setupBottom(bottom);
        createTip(listener);
    }

    private void setupTitle(String title, String tips) {
        // Fixes the top bar to full width and DP_60 height. The params are LinearLayout params,
        // matching the parent type the bottom layout is cast to below.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_60));
        mTopLayout.setLayoutParams(lp);
        mTitle.setTitleText(title, R.style.pay_quick_home_title_txt);
        // Both color and icon pairs use the same close icon, so only the tint differs between the
        // two states.
        mTitle.setLeftButtonImage(R.color.color_a8c2e1, R.raw.pay_quick_close, R.color.color_509df4, R.raw.pay_quick_close);
        mTitle.setLeftButtonSize(getResources().getDimensionPixelOffset(R.dimen.pay_quick_close_width), getResources().getDimensionPixelOffset(R.dimen.pay_quick_close_height));
        mTitle.setRightButtonText(tips, R.style.pay_tips_view_highlight_txt);
        // 增加关闭按钮点击域
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_25dp);
        // The dimen_25dp padding goes on all four sides of the left button.
        PayViewUtils.setViewPadding(mTitle.getLeftButton(),padding,padding,padding,padding);
    }

    /**
     * cleanText runs first so that repeated calls replace the text instead of appending to it. The
     * result is currency sign, then price, then the delivery fee format string. For example, price
     * "120" and fee "10" give the currency sign, "120", and the format string with "10" filled in.
     */
    public void setTopPrice(String priceStr,String deliveryFeeStr) {
        mPrice.cleanText();
        String str = String.format(getResources().getString(R.string.pay_quick_home_deduct_DeliveryFee),deliveryFeeStr);
        mPrice.addText(getResources().getString(R.string.pay_rmb), R.style.pay_quick_home_price_unit_txt).addText(priceStr, R.style.pay_quick_home_price_txt).addText(str,R.style.pay_quick_home_price_desc_txt).showText();
    }


    /**
     * Same as the two-argument version without the delivery fee segment; it also clears the old
     * text first.
     */
    public void setTopPrice(String priceStr) {
        mPrice.cleanText();
        mPrice.addText(getResources().getString(R.string.pay_rmb), R.style.pay_quick_home_price_unit_txt).addText(priceStr, R.style.pay_quick_home_price_txt).showText();
    }

    /**
     * removeAllViews keeps the center slot to exactly one child, so a later call replaces the
     * view. Android throws IllegalStateException if centerView is already attached to another
     * parent.
     */
    public void createCenter(View centerView) {
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(centerView);
    }

    /**
     * The bottom view is stretched to fill its slot, minus a DP_14 top margin and DP_12 margins on
     * the left and right.
     */
    private void setupBottom(View bottom){
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomLp.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_14);
        bottomLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_12);
        bottomLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_12);
        bottom.setLayoutParams(bottomLp);
        mBottomLayout.addView(bottom);
        // The cast below requires mBottomLayout to sit in a LinearLayout; any other parameter type
        // would throw ClassCastException.
        ViewGroup.LayoutParams lp = mBottomLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).height = getResources().getDimensionPixelOffset(R.dimen.DP_60);

        showBottomShadow();
    }

    /**
     * Builds a 30dp-high centered row of two text segments. Only the second segment receives the
     * click listener.
     */
    public void createTip(View.OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_30));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(lp);

        PayTipsView nameTip = new PayTipsView(getContext());
        nameTip.addText(getResources().getString(R.string.pay_quick_home_tips_one), R.style.pay_quick_Home_tips_one_txt)
                .addText(getResources().getString(R.string.pay_quick_home_tips_two), R.style.pay_tips_view_highlight_txt, listener);
        nameTip.showText();
        linearLayout.addView(nameTip);
        mContentLayout.addView(linearLayout);
    }

    /**
     * A null listener is ignored, so whatever listener was set before stays in place.
     */
    public void setOnTitleViewClickListener(PayTitleView.OnTitleViewClickListener listener){
        if(listener != null)
            mTitle.setOnTitleViewClickListener(listener);
    }
}
