/*
 * Builds a prompt card entirely in code. A top column holds an SVG icon, a title and content text,
 * a thin divider sits below it, and under the divider is either a pair of side-by-side buttons or
 * one full-width button in the same spot. Every constructor calls initView, which creates all the
 * views, so the setters only restyle or fill them. addViewForFingerOpen and addViewForAliPay are
 * preset setups that set the card's FrameLayout parameters, text and background, then switch to
 * single-button mode through setBottomViewVisible. The text setters ignore null or empty strings
 * and keep the previous text.
 */
package ctrip.android.pay.business.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.business.util.DeviceInfoUtil;

public class CustomPromptDialog extends RelativeLayout {

    private SVGImageView mSvgIcon = null;
    private TextView mTopTitleTv = null;
    private TextView mTopContentTv = null;
    private TextView mBottomLeftButton = null;
    private TextView mBottomRightButton = null;
    private TextView mBottomSingleButton = null;
    private LinearLayout mBottomLinearLayout = null;
    /**
     * The divider between the top column and the buttons; both bottom layouts are placed below it
     * by its id, and addViewForAliPay recolors it.
     */
    private View mMiddLineView = null;

    public CustomPromptDialog(Context context) {
        super(context);
        initView();
    }

    public CustomPromptDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomPromptDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the tree in a fixed order. The top column gets an id before the divider's BELOW rule
     * reads it, and the divider gets an id before both bottom layouts refer to it. The two-button
     * row and the single button share the same DP_50-high slot under the divider, and only one of
     * them is meant to be visible at a time.
     */
    private void initView() {

        setBackgroundResource(R.drawable.pay_bg_quick_dialog);

        // Full width and wrap-content height, so the card grows with the title and content text.
        LayoutParams mainLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout topLinearLayout = new LinearLayout(getContext());
        topLinearLayout.setOrientation(LinearLayout.VERTICAL);
        topLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        topLinearLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_18), 0, getResources().getDimensionPixelOffset(R.dimen.DP_18), 0);
        mSvgIcon = new SVGImageView(getContext());
        LinearLayout.LayoutParams svgLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        svgLayoutParam.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_32);
        svgLayoutParam.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_32);
        topLinearLayout.addView(mSvgIcon, svgLayoutParam);

        mTopTitleTv = new TextView(getContext());
        mTopTitleTv.setTextAppearance(getContext(), R.style.pay_quiry_dialog_title_txt);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        topLinearLayout.addView(mTopTitleTv, titleParam);

        mTopContentTv = new TextView(getContext());
        mTopContentTv.setTextAppearance(getContext(), R.style.pay_quiry_dialog_content_txt);
        // Each line gets DP_6 pixels of extra spacing added, with the normal height scaled by 0.8.
        mTopContentTv.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.DP_6), 0.8f);
        mTopContentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParam.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_20);
        topLinearLayout.addView(mTopContentTv, contentParam);

        topLinearLayout.setId(R.id.pay_corner_background_top_view_id);
        addView(topLinearLayout, mainLp);

        mMiddLineView = getLineView(R.id.pay_corner_background_midd_line_view_id);
        // The height 2 is in raw pixels, not dp, so the divider stays 2 pixels thick on every
        // screen density.
        LayoutParams middViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        middViewParam.addRule(RelativeLayout.BELOW, topLinearLayout.getId());
        addView(mMiddLineView, middViewParam);

        mBottomLinearLayout = new LinearLayout(getContext());
        mBottomLinearLayout.setGravity(Gravity.NO_GRAVITY);

        mBottomLeftButton = new TextView(getContext());
        mBottomLeftButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
        mBottomLeftButton.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row evenly on either side of the
        // 2-pixel vertical divider.
        LinearLayout.LayoutParams leftButtonParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
        leftButtonParam.gravity= Gravity.CENTER;
        mBottomLinearLayout.addView(mBottomLeftButton, leftButtonParam);//左边的按钮

        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);//绘制蓝色的分割线，表示区分不同按钮的点击区域
        // Passing 0 leaves this divider without an id, because no view is positioned relative to
        // it.
        mBottomLinearLayout.addView(getLineView(0), lineParam);

        mBottomRightButton = new TextView(getContext());
        mBottomRightButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
        mBottomRightButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightButtonParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
        rightButtonParam.gravity= Gravity.CENTER;
        mBottomLinearLayout.addView(mBottomRightButton, rightButtonParam);//右边的按钮

        //在此设置RelativeLayout.LayoutParams的高度，用于确定底部按钮的高度
        LayoutParams bottomLLParam = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_50));
        bottomLLParam.addRule(RelativeLayout.BELOW, mMiddLineView.getId());
        addView(mBottomLinearLayout, bottomLLParam);

        mBottomSingleButton = new TextView(getContext());
        mBottomSingleButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
        mBottomSingleButton.setGravity(Gravity.CENTER);
        LayoutParams bottomBtnParam = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_50));
        // Same anchor as the two-button row, so the single button overlaps it exactly;
        // setBottomViewVisible chooses which one shows.
        bottomBtnParam.addRule(RelativeLayout.BELOW, mMiddLineView.getId());
        addView(mBottomSingleButton, bottomBtnParam);
        // Starts hidden, so a fresh dialog shows the two-button layout.
        mBottomSingleButton.setVisibility(GONE);
    }

    /**
     * 生成分隔线条，viewId不为0时设置为该线条的id
     */
    private View getLineView(int viewId) {
        View view = new View(getContext());
        // Every divider created here gets the same color resource; only mMiddLineView is recolored
        // later, by addViewForAliPay.
        view.setBackgroundColor(getResources().getColor(R.color.color_99c4f5));
        if (viewId != 0) {
            view.setId(viewId);
        }

        return view;
    }

    /**
     * Sets the paint color before loading the source, then resizes the icon in pixels by editing
     * its existing params. The cast works because initView added the icon to a LinearLayout.
     */
    public void setSvgIcon(int svgResId, int pixelColor, int width, int height) {
        mSvgIcon.setSvgPaintColor(pixelColor);
        mSvgIcon.setSvgSrc(svgResId, getContext());
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mSvgIcon.getLayoutParams();
        layoutParam.width = width;
        layoutParam.height = height;
        mSvgIcon.setLayoutParams(layoutParam);
    }

    public void setTopTitleText(String titleText) {
        // Null or empty text is skipped, so this setter cannot clear a title; the other text
        // setters follow the same rule.
        if (!TextUtils.isEmpty(titleText) && mTopTitleTv != null) {
            mTopTitleTv.setText(titleText);
        }
    }

    public void setTopContentText(String contentText) {
        if (!TextUtils.isEmpty(contentText) && mTopContentTv != null) {
            mTopContentTv.setText(contentText);
        }
    }

    public void setBottomLeftButtonText(String leftText) {
        if (!TextUtils.isEmpty(leftText) && mBottomLeftButton != null) {
            mBottomLeftButton.setText(leftText);
        }
    }

    public void setBottomRightButtonText(String rightText) {
        if (!TextUtils.isEmpty(rightText) && mBottomRightButton != null) {
            mBottomRightButton.setText(rightText);
        }
    }

    public void setBottomSingleButtonText(String singleText) {
        if (!TextUtils.isEmpty(singleText) && mBottomSingleButton != null) {
            mBottomSingleButton.setText(singleText);
        }
    }

    public void setBottomLeftButtonClickListener(View.OnClickListener listener) {
        if (mBottomLeftButton != null) {
            mBottomLeftButton.setOnClickListener(listener);
        }
    }

    public void setBottomRightButtonClickListener(View.OnClickListener listener) {
        if (mBottomRightButton != null) {
            mBottomRightButton.setOnClickListener(listener);
        }
    }

    public void setBottomSingleButtonClickListener(View.OnClickListener listener) {
        if (mBottomSingleButton != null) {
            mBottomSingleButton.setOnClickListener(listener);
        }
    }

    /**
     * Hides the content text, sets the icon margins to DP_20 above and DP_10 below, and switches
     * to the single button. The background is first set to common_bg_alert and, when isAddStyle is
     * true, immediately replaced by pay_auth_layout_bg.
     */
    public void setViewWithFingerOpen(boolean isAddStyle) {
        //设置指纹开通成功样式
        mTopContentTv.setVisibility(GONE);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mSvgIcon.getLayoutParams();
        lParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_20);
        lParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        mSvgIcon.setLayoutParams(lParams);
        setBottomViewVisible(true);
        //设置背景
        setBackgroundResource(R.drawable.common_bg_alert);
        if (isAddStyle) {
            setBackgroundResource(R.drawable.pay_auth_layout_bg);
        }
    }

    /**
     * True hides the two-button row and shows the single button; false does the reverse. After any
     * call exactly one of the two is visible.
     */
    public void setBottomViewVisible(boolean isGone) {
        mBottomLinearLayout.setVisibility(isGone ? GONE : VISIBLE);
        mBottomSingleButton.setVisibility(!isGone ? GONE : VISIBLE);
    }

    /**
     * Replaces this view's layout params with centered, full-width FrameLayout params, then fills
     * in the success icon, title and single-button text. It calls setViewWithFingerOpen last, so
     * that method's icon margins override the ones left by initView, and passing false keeps the
     * common_bg_alert background.
     */
    public void addViewForFingerOpen() {
        //添加窗体大小样式
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // getPixelFromDip converts 15 dip to pixels, so the side margins scale with screen
        // density.
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        this.setLayoutParams(layoutParams);
        //设置指纹开通成功样式
        setSvgIcon(R.raw.pay_finger_open_success_svg, getResources().getColor(R.color.pay_icon_finger_open_color), getResources().getDimensionPixelOffset(R.dimen.DP_67), getResources().getDimensionPixelOffset(R.dimen.DP_41));
        setTopTitleText(getResources().getString(R.string.pay_finger_open_success_content));
        setBottomSingleButtonText(getResources().getString(R.string.pay_finger_open_btn_complete_content));
        setViewWithFingerOpen(false);
    }

    /**
     * Sets up a title-only card: the icon and content text are hidden, the single button and
     * middle divider are recolored, and the title gets DP_10 margins above and below. If titleText
     * or buttonText is null or empty, the setters keep the previous text.
     */
    public void addViewForAliPay(String titleText, String buttonText) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        setLayoutParams(layoutParams);
        mSvgIcon.setVisibility(GONE);
        mTopContentTv.setVisibility(GONE);
        setTopTitleText(titleText);
        setBottomSingleButtonText(buttonText);


        if (mBottomSingleButton !=  null) {
            mBottomSingleButton.setTextColor(getResources().getColor(R.color.pay_auth_txt_color));
        }
        if (mMiddLineView != null) {
            mMiddLineView.setBackgroundColor(getResources().getColor(R.color.pay_auth_line_color));
        }

        // The cast holds because initView placed the title inside the LinearLayout top column, as
        // with the icon.
        LinearLayout.LayoutParams topTitleParam = (LinearLayout.LayoutParams) mTopTitleTv.getLayoutParams();
        topTitleParam.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        topTitleParam.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_10);
        mTopTitleTv.setLayoutParams(topTitleParam);
        setBottomViewVisible(true);

        //设置背景
        setBackgroundResource(R.drawable.pay_auth_layout_bg);
    }
}
