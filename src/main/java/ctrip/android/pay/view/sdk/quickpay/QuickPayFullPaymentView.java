/*
 * Builds a tappable row with three parts: a title tip at the top left, a gray content text below
 * it, and a colored right arrow centered vertically. All three sit in an inner RelativeLayout that
 * is added to this view, which gets a selector background. Only the constructor that takes
 * itemLines builds this layout. The other constructors leave the view empty, so setContentText has
 * nothing to update until buildLayout has created contentText.
 */
package ctrip.android.pay.view.sdk.quickpay;

import ctrip.android.pay.foundation.view.component.PayTipsView;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

/**
 * 快速支付，全额支付视图
 */

public class QuickPayFullPaymentView extends RelativeLayout {
    /**
     * Stays null unless buildLayout ran, which is why setContentText checks it before writing.
     */
    private TextView contentText = null;
    public QuickPayFullPaymentView(Context context) {
        super(context);
    }

    /**
     * itemLines becomes the content text's maximum line count; for example, 2 cuts off anything
     * past the second line.
     */
    public QuickPayFullPaymentView(Context context,int itemLines) {
        super(context);
        buildLayout(itemLines);
    }

    public QuickPayFullPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickPayFullPaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void buildLayout(int itemLines){
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // 标题
        PayTipsView textView = new PayTipsView(getContext());
        textView.addText(getResources().getString(R.string.pay_quick_home_full_payment_title), R.style.pay_quick_item_name_txt_14);
        textView.showText();

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.pay_quick_full_title_line_space);
        textViewParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        // The id is needed because the content text is placed with a BELOW rule anchored on it;
        // without an id that rule has nothing to attach to.
        textView.setId(R.id.pay_quick_full_title_id);
        textView.setLayoutParams(textViewParams);
        relativeLayout.addView(textView);

        contentText = new TextView(getContext());
        contentText.setMaxLines(itemLines);
        // setTextAppearance(int) exists only from API 23 (M). Older devices need the overload that
        // also takes a Context.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentText.setTextAppearance(R.style.pay_quick_home_wallet_item_gray_txt);
        }else{
            contentText.setTextAppearance(getContext(), R.style.pay_quick_home_wallet_item_gray_txt);
        }
        LayoutParams contentTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        contentTextParams.addRule(BELOW, textView.getId());
        contentTextParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DP_20);
        contentTextParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        // Adds DP_5 pixels of extra spacing and uses a 0.8 multiplier, which pulls the lines of
        // the gray text closer together.
        contentText.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.DP_5),0.8f);
        relativeLayout.addView(contentText,contentTextParams);

        // 右边的箭头符号
        SVGImageView mArrow = new SVGImageView(getContext());
        mArrow.setSvgPaintColor(getResources().getColor(R.color.color_72aef3));
        mArrow.setSvgSrc(R.raw.pay_quick_right_arrow, getContext());
        // The arrow is given a fixed DP_5 by DP_9 box rather than wrapping the SVG's own size.
        LayoutParams lp_mArrow = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.DP_5),getResources().getDimensionPixelSize(R.dimen.DP_9));
        lp_mArrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_mArrow.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_mArrow.rightMargin = getResources().getDimensionPixelSize(R.dimen.pay_quick_home_right_arrow_rightmargin);
        relativeLayout.addView(mArrow, lp_mArrow);

        this.setBackgroundResource(R.drawable.pay_quick_select_item_default_selector);

        this.addView(relativeLayout);

        // Centers the inner layout vertically when this row is taller than its content.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Does nothing on views built without itemLines, because contentText is still null there.
     */
    public void setContentText(String str){
        if(contentText != null){
            contentText.setText(str);
        }
    }
}
