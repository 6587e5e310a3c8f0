/*
 * Builds a full-width clickable bottom bar for the pay screens. setupBackground sets its
 * background and height, and setupContent fills it with one layout. With an SVG resource it shows
 * an icon and optional text. Otherwise style 0 gives centered text, and style 1 gives a row of a
 * hidden loading animation, text and a hidden check-mark icon. Any other style with no icon leaves
 * the bar empty. The fields textView, svgImageView, loadingView and hookIcon stay null unless that
 * layout created them, and the setters and animation methods act on these fields. For style 1 the
 * caller shows the loader first and later swaps it for the check mark.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.view.PayHookIcon;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.util.CheckDoubleClick;

public class PayBottomView extends LinearLayout {

    /**
     * 底部view有多种显示形式，根据以下几个属性显示
     */
    private PayInfoLoadingView loadingView;//投卡支付-进入付款阶段的三联动画
    private PayHookIcon hookIcon;//投卡支付-进入付款阶段的双圆环打勾效果
    private TextView textView;//底部的内容view，显示一些文字内容或button文字
    private SVGImageView svgImageView;//底部view的图片
    private LayoutParams layoutParams = null;

    /**
     * When attrs is null nothing is built: no background, height or content. Styleable index 0
     * feeds the background, 1 the height, 2 the text appearance, 3 the icon and 4 the text. A
     * missing resource reads as 0 and takes the defaults of setupBackground and createTextView.
     * The array is recycled only after both setup calls have read it.
     */
    public PayBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayBottomView);
            int bgResId = typedArray.getResourceId(0, 0);
            int heightResId = typedArray.getResourceId(1, 0);
            int svgImageRes = typedArray.getResourceId(3, 0);
            int textAppearance = typedArray.getResourceId(2, 0);
            String text = typedArray.getString(4);
            setupBackground(bgResId, heightResId);
            setupContent(svgImageRes, text, textAppearance, style);
            typedArray.recycle();
        }
    }

    /**
     * Passes a null AttributeSet, so the bar is left with no background, height or content.
     */
    public PayBottomView(Context context, int style) {
        this(context, null, style);
    }

    public PayBottomView(Context context, @Nullable AttributeSet attrs, int style) {
        this(context, attrs, 0, style);
    }

    public PayBottomView(Context context, int backgroundRes, String textContent, int heightRes) {
        this(context, backgroundRes, 0, textContent, heightRes);
    }

    /**
     * Height and text style are passed as 0, giving the 48dp default height and the default text
     * appearance.
     */
    public PayBottomView(Context context, int backgroundRes, int svgImageRes, String textContent, int style) {
        this(context, backgroundRes, svgImageRes, textContent, 0, 0, style);
    }

    public PayBottomView(Context context, int backgroundRes, String textContent, int heightRes, int styleRes, int style) {
        this(context, backgroundRes, 0, textContent, heightRes, styleRes, style);
    }

    /**
     * Background and height are set before the content so the bar already carries layout params.
     * PayView reads their width and height right after construction.
     */
    public PayBottomView(Context context, int backgroundRes, int svgImageRes, String textContent, int heightRes, int styleRes, int style) {
        super(context);
        //set background.
        setupBackground(backgroundRes, heightRes);
        setupContent(svgImageRes, textContent, styleRes, style);
    }

    private void setupBackground(int backgroundRes, int heightRes) {
        setBackgroundResource(backgroundRes);
        // heightRes 0 falls back to the DP_48 dimension; the width always matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightRes == 0 ? getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_48) :
                        getResources().getDimensionPixelOffset(heightRes)));
        // Clickable even before a listener is set, so taps on the bar are consumed and do not pass
        // to views behind it.
        setClickable(true);
    }

    /**
     * 根据形态、样式、内容创建view
     */
    private void setupContent(int svgImageRes, String textContent, int styleRes, int style) {
        // A non-zero icon takes precedence, so style is ignored whenever svgImageRes is set.
        if (svgImageRes != 0) {
            setGravity(Gravity.CENTER);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            // The layoutParams field is reused as scratch for each addView call and holds no
            // lasting state.
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(layout, layoutParams);
            svgImageView = new SVGImageView(getContext());
            svgImageView.setSvgPaintColor(getResources().getColor(ctrip.android.pay.business.R.color.color_fefefe));
            //实现提交按钮的钩的白色
            svgImageView.setSvgSrc(svgImageRes, getContext());
            // The icon is fixed at 18 by 20 dp with a 6dp gap before the text, and it is
            // vertically centered in the row.
            layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_18),
                    getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_20));
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_6);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(svgImageView, layoutParams);
            // Text is optional here; with empty text only the icon is shown.
            textView = createTextView(textContent, styleRes);
            if (textView != null)
                layout.addView(textView);
        } else if (style == 0) {//创建只有文字的提交按钮
            textView = createTextView(textContent, styleRes);
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
                layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(textView, layoutParams);
            }
        } else if (style == 1) {//创建有文字、三联动画、打勾效果的提交按钮来实现投卡支付进入付款阶段的效果
            // Vertical orientation with horizontal centering keeps the inner row centered across
            // the width. The row's MATCH_PARENT height and CENTER_VERTICAL gravity center the
            // loader, text and check mark vertically.
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The loader and the check mark are both created GONE, so at first only the text is
            // visible.
            loadingView = createLoadingView();
            if (loadingView != null) {
                layout.addView(loadingView);
            }
            // createTextView returns null for empty text, in which case no text view is added.
            textView = createTextView(textContent, styleRes);
            if (textView != null) {
                layout.addView(textView);
            }
            hookIcon = createHookIcon();
            if (hookIcon != null) {
                layout.addView(hookIcon);
            }
        }
    }

    /**
     * Returns null for null or empty text, so callers must null-check the result. styleRes 0
     * selects the pay_text_20_ffffff appearance.
     */
    private TextView createTextView(String textContent, int styleRes) {
        TextView textView = null;
        if (!TextUtils.isEmpty(textContent)) {
            textView = new TextView(getContext());
            textView.setText(textContent);
            textView.setTextAppearance(getContext(), styleRes == 0 ? ctrip.android.pay.fastpay.R.style.pay_text_20_ffffff : styleRes);
        }
        return textView;
    }

    /**
     * Ignored when the bar was built without an icon or when svgRes is 0.
     */
    public void setSvgImageView(int svgRes) {
        if (svgImageView != null && svgRes != 0) {
            svgImageView.setSvgSrc(svgRes, getContext());
        }
    }

    /**
     * Empty text is ignored, so this cannot clear the label. It also does nothing when no text
     * view was created.
     */
    public void setTextView(String textContent) {
        if (textView != null && !TextUtils.isEmpty(textContent)) {
            textView.setText(textContent);
        }
    }

    public void setTextViewColor(int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Replaces any earlier listener. Clicks that CheckDoubleClick reports as a fast double click
     * are dropped. A null listener still installs a wrapper that consumes clicks and does nothing.
     */
    public void setBottomClickListener(final View.OnClickListener clickListener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick())
                    return;
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }

    /**
     * 添加打勾对号动画
     */
    private PayHookIcon createHookIcon() {
        // Also stores the icon in the hookIcon field. It is 44dp square and stays GONE until
        // showPayHookIconAndStartAnim.
        hookIcon = new PayHookIcon(getContext());
        LayoutParams layoutParams = new LayoutParams(ResoucesUtils.getPixelFromDip(44f), ResoucesUtils.getPixelFromDip(44f));
        hookIcon.setLayoutParams(layoutParams);
        hookIcon.setVisibility(GONE);
        return hookIcon;
    }

    public void setHookIconCallBack(CtripDialogHandleEvent event) {
        if (hookIcon != null) {
            hookIcon.setPayFinishCallback(event);
        }
    }

    /**
     * Returns null when the bar has no check mark, which is the case unless it was built as style
     * 1 without an icon.
     */
    public CtripDialogHandleEvent getHookIconCallBack() {
        if (hookIcon != null) {
            return hookIcon.getPayFinishCallback();
        } else {
            return null;
        }
    }

    /**
     * 添加三联动画
     */
    private PayInfoLoadingView createLoadingView() {
        // Also stores the view in the loadingView field; the same color and raw resource pair is
        // passed twice to setResource.
        loadingView = new PayInfoLoadingView(getContext());
        //这是白色阶段的资源
        loadingView.setResource(
                PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.pay_color_e6ffffff),
                ctrip.android.pay.fastpay.R.raw.pay_take_spend_stage_loading,
                PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.pay_color_e6ffffff),
                ctrip.android.pay.fastpay.R.raw.pay_take_spend_stage_loading
        );
        // 14dp square with a 6dp right margin that separates it from the text. It stays GONE until
        // showPayInfoLoadingViewAndStartAnim.
        LayoutParams layoutParams = new LayoutParams(ResoucesUtils.getPixelFromDip(14f), ResoucesUtils.getPixelFromDip(14f));
        layoutParams.rightMargin = ResoucesUtils.getPixelFromDip(6f);
        loadingView.setLayoutParams(layoutParams);
        loadingView.setVisibility(GONE);
        return loadingView;
    }

    /**
     * 展示打勾图片并且执行打勾的动画
     */
    public void showPayHookIconAndStartAnim() {
        // Assumes the style-1 layout: hookIcon and loadingView are dereferenced without null
        // checks; textView is null when the text was empty. The loading view is hidden before the
        // text so only the check mark stays visible.
        hookIcon.setVisibility(VISIBLE);
        hidePayInfoLoadingViewAndStopAnim();
        if (textView != null) {
            textView.setVisibility(GONE);
        }
        hookIcon.startAnim();
    }

    /**
     * 展示白色的三联动画
     */
    public void showPayInfoLoadingViewAndStartAnim() {
        // The null checks make this a no-op on bars that are not style 1. It hides the check mark
        // but does not restore a text view hidden by showPayHookIconAndStartAnim.
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        if (hookIcon != null) {
            hookIcon.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    /**
     * 隐藏白色的三联动画并且停止动画
     */
    public void hidePayInfoLoadingViewAndStopAnim() {
        // loadingView is dereferenced directly, so this must only be called on a style-1 bar built
        // without an icon.
        loadingView.setVisibility(GONE);
        loadingView.stopLoading();
    }
}
