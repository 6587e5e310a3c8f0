/*
 * Fills the top panel of the take-spend activation page: the constructor inflates a fixed layout
 * into this vertical LinearLayout, and each setter finds a child by id and sets its text,
 * visibility or click handler. The inflate must happen before any setter, because every lookup
 * searches the inflated children. Some children are found once and cached in fields, and others
 * are looked up on each call. setStaging records the chosen stage for getSelectedStage, and the
 * nested Builder assembles the styled or clickable text that setAgreementDesc shows.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.business.discount.FirstOrderDiscountTip;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.component.NoLineClickSpan;
import ctrip.android.pay.view.iview.IFreeCouponView;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.Nullable;

/**
 * 顶部展示的模块，包括余额、支付方式、hint三部分
 */
public class TakeSpendActivationView extends LinearLayout implements IFreeCouponView {

    /**
     * Cached on the first setBalanceText call; if the id is absent it stays null and the text is
     * dropped.
     */
    private TextView balanceView;
    private TextView stagingView;
    /**
     * Set on the first setFreeCoupon call; until then getFreeCouponView returns null.
     */
    private RelativeLayout freeCouponLayout;
    private TextView agreementDescView;
    /**
     * Last non-null model passed to setStaging; null before any such call.
     */
    private StageInfoWarpModel selectedStage;

    public TakeSpendActivationView(Context context) {
        this(context, null);
    }

    public TakeSpendActivationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendActivationView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend_activation, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        applyRootBackground();
    }

    private void applyRootBackground() {
        View root = Views.findViewById(this, R.id.pay_take_spend_active_root);
        if (root != null) {
            setBackgroundWithRetry(root, true);
        }
    }

    /**
     * Tries the background once more after an OutOfMemoryError: the first call passes retry true,
     * and on that error it requests a GC and calls itself with retry false, so there is at most
     * one extra attempt. Any other Throwable, or a second failure, is logged with the failed tag
     * and swallowed, and the background stays unset.
     */
    private void setBackgroundWithRetry(View root, boolean retry) {
        /**
         * o_pay_setbackground_error_retry
         * o_pay_setbackground_error_retry_failed
         */
        try {
            root.setBackgroundResource(R.drawable.pay_take_spend_active_bg);
        } catch (Throwable error) {
            // 内存不足时先GC，再重试一次
            if (retry && error instanceof OutOfMemoryError) {
                System.gc();
                setBackgroundWithRetry(root, false);
                // This tag is logged after the retry returns, whether or not it worked; a failed
                // retry has already logged the failed tag inside the nested call.
                PayLogUtil.logExceptionWithTag(error, "o_pay_setbackground_error_retry");
            } else {
                PayLogUtil.logExceptionWithTag(error, "o_pay_setbackground_error_retry_failed");
            }
        }
    }

    public void setBalanceText(CharSequence text) {
        if (balanceView == null) {
            balanceView = Views.findViewById(this, R.id.tv_balance_number);
        }
        if (balanceView != null) {
            balanceView.setText(text);
        }
    }

    /**
     * The click handler is bound even when stageTitle is null and setStaging returns early; the
     * wrapper forwards each click to listener.
     */
    public void setStaging(StageInfoWarpModel stageTitle, final View.OnClickListener listener) {
        setStaging(stageTitle);
        View stageRoot = Views.findViewById(this, R.id.pay_takespend_staging_root);
        if (stageRoot != null) {
            stageRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
    }

    /**
     * A null model is ignored, so the earlier text and selectedStage stay. When stage information
     * is present, its stageCount also goes to the shared FirstOrderDiscountTip instance.
     */
    public void setStaging(StageInfoWarpModel stageTitle) {
        if (stageTitle == null) return;
        if (stageTitle.mStageInformationModel != null) {
            FirstOrderDiscountTip.instance.get().setStageCount(stageTitle.mStageInformationModel.stageCount);
        }
        this.selectedStage = stageTitle;
        if (stagingView == null) {
            stagingView = Views.findViewById(this, R.id.pay_takespend_staging);
        }

        stagingView.setText(stageTitle.getTitleText());
    }

    /**
     * LinkMovementMethod is set when the view is first found; it routes taps on the text to the
     * click spans that Builder.appendClickable adds, and without it those spans would not respond.
     */
    public void setAgreementDesc(Builder desc) {
        if (agreementDescView == null) {
            agreementDescView = Views.findViewById(this, R.id.tv_agreement_desc);
            agreementDescView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        agreementDescView.setText(desc.build());

    }

    public void setMarketingText(String marketingText) {
        TextView markingTextView = Views.findViewById(this, R.id.pay_take_spend_marking_text_view);
        if (markingTextView != null) {
            markingTextView.setText(marketingText);
        }
    }

    /**
     * Blank input hides the line and other input shows it, so a previous value never stays visible
     * after a blank one.
     */
    public void setCouldStageText(String couldBeStage) {
        TextView couldStageTextView = Views.findViewById(this, R.id.pay_take_spend_could_be_stage);
        if (couldStageTextView != null) {
            if (StringUtil.isBlank(couldBeStage)) {
                couldStageTextView.setVisibility(GONE);
            } else {
                couldStageTextView.setText(couldBeStage);
                couldStageTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setTitleText(CharSequence text) {
        TextView titleTextView = Views.findViewById(this, R.id.pay_take_spend_title);
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    @Override
    public View getFreeCouponView() {
        return freeCouponLayout;
    }

    public StageInfoWarpModel getSelectedStage() {
        return selectedStage;
    }

    /**
     * 设置免息券模块
     *
     * @param couponTitle     ：免息券title
     * @param couponTitleText ：免息券标注语
     * @param onClickListener ：模块点击事件
     */
    @Override
    public void setFreeCoupon(@Nullable CharSequence couponTitle, @Nullable CharSequence couponTitleText, @Nullable String buttonText, @Nullable String stageInterest, @Nullable final View.OnClickListener onClickListener, @Nullable View.OnClickListener onCloseListener, Boolean enable) {
        // The layout is made visible on every call, and the click handler replaces any earlier
        // one, even with null.
        if (freeCouponLayout == null) {
            freeCouponLayout = Views.findViewById(this, R.id.rl_pay_take_spend_activation_free_coupon_module);
        }

        freeCouponLayout.setVisibility(View.VISIBLE);
        freeCouponLayout.setOnClickListener(onClickListener);
        TextView title = Views.findViewById(freeCouponLayout, R.id.tv_pay_take_spend_free_interest_title);
        title.setText(couponTitle);
        TextView couponText = Views.findViewById(freeCouponLayout, R.id.tv_pay_take_spend_free_interest_statement);
        couponText.setText(couponTitleText);
    }

    /**
     * Joins text pieces in call order, and each piece can carry a click span and an appearance
     * span over its full length. Example: append("Agree ") then appendClickable("terms", style, l)
     * gives "Agree terms" with both spans on characters 6 to 11.
     */
    public static class Builder {

        private SpannableStringBuilder builder;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.builder = new SpannableStringBuilder();
        }

        public Builder append(CharSequence string) {
            return appendStyled(string, 0);
        }

        /**
         * A style of 0 or less adds no appearance span; append relies on this by passing 0.
         */
        public Builder appendStyled(CharSequence string, int style) {
            return appendClickable(string, style, null);
        }

        public Builder appendClickable(CharSequence string, int style, OnClickListener listener) {
            SpannableString str;
            str = new SpannableString(string);
            if (listener != null) {
                NoLineClickSpan clickSpan = new NoLineClickSpan(listener);
                str.setSpan(clickSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style > 0) {
                str.setSpan(new TextAppearanceSpan(context, style), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(str);
            return this;
        }

        /**
         * Returns the builder itself, not a snapshot, so appends made after build also change the
         * text already handed out.
         */
        public CharSequence build() {
            return builder;
        }

    }
}
