/*
 * Draws a clickable bottom bar from either XML attributes or constructor arguments:
 * setupBackground fixes the background and height, then setupContent builds one of three child
 * arrangements chosen by the icon id and payBtnLayoutType. The later setters and animation methods
 * act only on the child views that arrangement created, and do nothing when those views are
 * absent. In layout type 1 a loading view, the text and a hook icon share one row, and the show
 * and hide methods swap which of them is visible. Clicks pass through a double-click filter before
 * they reach the caller's listener.
 */
package ctrip.android.pay.business.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.util.CheckDoubleClick;

public class PayBottomView extends LinearLayout {

    private LinearLayout.LayoutParams layoutParams = null;
    private SVGImageView iconView = null;
    private TextView textView = null;
    private PayHookIcon hookIcon;
    private PayInfoLoadingView loadingView;

    /**
     * With a null AttributeSet this chain ends in the XML constructor, which skips all setup and
     * leaves a bar with no background, layout params or children.
     */
    public PayBottomView(Context context, int layoutTYpe) {
        this(context, null, layoutTYpe);
    }

    public PayBottomView(Context context, @Nullable AttributeSet attrs, int payBtnLayoutType) {
        this(context, attrs, 0, payBtnLayoutType);
    }

    /**
     * Height and style ids of 0 select the defaults in setupBackground and createTextView.
     */
    public PayBottomView(Context context, int bg, int icon, String content, int payBtnLayoutType) {
        this(context, bg, icon, content, 0, 0, payBtnLayoutType);
    }

    public PayBottomView(Context context, int bg, int icon, String content, int heightResId,
        int bottomTextStyleId, int payBtnLayoutType) {
        super(context);
        setupBackground(bg, heightResId);
        setupContent(icon, content, bottomTextStyleId, payBtnLayoutType);
    }

    public PayBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                         int payBtnLayoutType) {
        super(context, attrs, defStyleAttr);

        // Each missing attribute reads as resource id 0, which means no background, the default 48
        // dp height, the default text style or no icon. The TypedArray is recycled only after
        // every value has been read.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayBottomView);
            int bg = ta.getResourceId(R.styleable.PayBottomView_bottomViewbgResId, 0);
            int icon = ta.getResourceId(R.styleable.PayBottomView_bottomViewiconSvgResId, 0);
            int bottomHeightResId = ta.getResourceId(R.styleable.PayBottomView_bottomHeightResId, 0);
            int bottomTextStyleId = ta.getResourceId(R.styleable.PayBottomView_bottomTextStyleId, 0);
            String content = ta.getString(R.styleable.PayBottomView_bottomViewContent);
            setupBackground(bg, bottomHeightResId);
            setupContent(icon, content, bottomTextStyleId, payBtnLayoutType);
            ta.recycle();
        }
    }

    /**
     * Icon id 0 skips the icon branch, so payBtnLayoutType alone decides the layout.
     */
    public PayBottomView(Context context, int bg, String content, int payBtnLayoutType) {
        this(context, bg, 0, content, payBtnLayoutType);
    }

    public PayBottomView(Context context, int bg, String content, int heightResId, int bottomTextStyleId,
        int payBtnLayoutType) {
        this(context, bg, 0, content, heightResId, bottomTextStyleId, payBtnLayoutType);
    }

    private void setupBackground(int bgResId, int heightResId) {
        // A bgResId of 0 makes setBackgroundResource remove any background.
        setBackgroundResource(bgResId);
        // heightResId 为 0 时使用默认高度
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightResId == 0 ?
            getResources().getDimensionPixelOffset(R.dimen.DP_48)
            : getResources().getDimensionPixelOffset(heightResId)));

        // Marking the bar clickable lets it consume touches even before setBottomClickListener is
        // called.
        setClickable(true);
    }

    /**
     * @param payBtnLayoutType 0:居中显示文字；1：加载动画+文字
     */
    private void setupContent(int icon, String content, int bottomTextStyleId, int payBtnLayoutType) {
        // A nonzero icon takes precedence over payBtnLayoutType: the icon and optional text are
        // centred together in a wrap-content horizontal row. The loading view and hook icon are
        // never created here, so the animation and hook methods do nothing.
        if (icon != 0) {
            setGravity(Gravity.CENTER);

            LinearLayout childLayout = new LinearLayout(getContext());
            childLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The layoutParams field is reused as scratch for each addView call and is not read
            // outside these assignments.
            layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(childLayout, layoutParams);

            iconView = new SVGImageView(getContext());
            iconView.setSvgPaintColor(getResources().getColor(R.color.color_fefefe));
            iconView.setSvgSrc(icon, getContext());
            // The icon is a fixed 18 by 20 dp, vertically centred, with a 6 dp gap before the
            // text.
            layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.DP_18),
                getResources().getDimensionPixelOffset(R.dimen.DP_20));
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_6);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            childLayout.addView(iconView, layoutParams);

            // Empty content yields no text view, which leaves the row holding only the icon and
            // leaves textView null.
            textView = createTextView(content, bottomTextStyleId);
            if (textView != null) {
                childLayout.addView(textView);
            }
        }else if(payBtnLayoutType==0){
            textView = createTextView(content, bottomTextStyleId);
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(textView, layoutParams);
            }
        }else if(payBtnLayoutType==1){
            // Type 1 stacks vertically and centres horizontally so the wrap-width row sits in the
            // middle. The row holds the loading view, text and hook icon in that order, and the
            // first and last start GONE. Any other type with no icon adds no children.
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout llParent = new LinearLayout(getContext());
            llParent.setOrientation(HORIZONTAL);
            llParent.setGravity(Gravity.CENTER_VERTICAL);
            addView(llParent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

            // createLoadingView and createHookIcon assign their fields themselves, so these
            // assignments store the same reference again.
            loadingView = createLoadingView();
            if (loadingView != null) {
                llParent.addView(loadingView);
            }
            textView = createTextView(content, bottomTextStyleId);
            if (textView != null) {
                llParent.addView(textView);
            }

            hookIcon = createHookIcon();
            if(hookIcon!=null){
                llParent.addView(hookIcon);
            }
        }
    }

    private TextView createTextView(String content, int bottomTextStyleId) {
        TextView textView = null;
        // A null or empty string returns null, and every caller checks for that before adding the
        // view.
        if (!TextUtils.isEmpty(content)) {
            TextView view = new TextView(getContext());
            view.setText(content);
            // A style id of 0 falls back to pay_text_20_ffffff.
            int style = bottomTextStyleId != 0 ? bottomTextStyleId : R.style.pay_text_20_ffffff;
            view.setTextAppearance(getContext(), style);
            textView = view;
        }
        return textView;
    }

    public void setSvgImageView(int resId) {
        // Only the icon layout creates iconView, and an id of 0 is ignored so the current graphic
        // stays.
        if (iconView != null) {
            if (resId != 0) {
                iconView.setSvgSrc(resId, getContext());
            }
        }
    }

    public void setTextView(String content) {
        // Empty content is ignored, so the text cannot be cleared here, and no text view is
        // created when setup made none.
        if (textView != null) {
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
        }
    }

    public void setTextViewColor(int colorResId) {
        if (textView != null) {
            // The argument reaches TextView.setTextColor as an ARGB colour value and is not
            // resolved as a resource.
            textView.setTextColor(colorResId);
        }
    }


    public TextView getTextView() {
        return textView;
    }

    public void setBottomClickListener(final OnClickListener listener) {
        // This replaces any earlier listener. Fast repeat taps detected by CheckDoubleClick are
        // dropped, and a null listener still installs the wrapper, so taps are consumed with no
        // effect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private PayHookIcon createHookIcon() {
        // The hook icon is 44 dp square and stays hidden until showPayHookIconAndStartAnim.
        hookIcon = new PayHookIcon(getContext());
        LinearLayout.LayoutParams llpHookIcon = new LinearLayout.LayoutParams(ResoucesUtils.
            getPixelFromDip(44f), ResoucesUtils.getPixelFromDip(44f));
        hookIcon.setLayoutParams(llpHookIcon);
        hookIcon.setVisibility(GONE);
        return hookIcon;
    }

    public void setHookIconCallBack(CtripDialogHandleEvent payfinish) {
        // hookIcon exists only in layout type 1; in any other layout the callback is dropped and
        // getHookIconCallBack returns null.
        if (hookIcon != null) {
            hookIcon.setPayFinishCallback(payfinish);
        }
    }

    public CtripDialogHandleEvent getHookIconCallBack() {
        return hookIcon != null ? hookIcon.getPayFinishCallback() : null;
    }

    private PayInfoLoadingView createLoadingView() {
        loadingView = new PayInfoLoadingView(getContext());
        // The same colour and raw loading resource are passed for both pairs of arguments.
        loadingView.setResource(
                PayResourcesUtilKt.getColor(R.color.pay_color_e6ffffff),
                R.raw.pay_take_spend_stage_loading,
                PayResourcesUtilKt.getColor(R.color.pay_color_e6ffffff),
                R.raw.pay_take_spend_stage_loading);
        // The loading view is 14 dp square with a 6 dp gap before the text, hidden until
        // showPayInfoLoadingViewAndStartAnim.
        LinearLayout.LayoutParams paramsLoadingView = new LinearLayout.LayoutParams(
                ResoucesUtils.getPixelFromDip(14f), ResoucesUtils.getPixelFromDip(14f));
        paramsLoadingView.rightMargin = ResoucesUtils.getPixelFromDip(6f);
        loadingView.setLayoutParams(paramsLoadingView);
        loadingView.setVisibility(GONE);

        return loadingView;
    }

    public void showPayHookIconAndStartAnim(){
        // The hook is shown, the loading view is stopped and hidden, and the text is hidden before
        // the hook animation starts; no method here makes the text visible again.
        if(hookIcon!=null){
            hookIcon.setVisibility(VISIBLE);
        }
        hidePayInfoLoadingViewAndStopAnim();
        if(textView!=null){
            textView.setVisibility(GONE);
        }
        if(hookIcon!=null){
            hookIcon.startAnim();
        }
    }

    public void showPayInfoLoadingViewAndStartAnim(){
        // Only the hook is hidden here; the text keeps whatever visibility it already had.
        if(loadingView!=null){
            loadingView.setVisibility(VISIBLE);
        }
        if(hookIcon!=null){
            hookIcon.setVisibility(GONE);
        }
        if(loadingView!=null){
            loadingView.startLoading();
        }
    }

    public void hidePayInfoLoadingViewAndStopAnim(){
        // This does nothing outside layout type 1, since loadingView is never created elsewhere.
        if(loadingView!=null){
            loadingView.setVisibility(GONE);
            loadingView.stopLoading();
        }
    }
}
