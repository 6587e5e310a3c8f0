/*
 * Base frame for the quick-pay dialogs. It stacks a top area (title bar and price tips), a
 * divider, a centre FrameLayout, an optional second divider and a bottom FrameLayout in one
 * vertical LinearLayout with the dialog background. Subclasses fill the centre and bottom through
 * the protected fields once the super constructor returns. A pre-draw listener caps the centre at
 * ITEM_MAX_LINES item heights and then overlays a shadow. setChildViewClickable can make the view
 * take every touch before its children see it.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;

import ctrip.android.pay.view.PayViewUtils;

public class QuickPayBaseView extends RelativeLayout {

    private final String tag = this.getClass().getSimpleName();

    public QuickPayBaseView (Context context) {
        super(context);
        initViews();
    }

    public QuickPayBaseView (Context context , AttributeSet attrs) {
        super(context , attrs);
        initViews();
    }

    public QuickPayBaseView (Context context , AttributeSet attrs , int defStyle) {
        super(context , attrs , defStyle);
        initViews();
    }

    /**
     * 　可指定是否展示中部与底部之间的分割线
     *
     * @param context
     * @param showTrademark 是否展示底部的分割线
     */
    public QuickPayBaseView (Context context ,
                             boolean showTrademark) {
        super(context);
        // Field initializers have already run by this point, so this assignment overrides the
        // default true before initViews reads it.
        this.showBottomDivider = showTrademark;
        initViews();
    }

    /**
     * 　创建View的方式。
     */
    public static QuickPayBaseView create (int width, Context context) {
        QuickPayBaseView view = new QuickPayBaseView(context);
        // Only the width is fixed; the height wraps the stacked content.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public static QuickPayBaseView create (Context context) {
        // Uses the default dialog width from resources.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.pay_quick_view_group_default_width);
        return create(width, context);
    }

    public View createTitleLine () {
        return PayViewUtils.createLine(getContext(), 1, getResources().getColor(R.color.color_99c4f5));
    }

    public View createItemLine () {
        View view = PayViewUtils.createLine(getContext(), 1, getResources().getColor(R.color.color_c5e0ff));
        // The 10dp left padding indents the item divider, unlike the full-width title divider.
        view.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_10dp), 0, 0, 0);
        return view;
    }

    /**
     * A fractional value makes the capped centre area end halfway through a row.
     */
    protected float ITEM_MAX_LINES = 3.5f;
    protected LinearLayout mContentLayout = null;
    protected LinearLayout mTopLayout = null;
    protected PayTitleView mTitle = null;
    protected PayTipsView mPrice = null;

    protected FrameLayout mCenterLayout = null;
    protected ImageView mCenterShadow = null;

    protected FrameLayout mBottomLayout = null;
    protected ImageView mBottomShadow = null;


    /**
     * mContentLayout is the only direct child, and this order sets the vertical stacking. A
     * divider always follows the top area; the one after the centre depends on showBottomDivider.
     */
    protected void initViews () {
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setId(R.id.pay_quick_wallet_view_content);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.setBackgroundResource(R.drawable.pay_bg_quick_dialog);
        addView(mContentLayout);

        initTopLayout();
        mContentLayout.addView(mTopLayout);
        mContentLayout.addView(createTitleLine());

        initCenterLayout();
        mContentLayout.addView(mCenterLayout);

        if (showBottomDivider) {
            mContentLayout.addView(createTitleLine());
        }

        initBottomLayout();
        mContentLayout.addView(mBottomLayout);
    }

    private void initTopLayout () {
        mTopLayout = new LinearLayout(getContext());
        mTopLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopLayout.setLayoutParams(layoutParams);
        // The minimum height keeps the top area at least the title height, even when the price
        // view is hidden.
        mTopLayout.setMinimumHeight(
                getResources().getDimensionPixelOffset(R.dimen
                        .pay_quick_view_group_title_mini_height));
        mTopLayout.setGravity(Gravity.CENTER);


        mTitle = new PayTitleView(getContext());
        LinearLayout.LayoutParams mTitleLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal padding is 10dp on each side; vertical padding is 6dp above and 4dp below.
        mTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_6dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        mTitle.setLayoutParams(mTitleLayoutParams);
        mTopLayout.addView(mTitle);


        mPrice = new PayTipsView(getContext());

        LinearLayout.LayoutParams layoutParams2
                = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        mPrice.setLayoutParams(layoutParams2);
        mTopLayout.addView(mPrice);
    }

    private void initCenterLayout () {

        mCenterLayout = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterLayout.setLayoutParams(layoutParams);
        // The listener runs before every frame until the measured centre height reaches the cap.
        // For example, with a 100px item height the cap is 350px. At that point the height is
        // fixed to 350px and the shadow is shown. Below the cap, the content keeps its wrapped
        // height and the listener stays registered.
        mCenterLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw () {
                int maxHeight = (int) (getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.pay_quick_select_item_height) * ITEM_MAX_LINES);
                if (mCenterLayout.getMeasuredHeight() >= maxHeight) {
                    // Removing the listener first means the cap and the shadow are applied only
                    // once.
                    mCenterLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams lp = mCenterLayout.getLayoutParams();
                    lp.height = maxHeight;
                    mCenterLayout.setLayoutParams(lp);
                    showCenterShadow();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void initBottomLayout () {
        mBottomLayout = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomLayout.setLayoutParams(layoutParams);
    }

    public void showCenterShadow () {
        // The shadow is created once on first use and reused afterwards. Gravity BOTTOM lays it
        // over the lower edge of the centre content.
        if (mCenterShadow == null) {
            mCenterShadow = new ImageView(getContext());
            FrameLayout.LayoutParams imageShadowButtonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            imageShadowButtonLayoutParams.gravity = Gravity.BOTTOM;

            mCenterShadow.setLayoutParams(imageShadowButtonLayoutParams);
            mCenterShadow.setBackgroundResource(R.drawable.pay_quick_center_shadow);

            mCenterLayout.addView(mCenterShadow);
        }

        mCenterShadow.setVisibility(VISIBLE);
    }

    public void hideCenterShadow () {
        if (mCenterShadow != null) {
            // Hiding only changes visibility, so a later showCenterShadow reuses the same view.
            mCenterShadow.setVisibility(INVISIBLE);
        }
    }

    public void showBottomShadow () {
        if (mBottomShadow == null) {
            mBottomShadow = new ImageView(getContext());
            FrameLayout.LayoutParams imageShadowButtonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Gravity TOP lays this shadow over the upper edge of the bottom area.
            imageShadowButtonLayoutParams.gravity = Gravity.TOP;
            mBottomShadow.setLayoutParams(imageShadowButtonLayoutParams);
            mBottomShadow.setBackgroundResource(R.drawable.pay_quick_bottom_shadow);
            mBottomLayout.addView(mBottomShadow);
        }
        mBottomShadow.setVisibility(View.VISIBLE);
    }

    public void hideBottomShadow () {
        if (mBottomShadow != null) {
            mBottomShadow.setVisibility(INVISIBLE);
        }
    }

    public LinearLayout getContentLayout () {
        return mContentLayout;
    }

    public LinearLayout getTopLayout () {
        return mTopLayout;
    }

    public PayTitleView getTitle () {
        return mTitle;
    }

    public PayTipsView getPriceView () {
        return mPrice;
    }

    public FrameLayout getCenterLayout () {
        return mCenterLayout;
    }

    /**
     * Returns null until showCenterShadow has been called at least once. getBottomShadow behaves
     * the same way with showBottomShadow.
     */
    public ImageView getCenterShadow () {
        return mCenterShadow;
    }

    public FrameLayout getBottomLayout () {
        return mBottomLayout;
    }

    public ImageView getBottomShadow () {
        return mBottomShadow;
    }


    //--是否允许child进行点击事件----
    private boolean childClickable = true;

    public void setChildViewClickable (boolean clickable) {
        childClickable = clickable;
    }


    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        // Returning true intercepts every touch stream, so children get a cancel and then no
        // further events while clicking is disabled.
        return !childClickable;
    }

    //----是否展示底部的分割线。-----
    private boolean showBottomDivider = true;
}
