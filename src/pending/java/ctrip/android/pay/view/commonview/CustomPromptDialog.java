/*
 * Builds a prompt-dialog body in code as a RelativeLayout: a centred column holding an SVG icon, a
 * title and a content text, then a 2px horizontal divider, then the button area. The button area
 * has two alternatives occupying the same band below the divider: a row with left and right
 * buttons split by a vertical divider, and a single full-width button. setBottomViewVisible
 * decides which of the two is seen. Text and click setters fill in the parts. addViewForFingerOpen
 * and addViewForAliPay apply complete preset looks by calling those setters and then overriding
 * margins, colours, visibility and background.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.business.util.DeviceInfoUtil;

public class CustomPromptDialog extends RelativeLayout {

	/** UI组件 **/
	private SVGImageView svgIcon = null;
	private TextView titleView = null;
	private TextView contentView = null;
	private TextView bottomLeftButton = null;
	private TextView bottomRightButton = null;
	private TextView bottomSingleButton = null;
	private LinearLayout bottomButtonLayout = null;
	/**
	 * Kept as a field because both button areas anchor below its id, and addViewForAliPay
	 * recolours it.
	 */
	private View dividerLine = null;

	/** 构造函数 **/
	public CustomPromptDialog(Context context) {
		super(context);
		this.initViews();
	}

	public CustomPromptDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public CustomPromptDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initViews();
	}

	/** 初始化Views **/
	private void initViews() {
		// This is the starting background, which setViewWithFingerOpen and addViewForAliPay
		// replace.
		this.setBackgroundResource(R.drawable.pay_bg_quick_dialog);
		
		// 添加上半部分的View
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// 添加：整个上半部分
		LinearLayout topOutterLayout = new LinearLayout(getContext());
		topOutterLayout.setOrientation(LinearLayout.VERTICAL);
		topOutterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Only horizontal padding is set here; vertical spacing comes from each child's margins.
		topOutterLayout.setPadding(this.getResources().getDimensionPixelOffset(R.dimen.DP_18), 0, this.getResources().getDimensionPixelOffset(R.dimen.DP_18), 0);
		// 添加：顶部图标
		this.svgIcon = new SVGImageView(getContext());
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The finger-open preset later shrinks these DP_32 margins to DP_20 above and DP_10 below.
		iconLayoutParams.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_32);
		iconLayoutParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_32);
		topOutterLayout.addView(this.svgIcon, iconLayoutParams);
		// 添加：TITLE标题
		this.titleView = new TextView(getContext());
		this.titleView.setTextAppearance(getContext(), R.style.pay_quiry_dialog_title_txt);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
		topOutterLayout.addView(this.titleView, titleLayoutParams);
		// 添加：CONTENT主要内容
		this.contentView = new TextView(getContext());
		this.contentView.setTextAppearance(getContext(), R.style.pay_quiry_dialog_content_txt);
		// Each line's spacing is 0.8 times the font's normal height plus the DP_6 size in pixels,
		// which tightens the lines while keeping a fixed extra gap.
		this.contentView.setLineSpacing(this.getResources().getDimensionPixelSize(R.dimen.DP_6), 0.8f);
		this.contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_20);
		topOutterLayout.addView(this.contentView, contentLayoutParams);
		
		// 给上半部分布局添加ID，为后续放置分割线做准备
		topOutterLayout.setId(R.id.pay_corner_background_top_view_id);
		this.addView(topOutterLayout, topLayoutParams);

		// 添加中间的分割线
		this.dividerLine = createDivider(R.id.pay_corner_background_midd_line_view_id);
		// 添加中间分割线的布局参数
		RelativeLayout.LayoutParams dividerLineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		// The divider is full width and 2 raw pixels tall, not a dp resource. Its BELOW rule needs
		// the top column's id to be set before getId() is read.
		dividerLineLayoutParams.addRule(RelativeLayout.BELOW, topOutterLayout.getId());
		this.addView(this.dividerLine, dividerLineLayoutParams);

		// 添加底部的View
		/** 添加两个按钮之间是竖线分割的布局 **/
		this.bottomButtonLayout = new LinearLayout(getContext());
		this.bottomButtonLayout.setGravity(Gravity.NO_GRAVITY);
		// 添加：左边的button
		this.bottomLeftButton = new TextView(getContext());
		this.bottomLeftButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
		this.bottomLeftButton.setGravity(Gravity.CENTER);
		// Zero width with weight 1 on both buttons splits whatever width remains after the 2px
		// vertical divider evenly between them.
		LinearLayout.LayoutParams bottomLeftButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		bottomLeftButtonLayoutParams.gravity = Gravity.CENTER;
		this.bottomButtonLayout.addView(this.bottomLeftButton, bottomLeftButtonLayoutParams);
		// 添加竖线分割
		LinearLayout.LayoutParams dividerLineLayout = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
		// Id 0 makes createDivider skip setId. This vertical divider is never stored, so the
		// recolouring in addViewForAliPay does not reach it.
		this.bottomButtonLayout.addView(createDivider(0), dividerLineLayout);
		// 添加：右边的button
		this.bottomRightButton = new TextView(getContext());
		this.bottomRightButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
		this.bottomRightButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams bottomRightButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		bottomRightButtonLayoutParams.gravity = Gravity.CENTER;
		this.bottomButtonLayout.addView(this.bottomRightButton, bottomRightButtonLayoutParams);

		// 添加底部：左右按钮的布局显示
		RelativeLayout.LayoutParams bottomButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelOffset(R.dimen.DP_50));
		// The two-button row and the single button both sit BELOW the divider with the same DP_50
		// height, so they share one band and only visibility decides which is shown.
		bottomButtonLayoutParams.addRule(RelativeLayout.BELOW, this.dividerLine.getId());
		this.addView(this.bottomButtonLayout, bottomButtonLayoutParams);

		/** 添加一个按钮在底部的布局 **/
		//添加：按钮（底部居中）
		this.bottomSingleButton = new TextView(getContext());
		this.bottomSingleButton.setTextAppearance(getContext(), R.style.pay_quiry_dialog_button_txt);
		this.bottomSingleButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams bottomSingleButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelOffset(R.dimen.DP_50));
		bottomSingleButtonLayoutParams.addRule(RelativeLayout.BELOW, this.dividerLine.getId());
		// The single button is added after the row, so it would draw over it if both were visible.
		// It starts GONE, which means a fresh dialog shows the two-button row.
		this.addView(this.bottomSingleButton, bottomSingleButtonLayoutParams);
		// 默认隐藏该单个按钮
		this.bottomSingleButton.setVisibility(View.GONE);
	}

	/** 创建分割线 **/
	private View createDivider(int id) {
		// Every divider is coloured from color_99c4f5. A non-zero id is applied so that
		// RelativeLayout rules can target the view, while 0 leaves it without an id.
		View divider = new View(getContext());
		divider.setBackgroundColor(this.getResources().getColor(R.color.color_99c4f5));

		if (0 != id) {
			divider.setId(id);
		}

		return divider;
	}

	/** 设置SVG图标 **/
	public void setSvgIcon(int defaultResId, int color, int width, int height) {
		this.svgIcon.setSvgPaintColor(color);
		this.svgIcon.setSvgSrc(defaultResId, getContext());

		// 修改图标样式
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.svgIcon.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;

		this.svgIcon.setLayoutParams(layoutParams);
	}

	/** 设置上部的标题 **/
	public void setTopTitleText(String value) {
		// Null or empty values are skipped and the previous text stays, so this setter and the
		// four below it can never clear a text.
		if (!TextUtils.isEmpty(value) && null != this.titleView) {
			this.titleView.setText(value);
		}
	}

	/** 设置上部的主要内容 **/
	public void setTopContentText(String value) {
		if (!TextUtils.isEmpty(value) && null != this.contentView) {
			this.contentView.setText(value);
		}
	}

	/** 设置底部左边选项的TEXT **/
	public void setBottomLeftButtonText(String value) {
		if (!TextUtils.isEmpty(value) && null != this.bottomLeftButton) {
			this.bottomLeftButton.setText(value);
		}
	}

	/** 设置底部右边选项的TEXT **/
	public void setBottomRightButtonText(String value) {
		if (!TextUtils.isEmpty(value) && null != this.bottomRightButton) {
			this.bottomRightButton.setText(value);
		}
	}

	/** 设置底部选项的TEXT **/
	public void setBottomSingleButtonText(String value) {
		if (!TextUtils.isEmpty(value) && null != this.bottomSingleButton) {
			this.bottomSingleButton.setText(value);
		}
	}

	/** 设置底部左边选项的点击事件 **/
	public void setBottomLeftButtonClickListener(View.OnClickListener onClickListener) {
		// Unlike the text setters, this passes a null listener through to setOnClickListener,
		// which clears any current listener.
		if (null != this.bottomLeftButton) {
			this.bottomLeftButton.setOnClickListener(onClickListener);
		}
	}

	/** 设置底部右边选项的点击事件 **/
	public void setBottomRightButtonClickListener(View.OnClickListener onClickListener) {
		if (null != this.bottomRightButton) {
			this.bottomRightButton.setOnClickListener(onClickListener);
		}
	}

	/** 设置底部选项的点击事件 **/
	public void setBottomSingleButtonClickListener(View.OnClickListener onClickListener) {
		if (null != this.bottomSingleButton) {
			this.bottomSingleButton.setOnClickListener(onClickListener);
		}
	}

	/** 设置界面给指纹开通用户展示 **/
	public void setViewWithFingerOpen(boolean isBlue) {
		// 设置主要内容不显示出来
		this.contentView.setVisibility(View.GONE);
		// 图标上下边距
		LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) this.svgIcon.getLayoutParams();
		// With the content text hidden, the icon margins tighten from DP_32 each to DP_20 above
		// and DP_10 below.
		iconLayoutParams.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_20);
		iconLayoutParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
		this.svgIcon.setLayoutParams(iconLayoutParams);
		// 设置底部隐藏左右按钮，显示单个按钮
		this.setBottomViewVisible(true);
		// 设置圆角背景
		this.setBackgroundResource(R.drawable.common_bg_alert);

		// common_bg_alert is always applied first, and when isBlue is true it is replaced at once
		// by pay_auth_layout_bg.
		if (isBlue) {
			this.setBackgroundResource(R.drawable.pay_auth_layout_bg);
		}
	}

	/** 设置底部展示的按钮样式 **/
	public void setBottomViewVisible(boolean isSingleButton) {
		// 显示出单独的button布局，隐藏左右button的布局
		this.bottomButtonLayout.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
		// After any call exactly one button area is VISIBLE: true shows the single button and
		// hides the row, and false does the reverse.
		this.bottomSingleButton.setVisibility(isSingleButton ? View.VISIBLE : View.GONE);
	}

	/** 设置成为开通指纹的弹框界面 **/
	public void addViewForFingerOpen() {
		// These FrameLayout params centre the dialog, with 15dp side margins converted to pixels
		// by DeviceInfoUtil. The gravity and margins apply as intended only when the parent is a
		// FrameLayout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15f);
		layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15f);
		this.setLayoutParams(layoutParams);
		// 顶部的SVG图标
		this.setSvgIcon(R.raw.pay_finger_open_success_svg, this.getResources().getColor(R.color.pay_icon_finger_open_color), this.getResources().getDimensionPixelOffset(R.dimen.DP_67),
				this.getResources().getDimensionPixelOffset(R.dimen.DP_41));
		this.setTopTitleText(this.getResources().getString(R.string.pay_finger_open_success_content));
		this.setBottomSingleButtonText(this.getResources().getString(R.string.pay_finger_open_btn_complete_content));
		// setSvgIcon has already fixed the icon at the DP_67 by DP_41 size. This call then
		// rewrites the margins on that same params object, hides the content and switches to the
		// single button. Passing false keeps the common_bg_alert background.
		this.setViewWithFingerOpen(false);
	}
	
	/** 设置只有标题和单个按钮的提示界面 **/
	public void addViewForAliPay(String title, String btnTitle) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15f);
		layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15f);
		this.setLayoutParams(layoutParams);
		// With both the icon and the content hidden, the column holds only the title.
		this.svgIcon.setVisibility(View.GONE);
		this.contentView.setVisibility(View.GONE);
		
		// 设置上部的标题
		this.setTopTitleText(title);
		// 设置按钮的标题
		this.setBottomSingleButtonText(btnTitle);
		// 修改按钮的颜色
		if(null != this.bottomSingleButton)
			this.bottomSingleButton.setTextColor(this.getResources().getColor(R.color.pay_auth_txt_color));
		// Only the horizontal divider is recoloured. The vertical divider in the two-button row
		// keeps its colour, but that row is hidden below anyway.
		if(null != this.dividerLine)
			this.dividerLine.setBackgroundColor(this.getResources().getColor(R.color.pay_auth_line_color));
		// 添加边距
		LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
		// The title gets DP_10 above and below in place of its initial 0 top margin, which gives
		// it a top gap now that no icon sits above it.
		iconLayoutParams.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
		iconLayoutParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
		this.titleView.setLayoutParams(iconLayoutParams);
		
		// Single-button mode and the pay_auth_layout_bg background are applied last and replace
		// the initial pay_bg_quick_dialog.
		this.setBottomViewVisible(true);
		this.setBackgroundResource(R.drawable.pay_auth_layout_bg);
	}
}
