/*
 * Builds a pay panel made of a full-size backdrop view, a white container pushed down by a top
 * margin, a title bar, and a vertical content layout. The content layout holds the caller's
 * content and an optional PayBottomView. Content tagged with pay_scroll_view_id is wrapped in a
 * PayTypeContentScrollView with a scroll-driven shadow; other content sits directly below the
 * title. The constructor steps must run in order, since later steps use views made earlier: the
 * container for the title, the title id for BELOW rules, and the scroll view for the content
 * layout. Afterwards the panel moves only through the container's top margin, via updateHeight,
 * the lift and entry animations, and the soft-keyboard adjustment. A null content builds nothing
 * and leaves most fields null.
 */
package ctrip.android.pay.view.commonview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.business.anim.ViewActor;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.anim.AnimationConfig;
import ctrip.android.pay.foundation.anim.AnimationStarter;
import ctrip.android.pay.foundation.callback.AnimationCallback;
import ctrip.android.pay.view.PayViewConfig;
import ctrip.android.pay.view.listener.HeightUpdateListener;
import ctrip.android.pay.view.orderdetail.PayTypeContentScrollView;
import ctrip.android.pay.view.utils.FragmentTransactionUtil;
import ctrip.android.pay.view.utils.LiftAnimationHelper;
import ctrip.foundation.imm.CtripInputMethodManager;

public class PayView extends RelativeLayout {

    private PayTitleView titleView = null;
    private PayBottomView bottomView = null;
    private RelativeLayout.LayoutParams layoutParams = null;
    private View transparentView = null;
    private RelativeLayout contentContainer = null;
    private LinearLayout contentLayout = null;
    private PayTypeContentScrollView scrollView = null;
    /**
     * When true, onInterceptTouchEvent takes every touch away from the children. It is set by
     * setIsStartLoading and setIsInterceptTouchEvent.
     */
    private boolean interceptTouchEvent = false;
    private ViewActor viewActor;
    /**
     * Shadow below the title created by addShadow. It is shown only through setShowShadow and
     * hidden by updateContentView, and it is separate from the scroll-driven shadow made in
     * initScrollView.
     */
    private View shadowView;

    public PayView(Context context, int topIcon, String title, View content, int topMargin, boolean transparent) {
        super(context);
        if (content != null) {
            // The backdrop is created first because initContainer builds a separate container only
            // when transparentView exists.
            initTransparentView(transparent);
            initContainer(topMargin);
            initTitleView(topIcon, title);
            // The scroll view must exist before initContentLayout, which nests the content layout
            // inside it when present.
            initScrollView(content);
            initContentLayout();
            addContentView(content);
            // Added last so the shadow draws above the scroll view and content, since later
            // RelativeLayout children draw on top.
            addShadow();
        }
    }

    public PayView(Context context, View content, int topMargin, boolean transparent) {
        this(context, 0, "", content, topMargin, transparent);
    }

    public PayView(Context context, String title, View content, int topMargin, boolean transparent) {
        this(context, 0, title, content, topMargin, transparent);
    }

    private void addShadow() {
        shadowView = new View(getContext());
        shadowView.setBackgroundResource(R.drawable.pay_shadow);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
        if (titleView != null)
            layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        contentContainer.addView(shadowView, layoutParams);
        shadowView.setVisibility(View.GONE);
    }

    private void initContainer(int topMargin) {
        // With a backdrop, a separate white container is added over it, anchored to the parent
        // bottom and pushed down by the clamped top margin. Without one, the panel itself is the
        // container and no margin is applied.
        if (transparentView != null) {
            contentContainer = new RelativeLayout(getContext());
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = clampTopMargin(topMargin);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.addView(contentContainer, layoutParams);
            contentContainer.setBackgroundColor(Color.WHITE); //set whole frame background color white
        } else {
            contentContainer = this;
            contentContainer.setBackgroundColor(Color.WHITE);
        }
    }

    private void initScrollView(View content) {
        //当已经设置了正确形式的scrollview时，直接获取传递来的scrollview.
        if (content != null && isScrollViewTag(content)) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleView != null)
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            scrollView = new PayTypeContentScrollView(getContext());
            contentContainer.addView(scrollView, layoutParams);

            final View shadowView = new View(getContext());
            shadowView.setBackgroundResource(R.drawable.pay_shadow);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
            if (titleView != null)
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            contentContainer.addView(shadowView, layoutParams);
            shadowView.setVisibility(View.GONE);

            scrollView.setOnScrollListener(new PayTypeContentScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    if (scrollY > 0)
                        shadowView.setVisibility(View.VISIBLE);
                    else
                        shadowView.setVisibility(View.GONE);
                }
            });
            // Also hides the soft keyboard when the user touches or drags inside the scroll view.
            setupTouchListener();
        }
    }

    private boolean isScrollViewTag(View content) {
        // A non-null tag is cast to Integer, so content passed to this view must carry an Integer
        // tag or none.
        return content != null && content.getTag() != null && ((Integer) content.getTag()).intValue() == R.id.pay_scroll_view_id;
    }

    private void setupTouchListener() {
        if (scrollView != null && getContext() != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only down and move events hide the keyboard, and not when the scroll view
                    // itself holds focus. Returning false lets the scroll view still scroll.
                    // getContext must be an Activity for the cast.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (view != ((Activity) getContext()).getCurrentFocus()) {
                            CtripInputMethodManager.hideSoftInput((Activity) getContext());
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void initContentLayout() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Inside a scroll view the content layout fills it. Without one, it is placed directly in
        // the container below the title.
        if (scrollView != null) {
            scrollView.addView(contentLayout, lp);
        } else {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleView != null)
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            contentContainer.addView(contentLayout, layoutParams);
        }
    }

    private void addContentView(View content) {
        if (content != null) {
            // The fixed id lets updateContentView find and replace this view later.
            content.setId(R.id.pay_front_content_id);
            // A view without layout params gets full width and its own height.
            if (content.getLayoutParams() == null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(content, lp);
            } else {
                contentLayout.addView(content);
            }
        }
    }

    private void initTransparentView(boolean transparent) {
        transparentView = new View(getContext());
        transparentView.setId(R.id.pay_front_Transparent_view_id);
        // transparent picks a clear backdrop; otherwise the backdrop takes the pay_color_66000000
        // color over the whole view.
        if (transparent) {
            transparentView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            transparentView.setBackgroundColor(getResources().getColor(R.color.pay_color_66000000));
        }
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(transparentView, layoutParams);
    }

    /**
     * Negative margins become 0, e.g. -30 gives 0 while 120 stays 120.
     */
    private int clampTopMargin(int topMargin) {
        if (topMargin < 0) {
            return 0;
        }else{
            return topMargin;
        }
    }

    private void initTitleView(int topIcon, String title) {
        titleView = new PayTitleView(getContext(), topIcon, title);
        titleView.setId(R.id.pay_front_top_title_id);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.addView(titleView);
        // The icon click calls onBackPressed on the context, which must be an Activity.
        titleView.setIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * 可以设置标题和标题栏左上角图片
     */
    public void setTopTitle(int topIcon, String topTitle) {
        if (titleView != null) {
            titleView.setTitle(topIcon, topTitle);
        }
    }

    /**
     * 设置标题栏标题
     */
    public void setTopTitle(String topTitle) {
        setTopTitle(0, topTitle);
    }

    /**
     * 设置标题栏标题
     */
    public void setTopTitle(SpannableString topTitle) {
        // titleView is used without a null check here, unlike the other title setters, so the
        // panel must have been built with content.
        titleView.setTitle(topTitle);
    }

    /**
     * 设置标题栏是否可见
     */
    public void setTitleViewVisibility(int visibility) {
        titleView.setVisibility(visibility);

    }

    /**
     * 设置标题栏图标的点击事件
     */
    public void setTopTitleIconClickListener(View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setIconClickListener(listener);
        }
    }

    /**
     * 设置标题栏副标题
     */
    public void setSubTitle(String subTitle){
        if(titleView != null){
            titleView.setSubTitle(subTitle);
        }
    }

    /**
     * 改变pay title的标题
     */
    public void setOrderTitle(String orderTitle){
        if(titleView != null){
            titleView.setOrderTitle(orderTitle);
        }
    }

    /**
     * 改变pay title标题的上下边距
     */
    public void setTitleTvMargin(int topMargin, int bottomMargin){
        if(titleView != null){
            titleView.setTitleTvMargin(topMargin, bottomMargin);
        }
    }

    /**
     * 设置底部按钮左图和右边文字
     */
    public void setBottomButton(int backgroundRes, int svgImageRes, String textContent) {
        // The first call creates the bar and appends it after the content. It copies the bar's
        // width and height (48dp by default) and adds 15dp side and bottom margins. Later calls
        // only update the icon and text, and backgroundRes is then ignored.
        if (bottomView == null) {
            bottomView = new PayBottomView(getContext(), backgroundRes, svgImageRes, textContent, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bottomView.getLayoutParams().width, bottomView.getLayoutParams().height);
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            contentLayout.addView(bottomView, lp);
        } else {
            bottomView.setSvgImageView(svgImageRes);
            bottomView.setTextView(textContent);
        }
    }

    /**
     * 设置底部按钮文字
     */
    public void setBottomButton(int backgroundRes, String textContent) {
        setBottomButton(backgroundRes, 0, textContent);
    }

    public void setBottomClickListener(final View.OnClickListener listener) {
        // Does nothing before setBottomButton has created the bar.
        if (bottomView != null) {
            bottomView.setBottomClickListener(listener);
        }
    }

    /**
     * 更新payview距离顶部的高度
     */
    public void updateHeight(int newTopMargin) {
        updateHeight(newTopMargin, false);
    }

    /**
     * 更新payview距离顶部的高度,并且在高度变化时显示过度动画,过度动画默认为300ms
     */
    public void updateHeight(int newTopMargin, boolean needAnim) {
        // There is nothing to move when no content was built.
        if (contentContainer == null) {
            return;
        }
        final MarginLayoutParams layoutParams = (MarginLayoutParams) contentContainer.getLayoutParams();
        // Only a changed margin is applied, and the target is clamped to 0 or more. With needAnim
        // the margin steps from the current value to the target over 300ms, e.g. 200 down to 80.
        // Each animated value is written into the shared params and followed by a layout request.
        if (layoutParams.topMargin != newTopMargin) {
            final int topMargin = newTopMargin != 0 ? clampTopMargin(newTopMargin) : 0;
            if (needAnim) {
                ValueAnimator anim = ValueAnimator.ofInt(layoutParams.topMargin, topMargin);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        layoutParams.topMargin = value;
                        contentContainer.requestLayout();
                    }
                });
                anim.setDuration(300);
                anim.start();
            } else {
                layoutParams.topMargin = topMargin;
                contentContainer.requestLayout();
            }
        }
    }

    /**
     * 更新contentview的内容，
     * 使用contentview的id找到contentview的index，
     * 将新的contentview添加到contentlayout的相同index位置。
     */
    public void updateContentView(final View view){
        // shadowView is dereferenced before the null checks, so this needs a panel built with
        // content.
        shadowView.setVisibility(View.GONE);
        if(view != null && contentContainer != null && contentLayout != null){
            // findViewById searches all descendants, so an index below 0 means the id matched a
            // nested view and nothing is swapped.
            View oldView = contentLayout.findViewById(R.id.pay_front_content_id);
            if (oldView != null) {
                int index = contentLayout.indexOfChild(oldView);
                if (index >= 0) {
                    // The new view takes the old one's index, so it stays above a bottom bar
                    // appended after the content.
                    contentLayout.removeView(oldView);
                    view.setId(R.id.pay_front_content_id);
                    if(view.getLayoutParams() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(view, index, lp);
                    }else{
                        contentLayout.addView(view, index, view.getLayoutParams());
                    }
                }

                if(scrollView != null){
                    contentLayout.requestLayout();
                }else if(isScrollViewTag(view)){
                    contentContainer.removeView(contentLayout);
                    initScrollView(view);
                    scrollView.addView(contentLayout);
                }
            }
        }
    }

    public void setAnimation(int startMargin, boolean shouldUpdateContentView) {
        // With shouldUpdateContentView and a backdrop, the container and backdrop animate together
        // through FragmentTransactionUtil, and startMargin is unused. Otherwise the container
        // alone animates from startMargin.
        if (contentContainer != null && transparentView != null && shouldUpdateContentView) {
            FragmentTransactionUtil.startAnimation(contentContainer, transparentView);
        } else if (contentContainer != null) {
            AnimationStarter.startAnimation(getContext(), new AnimationConfig(startMargin, false), contentContainer);
        }
    }

    public void setAnimation(int startMargin, AnimationCallback callback) {
        if (contentContainer != null) {
            AnimationStarter.startAnimation(getContext(), new AnimationConfig(startMargin, false), contentContainer, callback);
        }
    }

    public void liftAnimation(int from, int to, AnimationCallback callback) {
        // Each margin the lift helper reports is applied at once through updateHeight, and its
        // animate flag is ignored. callback is handed to the helper.
        Animation animation = LiftAnimationHelper.createLiftAnimation(getContext(), from, to, new HeightUpdateListener() {
            @Override
            public void onHeightUpdate(int marginTop, boolean animate) {
                updateHeight(marginTop);
            }
        }, callback);
        if (contentContainer != null) {
            contentContainer.startAnimation(animation);
        }
    }

    public void setBottomViewActor(ViewActor viewActor) {
        // The actor is attached to whatever bottom bar exists now, which is null before
        // setBottomButton. A bar created later is not attached.
        this.viewActor = viewActor;
        if(viewActor !=null)
            viewActor.attach(bottomView);
    }
    public ViewActor getViewActor(){
        return this.viewActor;
    }

    public int getViewTopPosition(){
        int topPosition = contentContainer.getTop();
        // A negative top falls back to PayViewConfig.DEFAULT_TOP_MARGIN.
        return topPosition < 0 ? PayViewConfig.DEFAULT_TOP_MARGIN : topPosition;
    }

    public void setPayViewVisibility(int visibility){
        // Clears any running animation on the container before changing its visibility.
        contentContainer.clearAnimation();
        contentContainer.setVisibility(visibility);
    }

    public void setIsStartLoading(boolean isStartLoading){
        // While loading, the title shows its loading state and all touches are held back from the
        // children.
        titleView.setIsStartLoading(isStartLoading);
        interceptTouchEvent = isStartLoading;
    }


    public PayBottomView getBottomView(){
        return bottomView;
    }

    public void showBottomView(){
        showBottomView(false);
    }

    public void showBottomView(final boolean isSmooth){
        if(scrollView != null && bottomView != null){
            // The 500ms delay gives layout time to run so getBottom has a value; a bottom of 0 or
            // less scrolls nothing. Scrolling by the bar's bottom edge moves the view toward the
            // bar.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int y = bottomView.getBottom();
                    if(y > 0){
                        if(isSmooth) {
                            scrollView.smoothScrollBy(0, y);
                        }else{
                            scrollView.scrollBy(0, y);
                        }
                    }
                }
            }, 500);
            }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every event from the children and sends it to this view's own
        // onTouchEvent.
        return interceptTouchEvent;
    }

    public void setIsInterceptTouchEvent(boolean isInterceptTouchEvent){
        interceptTouchEvent = isInterceptTouchEvent;
    }

    public void setShowShadow(boolean isShow){
        if(isShow){
            shadowView.setVisibility(View.VISIBLE);
        }else{
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * 软键盘弹出时调整payview的高度，返回调整的高度，没有scrollview时返回-1
     */
    public int adjustSizeWithSoftKeyboard(int viewHeightBeforeOpenSoftInput, int openOrCloseDiff) {
        // Returns -1 without a scroll view. scrollDiff is the free space below the content.
        // adjustHeight is the bar's top and bottom margins plus its height plus openOrCloseDiff,
        // capped at viewHeightBeforeOpenSoftInput minus scrollDiff. For example, scroll height 600
        // with content 500 gives scrollDiff 100. A 48px bar with a 15 bottom margin and a diff of
        // 200 gives 263, and a viewHeightBeforeOpenSoftInput of 300 caps that to 200.
        if (scrollView == null) {
            return -1;
        }
        int firstViewHeight = scrollView.getChildAt(0).getMeasuredHeight();
        int scrollViewHeight = scrollView.getHeight();
        int scrollDiff = scrollViewHeight - firstViewHeight;

        // bottomView and the scroll view's first child are dereferenced, so a bottom bar must have
        // been created.
        MarginLayoutParams mlp = (MarginLayoutParams) bottomView.getLayoutParams();
        int bottomHeight = bottomView.getHeight();
        int bottomParamHeight = mlp.bottomMargin + bottomHeight;
        int topParamHeight = mlp.topMargin + bottomParamHeight;
        int adjustHeight = topParamHeight + openOrCloseDiff;
        if(viewHeightBeforeOpenSoftInput <= scrollDiff + adjustHeight) {
            adjustHeight = viewHeightBeforeOpenSoftInput - scrollDiff;
        }

        // A zero or negative result leaves the height unchanged but is still returned. A positive
        // one animates the top margin to DEFAULT_TOP_MARGIN minus adjustHeight.
        if(adjustHeight > 0) {
            updateHeight(PayViewConfig.DEFAULT_TOP_MARGIN - adjustHeight, true);
        }
        return adjustHeight;
    }

    public void scrollToChildView(int offset) {
        if(scrollView != null){
            // An offset of 0 scrolls up by a full view height toward the top; any other offset
            // scrolls by that amount.
            if(offset == 0){
                scrollView.smoothScrollBy(0, -scrollView.getHeight());
            }else{
                scrollView.smoothScrollBy(0, offset);
            }

        }
    }
}
