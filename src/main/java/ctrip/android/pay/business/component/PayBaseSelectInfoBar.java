/*
 * Builds and drives one row of a payment-method picker. The row has an icon column on the left, a
 * value area with pay name, subtitle, balance, tag, under-text and temporary-raise tip, an
 * optional "更换" change control, and a check mark. createChildViews assembles this tree from code
 * plus the pay_selectbar_child layout, and the setters after it assume those child views exist.
 * Two flags, fromPopups and isCardAmountLimited, are shared state read by the style builders, the
 * icon setters and refreshView, so they should be set before content is applied. refreshView is
 * the main data path for a bound card: it turns a BindCardInformationModel into a title, a
 * card-number line and a bank logo taken from a local SVG, a local drawable or a remote image.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.common.view.PayUnderTextView;
import ctrip.android.pay.business.image.BankLogoResolver;
import ctrip.android.pay.business.image.PayLogoHelper;
import ctrip.android.pay.business.viewmodel.PayCardInfoWarpModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

/**
 * Extends CtripInfoBar and uses its inherited mLabelText, nDrawablePadding and setIconDrawable
 * alongside the views created in createChildViews.
 */
public class PayBaseSelectInfoBar extends CtripInfoBar {
    //图标占位类型值
    public final static int ICON_TYPE_DEFAULT_PAY_TYPE = 4096;
    /**
     * Together with the default pay type value above, these are the only types setIconLayoutType
     * handles; any other value changes only the icon column's gravity.
     */
    public final static int ICON_TYPE_SELECT_DIALOG_TYPE = 4097;
    public final static int ICON_TYPE_SELECT_DIALOG_TYPE_BANK = 4098;
    /**
     * Ids are assigned to the views so RelativeLayout rules can reference them, as the RIGHT_OF
     * rule for the change text does with the change icon.
     */
    protected static final int SVG_CHANGE_ICON_ID = R.id.pay_select_info_bar_svg_change_icon_id;
    protected static final int LABEL_TEXT_ID = R.id.pay_select_info_bar_label_txt_id;
    protected CtripTextView mBalanceText;
    protected CtripTextView mPayValueText;
    protected PayUnderTextView mUnderValueText;
    protected TextView mSubtitle;
    //暂时提额
    protected View mTakeSpendRaiseView;
    protected PayTakeSpendTextView mTvTakeSpendRaiseTipView;
    protected CtripTextView mChange;
    protected SVGImageView mSvgChangeIcon;
    protected SVGImageView mSvgImageView;
    protected ImageView mSelectedImg;
    protected RelativeLayout mRelativeLayout;
    protected RelativeLayout mChangeRelativeLayout;
    protected TextView cardLimitHint;
    /**
     * Set by setBankCardAmountLimit and cleared by hideBankCardAmountLimit. While true, title and
     * subtitle styles use their a40 variants, bank drawables get alpha 102 and SVG logos get alpha
     * 0.5.
     */
    protected boolean isCardAmountLimited = false;
    protected CtripTextView mTagText;
    protected CtripTextView mUnionBankTipView;

    /**
     * Image shown after the pay name; setAfterNameImage and setShowSamsungUnionQuick both toggle
     * it, and setSwitchModelStyle dims it.
     */
    protected ImageView mSamsungUnionQuickImage;
    protected LinearLayout mLableTextParentLayout;
    /**
     * 从弹框选择界面进入标示
     **/
    public boolean fromPopups = false;

    /**
     * Besides recording popup mode, zeroes the inherited nDrawablePadding, which the icon setters
     * copy into the icon's right margin, so icons set afterwards sit flush against the label.
     */
    public void setFromPopups(boolean fromPopups) {
        this.fromPopups = fromPopups;
        nDrawablePadding = 0;
    }

    //默认icon尺寸
    public int ICON_HEIGHT_DEFAULT = PayResourcesUtilKt.getDimensionPixelSize(R.dimen.pay_type_select_item_default_icon_size);
    /**
     * Small orange single-line badge placed below the title row; it stays hidden until
     * setStageInstruction receives a non-empty message.
     */
    protected TextView mStageInstructionText;

    public PayBaseSelectInfoBar(Context context) {
        this(context, null);
    }

    public PayBaseSelectInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayBaseSelectInfoBar(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // The inherited arrow is turned off; this row uses its own change control and check mark
        // instead.
        setHasArrow(false);
    }

    /**
     * Builds a horizontal icon/label column (SVG icon, then label text) followed by a vertical
     * column holding the title row and the stage instruction badge. The title row holds the
     * inflated value area, the change control and the check mark, in that order. The fields
     * assigned here are the ones the other setters use, so this must run before them.
     */
    public void createChildViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        //采用LinearLayout实现布局
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //添加图标或者图标文本区域
        mLabelText = new CtripTextView(getContext());
        mLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLabelText.setId(LABEL_TEXT_ID);
        mLableTextParentLayout = new LinearLayout(getContext());
        mLableTextParentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Added with WRAP_CONTENT params; setLabelWidth replaces these params and
        // setIconLayoutType adjusts their gravity and the column's top padding.
        addView(mLableTextParentLayout, lParams);
        mSvgImageView = new SVGImageView(getContext());
        mLableTextParentLayout.addView(mSvgImageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLableTextParentLayout.addView(mLabelText, layoutParams);
        // Hidden until setSvgIcon or setPngIcon supplies an icon; setIconDrawable hides it again.
        mSvgImageView.setVisibility(View.GONE);
        LinearLayout mainText = new LinearLayout(getContext());
        LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainText.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT lets the text column take the width left after the icon column.
        addView(mainText, lParams3);

        //添加标题、副标题区域、选中标记区域
        LinearLayout textLayout = new LinearLayout(getContext());
        lParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textLayout.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainText.addView(textLayout, lParams3);

        LinearLayout stageInstructionLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams stageInstructionParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mStageInstructionText = new TextView(getContext());
        mStageInstructionText.setVisibility(GONE);
        mStageInstructionText.setEllipsize(TextUtils.TruncateAt.END);
        mStageInstructionText.setSingleLine(true);
        mStageInstructionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStageInstructionText.setTextColor(PayResourcesUtilKt.getColor(R.color.pay_color_FF6231));
        mStageInstructionText.setPadding(DeviceUtil.getPixelFromDip(6), DeviceUtil.getPixelFromDip(2),
                DeviceUtil.getPixelFromDip(6), DeviceUtil.getPixelFromDip(2));

        mStageInstructionText.setBackground(
                PayResourcesUtilKt.getDrawable(R.drawable.pay_stage_instruction_drawable));
        mStageInstructionText.setVisibility(GONE);
        LinearLayout.LayoutParams stageTextParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        stageTextParam.rightMargin = DeviceUtil.getPixelFromDip(15);
        stageInstructionLayout.addView(mStageInstructionText, stageTextParam);
        mainText.addView(stageInstructionLayout, stageInstructionParams);

        // Inflated with a null root, so the layout's own root params are not applied; it gets
        // WRAP_CONTENT params when added to textLayout below, and weight 1 once setLabelWidth
        // runs.
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pay_selectbar_child, null);
        mPayValueText = (CtripTextView) mRelativeLayout.findViewById(R.id.payName);
        mPayValueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The pay name wraps to at most two lines with 3.4 px of extra line spacing.
        mPayValueText.setMaxLines(2);
        mPayValueText.setLineSpacing(3.4f, 1.0f);

        mSubtitle = (TextView) mRelativeLayout.findViewById(R.id.pay_type_subtitle_right);
        mBalanceText = (CtripTextView) mRelativeLayout.findViewById(R.id.tv_balance);

        //暂时提额
        mTakeSpendRaiseView = mRelativeLayout.findViewById(R.id.pay_raise_layout);
        mTvTakeSpendRaiseTipView = (PayTakeSpendTextView) mRelativeLayout.findViewById(R.id.pay_tv_takespend_rasie);

        mUnionBankTipView = (CtripTextView) mRelativeLayout.findViewById(R.id.unionBankTip);
        mUnionBankTipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mUnionBankTipView.setText("");
        // The tip starts empty and hidden; callers fill it through setUnionBankTipText, style it
        // with setUnionBankTipViewStyle and show it with setUnionBankTipVisibility.
        mUnionBankTipView.setCompoundDrawable(getResources().getDrawable(R.drawable.pay_ico_unionpay),
                2, 0, 0);
        mUnionBankTipView.setVisibility(View.GONE);

        mTagText = (CtripTextView) mRelativeLayout.findViewById(R.id.tag);
        mTagText.setVisibility(View.GONE);

        mUnderValueText = (PayUnderTextView) mRelativeLayout.findViewById(R.id.underText);

        mSamsungUnionQuickImage = (ImageView) mRelativeLayout.findViewById(R.id.union_quick_image_view);

        LinearLayout.LayoutParams lParam5 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayout.addView(mRelativeLayout, lParam5);

        // Change control: a 15dp SVG icon with the "更换" text to its right, shown or hidden as a
        // unit by setHasChange.
        mChangeRelativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.dimen_15dp), (int) getResources().getDimension(R.dimen.dimen_15dp));


        mSvgChangeIcon = new SVGImageView(getContext());
        mSvgChangeIcon.setSvgPaintColor(getResources()
                .getColor(R.color.pay_btn_arrow_blue));
        mSvgChangeIcon.setSvgSrc(R.raw.pay_btn_change,
                getContext());
        mSvgChangeIcon.setId(SVG_CHANGE_ICON_ID);
        // This margin is 5 raw pixels, not converted from dp like the other margins here.
        rlParams.rightMargin = 5;
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mChangeRelativeLayout.addView(mSvgChangeIcon, rlParams);

        mChange = new CtripTextView(getContext());
        mChange.setGravity(Gravity.CENTER_VERTICAL);
        mChange.setText("更换");
        mChange.setTextAppearance(getContext(), R.style.pay_text_15_1491cf);
        rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rule resolves through the id given to the icon above, so that id must be
        // set before this rule is added.
        rlParams.addRule(RelativeLayout.RIGHT_OF, mSvgChangeIcon.getId());
        mChangeRelativeLayout.addView(mChange, rlParams);

        lParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textLayout.addView(mChangeRelativeLayout, lParams3);

        // Check mark starts as a hidden 15dp square; setPayTypeChoice later resizes it to 20dp and
        // swaps its image.
        mSelectedImg = new ImageView(getContext());
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(
                PayResourcesUtilKt.getDimensionPixelSize(R.dimen.dimen_15dp),
                PayResourcesUtilKt.getDimensionPixelSize(R.dimen.dimen_15dp));
        textLayout.addView(mSelectedImg, selectedParams);
        mSelectedImg.setImageResource(R.drawable.pay_ico_choosen);
        mSelectedImg.setVisibility(View.GONE);

        // Looked up by id within the bar's own view tree; this is the hint that
        // setBankCardAmountLimit and hideBankCardAmountLimit show and hide.
        cardLimitHint = (TextView) findViewById(R.id.pay_select_hint);

    }


    /**
     * Shows an SVG icon at width x height, using the current nDrawablePadding as right margin.
     * With isPayType true, iconColor is taken as a ready color value, as refreshView passes from
     * PayLogoHelper.getBankColor; otherwise it is a color resource id resolved here. An alpha of 0
     * leaves the view's alpha untouched, so setPayTypeLogoSvg's 1.0 or 0.5 is applied.
     */
    public void setSvgIcon(float alphaBgFont, int iconSvgImageId, int iconColor, int width, int height, boolean isPayType) {
        mSvgImageView.setVisibility(View.VISIBLE);
        if (isPayType) {
            mSvgImageView.setSvgPaintColor(iconColor);
        } else {
            mSvgImageView.setSvgPaintColor(getResources().getColor(iconColor));
        }
        mSvgImageView.setSvgSrc(iconSvgImageId, getContext());
        if (alphaBgFont != 0)
            mSvgImageView.setAlpha(alphaBgFont);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                width, height);
        iconParam.rightMargin = nDrawablePadding;
        mSvgImageView.setLayoutParams(iconParam);
        // Removes the label's compound drawable so the image view is the one place an icon is
        // drawn.
        if (mLabelText != null
                && mLabelText.getCompoundDrawables().length > 0) {
            mLabelText.setCompoundDrawable(null);
        }
    }

    /**
     * A non-zero resource id puts that image after the name and shows it; an id of 0 hides the
     * image.
     */
    public void setAfterNameImage(int resId) {
        if (mSamsungUnionQuickImage != null && resId != 0) {
            mSamsungUnionQuickImage.setImageResource(resId);
            mSamsungUnionQuickImage.setVisibility(VISIBLE);
        } else {
            mSamsungUnionQuickImage.setVisibility(GONE);
        }
    }

    /**
     * Same as the six-argument form, with iconColor always a color resource id and no alpha
     * change.
     */
    public void setSvgIcon(int iconSvgImageId, int iconColor, int width, int height) {
        mSvgImageView.setVisibility(View.VISIBLE);
        mSvgImageView.setSvgPaintColor(getResources().getColor(iconColor));
        mSvgImageView.setSvgSrc(iconSvgImageId, getContext());
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                width, height);
        iconParam.rightMargin = nDrawablePadding;
        mSvgImageView.setLayoutParams(iconParam);
        if (mLabelText != null
                && mLabelText.getCompoundDrawables().length > 0) {
            mLabelText.setCompoundDrawable(null);
        }
    }

    /**
     * Raster counterpart of setSvgIcon: puts the given drawable into the same image view at the
     * given size and margin.
     */
    public void setPngIcon(Drawable drawable, int width, int height) {
        mSvgImageView.setVisibility(View.VISIBLE);
        mSvgImageView.setImageDrawable(drawable);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                width, height);
        iconParam.rightMargin = nDrawablePadding;
        mSvgImageView.setLayoutParams(iconParam);
        if (mLabelText != null
                && mLabelText.getCompoundDrawables().length > 0) {
            mLabelText.setCompoundDrawable(null);
        }
    }

    @Override
    @Deprecated
    public void setIconDrawable(Drawable icon, int width, int height) {
        // The icon goes through the inherited path here, so a visible SVG image view is hidden to
        // keep a single icon on screen.
        super.setIconDrawable(icon, width, height);
        if (mSvgImageView.getVisibility() == View.VISIBLE) {
            mSvgImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示勾选符号
     *
     * @param hasSelected
     */
    public void setHasSelected(boolean hasSelected) {
        // Does nothing in the layout editor or when the check mark has not been created.
        if (mSelectedImg == null || isInEditMode())
            return;
        if (hasSelected) {
            mSelectedImg.setVisibility(View.VISIBLE);
        } else {
            mSelectedImg.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the title style from the two flags. Popup with a limit gives pay_text_18_333333_a40;
     * popup alone gives pay_18_333333; a limit alone gives pay_16_333333_a40; neither gives
     * pay_16_333333.
     */
    protected int buildTitleStyle() {
        int titleStyle = R.style.pay_16_333333;
        if (fromPopups && isCardAmountLimited) {
            titleStyle = R.style.pay_text_18_333333_a40;
        } else if (fromPopups && !isCardAmountLimited) {
            titleStyle = R.style.pay_18_333333;
        } else if (isCardAmountLimited) {
            titleStyle = R.style.pay_16_333333_a40;
        }
        return titleStyle;
    }

    /**
     * Same decision table for subtitles. A limited row gets pay_14_333333_a40 whether or not it is
     * in a popup, a popup-only row gets text_14_333333, and the default is pay_text_14_333333.
     */
    public int buildSubtitleStyle() {
        int subTitleStyle = R.style.pay_text_14_333333;
        if (fromPopups && isCardAmountLimited) {
            subTitleStyle = R.style.pay_14_333333_a40;
        } else if (fromPopups && !isCardAmountLimited) {
            subTitleStyle = R.style.text_14_333333;
        } else if (isCardAmountLimited) {
            subTitleStyle = R.style.pay_14_333333_a40;
        }
        return subTitleStyle;
    }

    /**
     * Toggles the icon and text of the change control together; skipped in the layout editor.
     */
    public void setHasChange(boolean hasChange) {
        if (isInEditMode())
            return;
        if (hasChange) {
            mChangeRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mChangeRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void setShowSamsungUnionQuick(boolean isShow) {
        if (isInEditMode())
            return;
        if (isShow) {
            mSamsungUnionQuickImage.setVisibility(View.VISIBLE);
        } else {
            mSamsungUnionQuickImage.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to change-and-choose mode. Shows both parts of the change control, recolors the SVG
     * and restyles the text from CodeBasedThemeHelper's entries for key 5, then shows the choice
     * icon with a 25dp left margin.
     */
    public void setChangeChoiceStyle() {
        mSvgChangeIcon.setVisibility(View.VISIBLE);
        mChange.setVisibility(View.VISIBLE);
        int resId = CodeBasedThemeHelper.getResId(5);
        int color = PayResourcesUtilKt.getColor(resId);
        mSvgChangeIcon.setSvgPaintColor(color);
        mSvgChangeIcon.setSvgSrc(R.raw.pay_btn_change, getContext());
        mSvgChangeIcon.setAlpha(0.9f);
        TextViewCompat.setTextAppearance(mChange, CodeBasedThemeHelper.getStyleId(5));
        setHasChange(true);
        setPayTypeChoice(DeviceUtil.getPixelFromDip(25));
    }

    /**
     * Single-choice mode hides the change control and shows the choice icon with a 15dp left
     * margin.
     */
    public void setSingleChoiceStyle() {
        setHasChange(false);
        setPayTypeChoice(DeviceUtil.getPixelFromDip(15));
    }

    /**
     * 显示选择图标，leftMargin为其左边距
     *
     * @param leftMargin
     */
    private void setPayTypeChoice(int leftMargin) {

        // Params exist once createChildViews has added the check mark. The icon becomes a 20dp
        // square with a 15dp right margin; for example, change mode gives 25dp left, 15dp right
        // and 20x20dp.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mSelectedImg.getLayoutParams();
        if (param != null) {
            param.rightMargin = DeviceUtil.getPixelFromDip(15);
            param.leftMargin = leftMargin;
            param.height = DeviceUtil.getPixelFromDip(20);
            param.width = param.height;
            mSelectedImg.requestLayout();
        }
        // Image, alpha 0.9 and visibility are applied even when the params were missing.
        mSelectedImg.setImageResource(R.drawable.pay_business_type_choice_icon);
        mSelectedImg.setAlpha(0.9f);
        mSelectedImg.setVisibility(View.VISIBLE);
    }

    /**
     * 勾选符号更改透明度(传入true表示需要更改透明度)
     *
     * @param selected
     */
    public void setPayTypeChoiceAlpha(boolean selected) {
        // Passing true dims the choice icon to 0.4; false restores the 0.9 that setPayTypeChoice
        // starts with.
        if (selected)
            mSelectedImg.setAlpha(0.4f);
        else
            mSelectedImg.setAlpha(0.9f);
    }

    /**
     * The null check lets this run before createChildViews without effect.
     */
    public void setmPayValueText(CharSequence mPayValueText) {
        if (this.mPayValueText != null) {
            this.mPayValueText.setText(mPayValueText);
        }
    }


    public void setmTagTextVisibility(int isVisibility) {
        if (mTagText != null) {
            mTagText.setVisibility(isVisibility);
        }
    }

    /**
     * Shows the text as a tag with pay_type_title_tag_bg, a 10dp left margin and no top margin,
     * overriding those values if addDiscountTag set them. Bottom margin, padding and text color
     * are left as they are.
     */
    public void setThirdTagText(CharSequence mSubtitle) {
        if (mTagText != null) {
            mTagText.setText(mSubtitle);
            // 重置布局属性
            RelativeLayout.LayoutParams payLp = (RelativeLayout.LayoutParams) mTagText.getLayoutParams();
            mTagText.setBackgroundResource(R.drawable.pay_type_title_tag_bg);
            payLp.leftMargin = DeviceInfoUtil.getPixelFromDip(10);
            payLp.topMargin = DeviceInfoUtil.getPixelFromDip(0);
            mTagText.setGravity(Gravity.CENTER);
            mTagText.setLayoutParams(payLp);
            setmTagTextVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets and shows the right-hand subtitle with no background. Widths are read in a posted
     * runnable because they are only known after layout.
     */
    public void setSubtitle(CharSequence underText) {
        mSubtitle.setText(underText);
        // 清除背景
        mSubtitle.setBackground(null);
        mSubtitle.post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the subtitle sits two levels below a ViewGroup and carries
                // margin layout params.
                ViewGroup parent = (ViewGroup) mSubtitle.getParent().getParent();
                MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSubtitle.getLayoutParams();
                // Available width is the grandparent's width minus the pay name's width minus the
                // subtitle's horizontal margins; for example, 300 - 120 - 8 - 8 gives 164 px,
                // passed with the text and a step of 1 to Views.decreaseFontSize.
                int maxSubtitleWidth = parent.getWidth() - mPayValueText.getWidth() - params.leftMargin - params.rightMargin;
                Views.decreaseFontSize(mSubtitle, underText, 1, maxSubtitleWidth);
            }
        });
        mSubtitle.setVisibility(View.VISIBLE);
    }

    public void setmUnderValueTextVisibility(int isVisibility) {
        if (mUnderValueText != null) {
            mUnderValueText.setVisibility(isVisibility);
        }
    }

    public void setmUnderValueText(CharSequence mUnderValueText) {
        if (this.mUnderValueText != null) {
            this.mUnderValueText.setText(mUnderValueText);
        }
    }

    public boolean getmUnderValueVisibility() {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return mUnderValueText.getVisibility() == View.VISIBLE;
    }

    public void setBalanceValueTextVisibility(int isVisibility) {
        if (mBalanceText != null) {
            mBalanceText.setVisibility(isVisibility);
        }
    }

    public void setBalanceText(CharSequence mBalanceText) {
        if (this.mBalanceText != null) {
            this.mBalanceText.setText(mBalanceText);
        }
    }

    @Override
    public void setLabelWidth(int labelWidth) {
        // Gives the icon column a fixed width and lets the value area take all remaining width
        // through weight 1 with zero base width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT);
        mLableTextParentLayout.setLayoutParams(params);

        LinearLayout.LayoutParams lParam4 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        mRelativeLayout.setLayoutParams(lParam4);
    }

    @Override
    public void setValueGravity(int gravity) {
        // Gravity applies to the children inside the value area, not to the bar itself.
        mRelativeLayout.setGravity(gravity);
    }

    /**
     * Pins the icon column to the top, centered horizontally, and pads it so that an icon of the
     * type's size is centered within the row's minimum height less the bar's own vertical padding.
     * The default pay type uses the default icon size and min height; both dialog types use the
     * shared min height with the third-party or bank icon size.
     */
    public void setIconLayoutType(int type) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLableTextParentLayout.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int iconShow;

        switch (type) {
            case (ICON_TYPE_DEFAULT_PAY_TYPE):
                iconShow = getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_default_icon_size);
                int minHeight = getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_default_min_height) - getPaddingTop() - getPaddingBottom();
                setIconMarginTop(iconShow, minHeight);
                break;
            case (ICON_TYPE_SELECT_DIALOG_TYPE):
                iconShow = getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_third_icon_size);
                setIconMarginTop(iconShow, getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_min_height) - getPaddingTop() - getPaddingBottom());
                break;

            case (ICON_TYPE_SELECT_DIALOG_TYPE_BANK):
                iconShow = getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_bank_icon_size);
                setIconMarginTop(iconShow, getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_min_height) - getPaddingTop() - getPaddingBottom());
                break;
        }

        mLableTextParentLayout.setLayoutParams(params);
    }

    /**
     * Top padding is half the spare height, with integer division rounding down; for example,
     * height 61 and icon 24 give (61 - 24) / 2 = 18.
     */
    protected void setIconMarginTop(int icon_height, int height) {
        int top = (height - icon_height) / 2;

        mLableTextParentLayout.setPadding(0, top, 0, 0);
    }

    /**
     * Builds the remote address as logPath + "pay_ico_bank_" + bankCode + ".png" and loads it
     * asynchronously. On success the bitmap becomes the logo; on failure pay_ico_bank_default is
     * shown.
     */
    public void setBankLogoUrl(final String logPath, String bankCode) {
        String url = logPath + "pay_ico_bank_" + bankCode + ".png";
        CtripImageLoader.getInstance().loadBitmap(url, null, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String s, ImageView imageView) {
            }

            @Override
            public void onLoadingFailed(String s, ImageView imageView, Throwable throwable) {
                setBankLogo(R.drawable.pay_ico_bank_default, null);
            }

            @Override
            public void onLoadingComplete(String s, ImageView imageView, Bitmap bitmap) {
                setBankLogo(R.drawable.pay_ico_bank_default, bitmap);
            }
        });
    }

    /**
     * Clears the label text and uses the bitmap when one is given, else the resource bankLogoId.
     * mutate() keeps the alpha change on this drawable's own state so other users of the same
     * resource are not dimmed; 102 of 255 is 40% opacity for a limited card.
     */
    protected void setBankLogo(int bankLogoId, Bitmap bitmap) {
        if (mLabelText != null) {
            mLabelText.setText("");
            Drawable bankDrawable;
            if (bitmap != null) {
                bankDrawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                bankDrawable = getResources().getDrawable(bankLogoId);
            }
            if (isCardAmountLimited) {
                bankDrawable.mutate().setAlpha(102);
            } else {
                bankDrawable.mutate().setAlpha(255);
            }
            int iconShow;
            // Popup rows get the bank icon size through setPngIcon; other rows go through the
            // inherited setIconDrawable at ICON_HEIGHT_DEFAULT.
            if (fromPopups) {
                iconShow = getResources().getDimensionPixelSize(
                        R.dimen.pay_type_select_item_bank_icon_size);
                setPngIcon(bankDrawable, iconShow, iconShow);
            } else {
                setIconDrawable(bankDrawable, ICON_HEIGHT_DEFAULT, ICON_HEIGHT_DEFAULT);
            }
        }
    }

    /**
     * SVG counterpart of setBankLogo. It uses the bank icon size in popups and ICON_HEIGHT_DEFAULT
     * elsewhere, with alpha 0.5 when the card is limited and 1.0 otherwise.
     */
    public void setPayTypeLogoSvg(int iconSvgImageId, int iconColor, boolean isPayType) {
        if (mLabelText != null) {
            mLabelText.setText("");
            int iconShow;
            if (fromPopups) {
                iconShow = getResources().getDimensionPixelSize(R.dimen.pay_type_select_item_bank_icon_size);
            } else {
                iconShow = ICON_HEIGHT_DEFAULT;
            }
            setSvgIcon(isCardAmountLimited ? 0.5f : 1.0f, iconSvgImageId, iconColor, iconShow, iconShow, isPayType);
        }
    }

    public void setUnionBankTipVisibility(boolean isShow) {
        if (mUnionBankTipView != null) {
            mUnionBankTipView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setUnionBankTipText(String text) {
        if (mUnionBankTipView != null) {
            mUnionBankTipView.setText(text);
        }
    }

    public void setUnionBankTipViewStyle(int appearanceId) {
        if (mUnionBankTipView != null) {
            mUnionBankTipView.setTextAppearance(getContext(), appearanceId);
        }
    }

    /**
     * Shows the limit message and sets the flag. Titles and icons already applied keep their old
     * style until they are set again, for example by refreshView.
     */
    public void setBankCardAmountLimit(String amountLimitStr) {
        cardLimitHint.setVisibility(View.VISIBLE);
        cardLimitHint.setText(amountLimitStr);
        isCardAmountLimited = true;
    }

    public void hideBankCardAmountLimit() {
        cardLimitHint.setVisibility(View.GONE);
        isCardAmountLimited = false;
    }

    /***
     * 切卡产品
     *
     * @param context
     * @param mPayValueTextStr
     */
    public void setSwitchModelStyle(Context context, String mPayValueTextStr) {
        // Dims the icon, label, after-name image, pay name and subtitle to 0.4, moves the message
        // into the under-text line in text_14_333333, and hides the tag. An empty or null message
        // is replaced with pay_system_error_with_third.
        mSvgImageView.setAlpha(0.4f);
        mLabelText.setAlpha(0.4f);
        mSamsungUnionQuickImage.setAlpha(0.4f);


        if (TextUtils.isEmpty(mPayValueTextStr)) {
            mPayValueTextStr = getResources()
                    .getString(R.string.pay_system_error_with_third);
        }
        SpannableString spn = new SpannableString(mPayValueTextStr);
        spn.setSpan(new TextAppearanceSpan(context,
                R.style.text_14_333333), 0,
                spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使用PayUnderTextView
        setmUnderValueText(spn);
        mUnderValueText.setVisibility(View.VISIBLE);
        mUnderValueText.setAlpha(0.4f);
        mTagText.setVisibility(View.GONE);
        mPayValueText.setVisibility(View.VISIBLE);
        //使用CtripTextView
        mPayValueText.setAlpha(0.4f);
        mSubtitle.setAlpha(0.4f);

    }

    public void setUnUseModelStyle(Context context, String mPayValueTextStr) {
        // Passing -1 selects the default pay_text_12_000000 style in setDisabledStyle.
        setDisabledStyle(context, mPayValueTextStr, -1);
    }

    /**
     * 设置不可选Style
     *
     * @param context
     * @param mPayValueTextStr
     */
    public void setDisabledStyle(Context context, String mPayValueTextStr, int appearanceId) {
        // Dims the icon, label, pay name and subtitle to 0.4. A non-empty message goes into the
        // balance line, styled with appearanceId, or with pay_text_12_000000 when appearanceId is
        // negative; an empty or null message hides the balance line. The tag and under-text are
        // hidden in every case.
        mSvgImageView.setAlpha(0.4f);
        mLabelText.setAlpha(0.4f);


        if (TextUtils.isEmpty(mPayValueTextStr)) {
            mBalanceText.setVisibility(View.GONE);
        } else {
            SpannableString spnSubTile = new SpannableString(mPayValueTextStr);
            if (appearanceId < 0) {
                spnSubTile
                        .setSpan(new TextAppearanceSpan(context,
                                R.style.pay_text_12_000000), 0,
                                spnSubTile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spnSubTile
                        .setSpan(new TextAppearanceSpan(context,
                                appearanceId), 0,
                                spnSubTile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setBalanceText(spnSubTile);
            mBalanceText.setVisibility(View.VISIBLE);
            mBalanceText.setAlpha(0.4f);
        }
        mPayValueText.setVisibility(View.VISIBLE);
        mPayValueText.setAlpha(0.4f);
        mTagText.setVisibility(View.GONE);
        mUnderValueText.setVisibility(View.GONE);
        mSubtitle.setAlpha(0.4f);

    }

    /**
     * 显示余额
     *
     * @param titleStr
     * @param balanceValueStr
     * @param balanceValue
     */
    public void setBalanceValueText(String titleStr, String balanceValueStr,
                                    long balanceValue) {
        // Resets the label and pay name to alpha 1 and keeps the balance line at 0.4, undoing a
        // prior disabled style.
        mSvgImageView.setAlpha(255);
        mLabelText.setAlpha(1f);
        mBalanceText.setAlpha(0.4f);
        mPayValueText.setAlpha(1f);

        //余额
        setBalanceValueTextVisibility(View.VISIBLE);
        // titleStr, balanceValueStr and the amount formatted by toDecimalString are concatenated
        // with no separator, and the whole line gets pay_text_12_333333.
        String str = titleStr
                + balanceValueStr + PayAmountUtilsKt.toDecimalString(balanceValue);
        SpannableString spn = new SpannableString(str);
        spn.setSpan(new TextAppearanceSpan(getContext(),
                R.style.pay_text_12_333333), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBalanceText.setText(spn);
    }

    public void setTakeSpendTemporyRaise(FinanceExtendPayWayInformationModel payModel) {
        // Same alpha reset as setBalanceValueText. It then hides the balance line and shows the
        // temporary-raise block with payModel.overDraftText, so payModel must be non-null.
        mSvgImageView.setAlpha(255);
        mLabelText.setAlpha(1f);
        mBalanceText.setAlpha(0.4f);
        mPayValueText.setAlpha(1f);

        //暂时提额
        setBalanceValueTextVisibility(View.GONE);
        mTakeSpendRaiseView.setVisibility(View.VISIBLE);
        mTvTakeSpendRaiseTipView.setText(payModel.overDraftText);
    }

    public void setTakeSpendTemporyRaiseVisibility(int isVisibility) {
        if (mTakeSpendRaiseView != null) {
            mTakeSpendRaiseView.setVisibility(isVisibility);
        }
    }

    /**
     * 设置选中的的记录
     *
     * @param payInfoModel
     */
    public void setSelectPayType(PayInfoModel payInfoModel, PayInfoModel payWayInfoModel) {
        // If either model is null, the check mark is cleared. A matching selectPayType is enough
        // for every value except 2; for 2, both selectCardModel objects must be present and
        // CreditCardUtil.isSamesCardinfoId must accept their cardInfoId values. For example, types
        // 2 and 2 with a missing selectCardModel on one side leave the mark hidden.
        boolean hasSetImg = false;
        if (payInfoModel == null || payWayInfoModel == null) {
            setHasSelected(false);
            return;
        }
        if (payInfoModel.selectPayType == payWayInfoModel.selectPayType) {
            hasSetImg = payInfoModel.selectPayType != 2;

            if (payInfoModel.selectPayType == 2 &&
                    payInfoModel.selectCardModel != null &&
                    payWayInfoModel.selectCardModel != null && CreditCardUtil.isSamesCardinfoId(payInfoModel.selectCardModel.cardInfoId,
                    payWayInfoModel.selectCardModel.cardInfoId, true)) {
                hasSetImg = true;
            }
        }
        setHasSelected(hasSetImg);
    }

    /**
     * Orange 10sp tag with the pay_bank_tag background, 6dp left and 4dp top margins, zero bottom
     * margin and 3dp/1dp padding; these values override those set by setThirdTagText.
     */
    protected void addDiscountTag(String promotionTag) {
        if (mTagText != null) {
            mTagText.setText(promotionTag);
            // 重置布局属性
            mTagText.setTextColor(
                    getResources().getColor(R.color.pay_color_f24c16));

            mTagText.setTextSize(10f);

            RelativeLayout.LayoutParams payLp = (RelativeLayout.LayoutParams) mTagText.getLayoutParams();
            mTagText.setBackgroundResource(R.drawable.pay_bank_tag);
            payLp.leftMargin = DeviceInfoUtil.getPixelFromDip(6);
            payLp.topMargin = DeviceInfoUtil.getPixelFromDip(4);
            payLp.bottomMargin = 0;
            mTagText.setGravity(Gravity.CENTER);

            mTagText.setPadding(DeviceInfoUtil.getPixelFromDip(3),
                    DeviceInfoUtil.getPixelFromDip(1),
                    DeviceInfoUtil.getPixelFromDip(3),
                    DeviceInfoUtil.getPixelFromDip(1));

            mTagText.setLayoutParams(payLp);
            mTagText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置不可选后Alpha设置
     */
    protected void setUnUseStyle() {
        // Dims only views that are currently VISIBLE, so it should run after visibility is
        // settled; a view revealed later keeps its earlier alpha.
        if (mPayValueText != null && mPayValueText.getVisibility() == View.VISIBLE) {
            mPayValueText.setAlpha(0.4f);
        }
        if (mUnderValueText != null && mUnderValueText.getVisibility() == View.VISIBLE) {
            mUnderValueText.setAlpha(0.4f);
        }
        if (mSvgImageView != null && mSvgImageView.getVisibility() == View.VISIBLE) {
            mSvgImageView.setAlpha(0.4f);
        }
    }

    /**
     * Returns at most the first five characters in pay_text_10_ffffff; for example, "ABCDEFG"
     * becomes "ABCDE". Null or empty input returns null.
     */
    protected SpannableString getTagThird(String titleStr) {
        if (!StringUtil.emptyOrNull(titleStr)) {
            if (titleStr.length() > 5) {
                titleStr = titleStr.substring(0, 5);
            }
            SpannableString spn = new SpannableString(titleStr);
            spn.setSpan(new TextAppearanceSpan(getContext(),
                    R.style.pay_text_10_ffffff), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spn;
        }
        return null;
    }

    /**
     * Same as getTagThird, but the cap is seven characters.
     */
    protected SpannableString getTakeSpendTagThird(String titleStr) {
        if (!StringUtil.emptyOrNull(titleStr)) {
            if (titleStr.length() > 7) {
                titleStr = titleStr.substring(0, 7);
            }
            SpannableString spn = new SpannableString(titleStr);
            spn.setSpan(new TextAppearanceSpan(getContext(),
                    R.style.pay_text_10_ffffff), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spn;
        }
        return null;
    }

    protected SpannableString getSubTitleThird(String titleStr) {
        return getSubTitle(titleStr, R.style.pay_text_13_ff6600);
    }

    /**
     * Wraps the whole text in a single appearance span. Null or empty input returns null, which
     * refreshView treats as a signal to hide the under-text.
     */
    protected SpannableString getSubTitle(String titleStr, int appearanceId) {
        if (!StringUtil.emptyOrNull(titleStr)) {
            SpannableString spn = new SpannableString(titleStr);
            spn.setSpan(new TextAppearanceSpan(getContext(),
                    appearanceId), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spn;
        }
        return null;
    }

    /**
     * A null model is ignored. Every style choice here reads isCardAmountLimited, and the logo
     * size reads fromPopups, so both should be set first.
     */
    public void refreshView(BindCardInformationModel bindCardModel, String logPath) {
        if (bindCardModel == null) {
            return;
        }
        setShowSamsungUnionQuick(false);

        // 主标题
        PayCardInfoWarpModel cardInfoWarpModel = new PayCardInfoWarpModel(bindCardModel);
        String cardInfoWarpModelCardName = cardInfoWarpModel.getCardName();
        // 副标题
        String cardNumber = CreditCardUtil.getCardNumToShow(bindCardModel.cardNumber, false);
        SpannableString subTitleText = getSubTitle(cardNumber,
                isCardAmountLimited ? R.style.pay_text_15_000000_a40 : R.style.pay_text_15_000000_a100);
        //当卡被限额时，字体变为不可用状态
        if (isCardAmountLimited) {
            setUnionBankTipViewStyle(R.style.pay_text_14_666666_a40);
        } else {
            setUnionBankTipViewStyle(R.style.pay_text_14_666666);
        }

        // An empty card name hides the whole bar, but the under-text and logo below are still
        // updated.
        if (!StringUtil.emptyOrNull(cardInfoWarpModelCardName)) {
            this.setVisibility(View.VISIBLE);
            SpannableString payValueText = new SpannableString(cardInfoWarpModelCardName);
            if (isCardAmountLimited) {
                payValueText.setSpan(new TextAppearanceSpan(getContext(),
                                R.style.pay_text_17_000000_a40), 0,
                        cardInfoWarpModelCardName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                payValueText
                        .setSpan(new TextAppearanceSpan(getContext(),
                                        R.style.pay_text_17_000000), 0,
                                cardInfoWarpModelCardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setmPayValueText(payValueText);
        } else {
            this.setVisibility(View.GONE);
        }
        if (subTitleText != null) {
            setmUnderValueText(subTitleText);
            setmUnderValueTextVisibility(View.VISIBLE);
        } else {
            setmUnderValueTextVisibility(View.GONE);
        }

        // -1 表示本地没有对应图标，需按地址加载
        int bankCode = BankLogoResolver.INSTANCE.getBankIconResId(bindCardModel.bankcode);
        // Any other id is either a raw SVG resource, tinted with PayLogoHelper's bank color and
        // passed as a ready color value, or a drawable resource shown through setBankLogo.
        if (bankCode == -1) {
            setBankLogoUrl(logPath, bindCardModel.bankcode);
        } else {
            if (BankLogoResolver.INSTANCE.isRawResource(bankCode)) {
                int payColor = PayLogoHelper.getBankColor(bankCode, getContext());
                setPayTypeLogoSvg(bankCode, payColor, true);
            } else {
                setBankLogo(bankCode, null);

            }
        }
    }


    /**
     * @param message
     */
    public void setStageInstruction(String message) {
        // A null or empty message hides the badge; otherwise the badge text is replaced and the
        // badge is shown.
        if (mStageInstructionText != null) {
            if (!TextUtils.isEmpty(message)) {
                mStageInstructionText.setText(message);
                mStageInstructionText.setVisibility(VISIBLE);
            } else {
                hideStageInstruction();
            }
        }
    }

    public void hideStageInstruction() {
        if (mStageInstructionText != null) {
            mStageInstructionText.setVisibility(GONE);
        }
    }

}
