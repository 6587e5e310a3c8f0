/*
 * Builds a payment-center header as a vertical LinearLayout. The first row is a horizontal row
 * holding a tappable block with an icon and a hidden spinner, followed by a centred title. A 1px
 * divider sits under that row. Optional sub-title and order-title blocks can be appended below it
 * later. The views are built only by setup(), which runs from the int/String constructors or when
 * XML attributes are present. The shared layoutParams field is scratch space: each helper assigns
 * a fresh instance before every addView, so child views never share one params object.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.DeviceUtil;

/**
 * 支付中心 通用title
 */
public class PayTitleView extends LinearLayout {
    /**
     * Holds the centred title; it stays null when the constructor got an empty title, and then
     * setTitle(int, String) leaves the text alone.
     */
    private TextView titleTv = null;
    private SVGImageView iconSvg = null;
    /**
     * Horizontal block holding the icon and the spinner; it is the view that setIconClickListener
     * makes clickable.
     */
    private LinearLayout titleLL = null;
    private ProgressBar progressBar = null;
    /**
     * Scratch params reused by every builder method; it is reassigned to a new instance before
     * each addView.
     */
    private LayoutParams layoutParams = null;
    /**
     * Top row holding titleLL and titleTv; setTitleTvMargin and addTitle depend on it being
     * created first.
     */
    private LinearLayout titleRowLL = null;
    // 根据订单信息->文案控制，是否加一条线区分两个Title
    private View dividerView = null;

    public PayTitleView(Context context) {
        // The cast picks the AttributeSet overload; with null attrs the chained constructor skips
        // setup, so no child views are built.
        this(context, (AttributeSet) null);

    }

    public PayTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are built only when attributes exist; index 0 is read as the left icon resource
        // and index 1 as the title text, and 0 means the default icon.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayTopTitleView);
            int leftIconId = typedArray.getResourceId(0, 0);
            String centerTitle = typedArray.getString(1);
            setup(leftIconId, centerTitle);
            typedArray.recycle();
        }
    }

    public PayTitleView(Context context, String text) {
        this(context, 0, text);
    }

    public PayTitleView(Context context, int leftIconRes, String centerTitle) {
        super(context);
        setup(leftIconRes, centerTitle);
    }

    /**
     * Order matters: the title row is added before the divider, so the divider is the row's bottom
     * border and later sections land below it.
     */
    private void setup(int leftIconRes, String centerTitle) {
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initTitleRow(leftIconRes, centerTitle);
        // The divider created here becomes dividerView, which setOrderTitle later hides.
        addDivider();
    }

    private void initTitleRow(int leftIconRes, String centerTitle) {
        titleRowLL = new LinearLayout(getContext());
        titleRowLL.setOrientation(HORIZONTAL);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16dp of space above and below the title row; setSubTitle and setTitleTvMargin overwrite
        // these margins.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_16);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_16);
        addView(titleRowLL, layoutParams);
        titleLL = new LinearLayout(getContext());
        addIcon(leftIconRes);
        addProgressBar();
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleRowLL.addView(titleLL, layoutParams);
        // addTitle runs after titleLL is added, so the title lies to the right of the icon block
        // and fills the rest of the row.
        addTitle(centerTitle);
    }

    private void addIcon(int leftIconRes) {
        iconSvg = new SVGImageView(getContext());
        iconSvg.setSvgPaintColor(getResources().getColor(ctrip.android.pay.foundation.R.color.pay_color_999999));
        // An icon id of 0 falls back to the built-in left-arrow image.
        iconSvg.setSvgSrc(leftIconRes == 0 ? ctrip.android.pay.business.R.raw.pay_quick_left_arrow :
                leftIconRes, getContext());
        layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12),getResources()
                .getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12));
        // If the dimens match their names, the icon takes 12 + 15 + 15 = 42dp of width, the same
        // as the spinner's 20 + 11 + 11, so swapping them keeps the title in place.
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_15);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_15);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLL.addView(iconSvg, layoutParams);
    }

    private void addProgressBar() {
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(getResources().getDrawable(ctrip.android.pay.fastpay.R.drawable.pay_progress_indeterminate_drawable));
        // Hidden at first; setIsStartLoading swaps it with the icon.
        progressBar.setVisibility(GONE);
        layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_20), getResources()
                .getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_20));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_11);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_11);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLL.addView(progressBar, layoutParams);
    }

    private void addTitle(String centerTitle) {
        // An empty title adds no TextView, so titleTv stays null and later text setters guarded by
        // a null check do nothing.
        if (TextUtils.isEmpty(centerTitle) || titleRowLL == null) {
            return;
        }
        titleTv = createTitleView(centerTitle, ctrip.android.pay.fastpay.R.style.text_18_222222);
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 42dp right margin equals the width the icon block takes on the left, so the centred
        // text lines up with the middle of the whole row.
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_42);
        titleRowLL.addView(titleTv, layoutParams);
    }

    /**
     * 设置二级标题
     */
    public void setSubTitle(String allTitle) {
        // Empty text changes nothing. Otherwise the top row is pulled in to 9.5dp above and 1dp
        // below, and a 12sp grey line with 9.5dp under it is appended at the end of the layout.
        if (!TextUtils.isEmpty(allTitle)) {
            setTitleTvMargin(DeviceUtil.getPixelFromDip(9.5f),
                    getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_1));
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DeviceUtil.getPixelFromDip(9.5f);
            TextView subTitleView = createTitleView(allTitle, ctrip.android.pay.fastpay.R.style.pay_12_666666);
            subTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(subTitleView, layoutParams);
        }
    }

    /**
     * 设置顶部title的margin
     */
    public void setTitleTvMargin(int top, int bottom) {
        if (titleRowLL != null) {
            layoutParams = (LayoutParams) titleRowLL.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
            }
        }
    }

    /**
     * 添加二级标题
     */
    public void setOrderTitle(String orderTitle) {
        // For a non-empty order title, the current bottom divider is hidden, and a 170dp shaded
        // divider plus a title of at most two ellipsized lines are appended. A new full-width
        // divider then goes last and becomes dividerView, so a later call hides that one.
        if (!TextUtils.isEmpty(orderTitle)) {
            if (dividerView != null) {
                dividerView.setVisibility(GONE);
            }
            // This local divider is the short centred separator; it is not kept in the field and
            // is never hidden.
            View dividerView = new View(getContext());
            dividerView.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_shade_divider_line);
            layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_170),
                    DeviceUtil.getPixelFromDip(0.5f));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            addView(dividerView, layoutParams);
            LinearLayout subTitleContainer = new LinearLayout(getContext());
            subTitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_7);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_7);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_15);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_24);
            addView(subTitleContainer, layoutParams);
            TextView subTitleView = createTitleView(orderTitle, ctrip.android.pay.business.R.style.pay_12_222222);
            subTitleView.setMaxLines(2);
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            layoutParams = new  LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subTitleContainer.addView(subTitleView ,layoutParams);
            addDivider();
        }
    }

    /**
     * Each call adds one more divider view and overwrites the field, so only the latest divider
     * can be hidden through dividerView.
     */
    private void addDivider() {
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(ctrip.android.pay.business.R.color
                .pay_ui_bg_divider));
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        addView(dividerView, layoutParams);
    }

    /**
     * 创建title
     */
    private TextView createTitleView(String title, int styleId) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextAppearance(getContext(), styleId);
        return titleView;
    }

    /**
     * 设置文案及图片
     * @param leftResId 0 表示不设置图片
     */
    public void setTitle(int leftResId, String centerTitle) {
        // Empty text or a 0 icon id means that part stays as it is.
        if (!TextUtils.isEmpty(centerTitle) && titleTv != null) {
            titleTv.setText(centerTitle);
        }
        if (leftResId != 0 && iconSvg != null) {
            iconSvg.setSvgSrc(leftResId,  getContext());
        }
    }

    /**
     * 设置title文案
     */
    public void setTitle(SpannableString spannableString) {
        titleTv.setText(spannableString);
    }

    /**
     * 设置title文案
     */
    public void setTitle(String text) {
        // Passing 0 as the icon id changes only the text.
        setTitle(0, text);
    }

    /**
     * 设置左上角图标点击回调
     */
    public void setIconClickListener(final View.OnClickListener listener) {
        if (titleLL != null){
            // Taps go to the whole icon/spinner block, and any second tap that CheckDoubleClick
            // treats as a fast repeat is dropped; a null listener makes taps do nothing.
            titleLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckDoubleClick.isFastDoubleClick()) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置左上角图片是否是loading图
     */
    public void setIsStartLoading(boolean isStartLoading) {
        // Only one of the icon and spinner is visible at a time; both sit in the same slot.
        if (isStartLoading) {
            iconSvg.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            iconSvg.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }
}
