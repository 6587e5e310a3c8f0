/*
 * Builds the installment-plan panel of the payment page and switches it between loading, error and
 * content states. One layout is inflated at construction; init caches its child views and hides
 * the title, divider, empty and loading views, and the take-spend flag decides which extra
 * sections start hidden. The amount-info and deduction sections live in ViewStubs that are
 * inflated only when their init methods are called, so their setters do nothing before then.
 * loading, error and showStage each set the visibility of the same group of views, and refresh and
 * rule-tip taps go out through OnRefreshListener.
 */
package ctrip.android.pay.business.takespand.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.takespand.iview.ITakeSpendCouponView;
import ctrip.android.pay.business.takespand.viewholder.TakeSpendUserProtocolViewHolder;
import ctrip.android.pay.business.utils.TakeSpendUtils;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PayInstallmentView extends LinearLayout implements ITakeSpendCouponView {

    private LinearLayout llTakeSpendTitle;
    private TakeSpendRecyclerView gridTakeSpend;
    private View mPayDividerView;

    /**
     * The stub fields are set in init; the matching view fields are filled only when
     * initPayInstallmentInfo or initPayDeductionInfo inflates the stub.
     */
    private ViewStub mPayInstallmentAmountInfo;
    private ViewGroup mPayInstallmentAmountInfoView;
    private TextView mPayInstallmentAmountDesc;
    private SVGImageView mPayInstallmentRule;

    private ViewStub mPayInstallmentDeduction;
    private ViewGroup mPayInstallmentDeductionView;
    private TextView mDeductionTipView;
    private TextView mDeductionAmountView;
    private SVGImageView mDeductionImageView;

    private ImageView mPayInstallmentShadow;

    private LinearLayout llEmpty, mPayInstallmentInfo;
    private TextView tvRefresh;
    private RelativeLayout rlLoading;

    private OnRefreshListener onRefreshListener;

    private RelativeLayout rlFreeCoupon;  //for free interest coupon

    private TextView mRepayDetail;
    private TextView mRepayTitle;
    private ViewGroup mPayTakeSpendBottomView;

    private View mPayTakeSpendUserProtocolView;
    /**
     * Only the (Context, boolean) constructor sets this; the other constructors keep false.
     */
    private boolean mIsTakeSpend = false;

    private RelativeLayout rlStageLoading;
    private PayInfoLoadingView payInfoLoadingView;
    private LottieAnimationView lottieLoading;

    private TakeSpendUserProtocolViewHolder mUserProtocolViewHolder;

    public PayInstallmentView(Context context) {
        this(context, null);
    }

    public PayInstallmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayInstallmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPayInstallmentView();
    }

    /**
     * The flag is assigned before initPayInstallmentView because init branches on it to pick the
     * hidden sections.
     */
    public PayInstallmentView(Context context, boolean isTakeSpend) {
        super(context, null, 0);
        mIsTakeSpend = isTakeSpend;
        initPayInstallmentView();
    }

    /**
     * Inflates with this view as parent so the layout's children attach directly to it, then
     * caches them through init.
     */
    private void initPayInstallmentView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend, this);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        llTakeSpendTitle = Views.findViewById(this, R.id.pay_ll_take_spend_title_container);
        mPayDividerView = Views.findViewById(this, R.id.pay_take_spend_title_container_divider);
        gridTakeSpend = Views.findViewById(this, R.id.gv_take_spend_stage);
        mPayInstallmentInfo = Views.findViewById(this, R.id.pay_installment_info);
        mPayInstallmentAmountInfo = Views.findViewById(this, R.id.pay_installment_amount_info);
        mPayInstallmentShadow = Views.findViewById(this, R.id.pay_installment_shadow);
        llEmpty = Views.findViewById(this, R.id.ll_empty);
        tvRefresh = Views.findViewById(this, R.id.tv_refresh);
        rlLoading = Views.findViewById(this, R.id.rl_loading);
        rlStageLoading = Views.findViewById(this, R.id.pay_rl_stage_loading);
        payInfoLoadingView = Views.findViewById(this, R.id.pay_pb_stage_loading);
        lottieLoading = Views.findViewById(this, R.id.lottie_loading);
        mRepayDetail = Views.findViewById(this, R.id.pay_take_spend_repayment_detail);
        mRepayTitle = Views.findViewById(this, R.id.pay_take_spend_repayment_title);


        mPayTakeSpendBottomView = Views.findViewById(this, R.id.pay_takespend_bottom_container);
        mPayInstallmentDeduction = Views.findViewById(this, R.id.pay_installment_top_des);

        // Empty and loading views get white backgrounds only when the take-spend SMS feature is
        // enabled and this is a take-spend panel.
        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            if (mIsTakeSpend) {
                llEmpty.setBackgroundColor(Color.WHITE);
                rlLoading.setBackgroundColor(Color.WHITE);
            }
        }

        llTakeSpendTitle.setVisibility(GONE);
        mPayDividerView.setVisibility(GONE);
        llEmpty.setVisibility(GONE);
        rlLoading.setVisibility(GONE);
        // The same colour and raw animation are given for both resource pairs the loading view
        // accepts.
        payInfoLoadingView.setResource(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_34475e), R.raw.pay_take_spend_stage_loading,
                PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_34475e), R.raw.pay_take_spend_stage_loading);
        // The refresh link in the empty state forwards to onRefresh; taps before a listener is set
        // are ignored.
        tvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        gridTakeSpend.setFocusable(false);

        // Take-spend panels hide the amount info and shadow; other panels hide the take-spend
        // bottom area and user protocol.
        if (mIsTakeSpend) {
            hidePayInstallmentAmountInfoView();
            hideShadowView();
        } else {
            hidePayTakeSpendBottomView();
            hidePayTakeSpendUserProtocol();
        }
    }

    public void hidePayTakeSpendBottomView() {
        if (mPayTakeSpendBottomView != null) {
            mPayTakeSpendBottomView.setVisibility(GONE);
        }
    }

    public void showPayTakeSpendBottomView() {
        if (mPayTakeSpendBottomView != null) {
            mPayTakeSpendBottomView.setVisibility(VISIBLE);
        }
    }

    public void hideShadowView() {
        if (mPayInstallmentShadow != null) {
            mPayInstallmentShadow.setVisibility(GONE);
        }
    }

    public void showShadowView() {
        if (mPayInstallmentShadow != null) {
            mPayInstallmentShadow.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflates the amount-info stub once; the null check on the inflated view prevents a second
     * inflate. The section stays hidden until showPayInstallmentAmountInfoView, because after
     * inflation a ViewStub applies visibility changes to the view it inflated, which the show and
     * hide methods rely on.
     */
    public void initPayInstallmentInfo() {
        if (mPayInstallmentAmountInfoView == null) {
            if (mPayInstallmentAmountInfo != null) {
                mPayInstallmentAmountInfoView = (ViewGroup) mPayInstallmentAmountInfo.inflate();
                mPayInstallmentAmountDesc = mPayInstallmentAmountInfoView.findViewById(R.id.pay_installment_amount_description);
                mPayInstallmentRule = mPayInstallmentAmountInfoView.findViewById(R.id.pay_installment_amount_rule);
                mPayInstallmentAmountInfo.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflates the deduction stub once and wires its rule icon to clickTateTip. Until this runs,
     * the deduction setters and hiders find null views and do nothing.
     */
    public void initPayDeductionInfo() {
        if (mPayInstallmentDeductionView == null) {
            ViewGroup deductionView = (ViewGroup) mPayInstallmentDeduction.inflate();
            mPayInstallmentDeductionView = deductionView;
            LinearLayout secondLayout = deductionView.findViewById(R.id.pay_des_about_install);

            mDeductionTipView = deductionView.findViewById(R.id.pay_des_about_deduction);
            // Amount and icon sit inside the nested pay_des_about_install layout, so they are
            // looked up from it rather than from the root.
            mDeductionAmountView = secondLayout.findViewById(R.id.pay_des_about_amount);
            mDeductionImageView = secondLayout.findViewById(R.id.fast_pay_take_spend_rule_icon);
            mDeductionImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRefreshListener != null) {
                        onRefreshListener.clickTateTip();
                    }
                }
            });
        }
    }

    public void setDeductionAmount(CharSequence amount) {
        if (mDeductionAmountView != null) {
            mDeductionAmountView.setText(amount);
            mDeductionAmountView.setVisibility(VISIBLE);
        }
    }

    public void hideDeductionAmount() {
        if (mDeductionAmountView != null) {
            mDeductionAmountView.setVisibility(GONE);
        }
    }

    public void showDeductionImageView(boolean show) {
        if (mDeductionImageView != null) {
            mDeductionImageView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setDeductionTip(CharSequence tip) {
        if (mDeductionTipView != null) {
            mDeductionTipView.setText(tip);
            mDeductionTipView.setVisibility(VISIBLE);
        }
    }

    public void hideDeductionTip() {
        if (mDeductionTipView != null) {
            mDeductionTipView.setVisibility(GONE);
        }
    }

    public void hidePayInstallmentAmountInfoView() {
        if (mPayInstallmentAmountInfo != null) {
            mPayInstallmentAmountInfo.setVisibility(GONE);
        }
    }

    public void showPayInstallmentAmountInfoView() {
        if (mPayInstallmentAmountInfo != null) {
            mPayInstallmentAmountInfo.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes effect only after initPayInstallmentInfo has inflated the rule icon.
     */
    public void setInstallmentRuleListener(OnClickListener listener) {
        if (mPayInstallmentRule != null) {
            mPayInstallmentRule.setOnClickListener(listener);
        }
    }

    public void setPayInstallemtRule(CharSequence rule) {
        if (mPayInstallmentAmountDesc != null) {
            mPayInstallmentAmountDesc.setText(rule);
            mPayInstallmentAmountDesc.setVisibility(VISIBLE);
        }
    }

    public void hidePayInstallemtRule() {
        if (mPayInstallmentAmountDesc != null) {
            mPayInstallmentAmountDesc.setVisibility(GONE);
        }
    }

    /**
     * Also reveals the bottom area. A null model shows the resource placeholders: a bold
     * no-statement message and the total-amount title. Otherwise repayDesc is split and entries 0,
     * 1 and 2 become the grey title, the amount and a smaller note, so the split must return at
     * least three entries.
     */
    public void setRepayStatement(StageInfoWarpModel modelInstallDetail) {
        showPayTakeSpendBottomView();
        SpannableString repayDetail;
        SpannableString repayTitle;
        if (modelInstallDetail == null) {
            repayDetail = new CharsHelper
                    .SpanBuilder(PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_have_no_stage_statement))
                    .appearanceSpanFrom(R.style.pay_text_14_333333_bold)
                    .build();
            mRepayDetail.setText(repayDetail);

            repayTitle = new CharsHelper
                    .SpanBuilder(PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_repay_total_amount))
                    .appearanceSpanFrom(R.style.pay_text_14_333333)
                    .build();
            mRepayTitle.setText(repayTitle);
        } else {
            String[] strings = TakeSpendUtils.splitRepaymentText(modelInstallDetail.repayDesc);
            repayTitle = new CharsHelper
                    .SpanBuilder(strings[0])
                    .foregroundColorSpanFrom(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_666666))
                    .build();
            mRepayTitle.setText(repayTitle);

            SpannableStringBuilder spannableStringBuilder = new CharsHelper.MultiSpanBuilder()
                    .appendAppearance(strings[1], R.style.pay_16_222222)
                    .appendAppearance(strings[2], R.style.pay_text_12_666666)
                    .build();
            mRepayDetail.setText(spannableStringBuilder);
        }
    }

    /**
     * Clears both loaders, the Lottie animation and the empty state before showing the grid, title
     * and info, so it ends either loading mode or the error state; the data goes to the grid last.
     */
    public void showStage(List<StageInfoWarpModel> stages) {
        rlLoading.setVisibility(GONE);
        rlStageLoading.setVisibility(GONE);
        payInfoLoadingView.stopLoading();
        llEmpty.setVisibility(GONE);
        gridTakeSpend.setVisibility(VISIBLE);
        mPayInstallmentInfo.setVisibility(VISIBLE);
        llTakeSpendTitle.setVisibility(VISIBLE);
        mPayDividerView.setVisibility(VISIBLE);
        lottieLoading.cancelAnimation();
        gridTakeSpend.setData(stages);
    }

    /**
     * Ends only the in-place stage loader started by loading(true), leaving the grid and the full
     * loader as they are.
     */
    public void stopStageChangeLoading() {
        if (rlStageLoading == null || payInfoLoadingView == null) {
            return;
        }

        rlStageLoading.setVisibility(View.GONE);
        payInfoLoadingView.stopLoading();
    }

    public TakeSpendRecyclerView getTakeSpendGridView() {
        return gridTakeSpend;
    }

    /**
     * Null until setFreeCoupon first runs, since the coupon view is only looked up there.
     */
    @Override
    public View getFreeCouponView() {
        return rlFreeCoupon;
    }

    /**
     * With false, full loading hides the title, divider, grid, info, empty view and coupon, keeps
     * the grid's parent visible, and shows the Lottie loader. With true, the stage loader is laid
     * over the current content and only the protocol is hidden.
     */
    public void loading(boolean isBigLoading) {
        if (!isBigLoading) {
            llTakeSpendTitle.setVisibility(GONE);
            mPayDividerView.setVisibility(GONE);
            gridTakeSpend.setVisibility(GONE);
            mPayInstallmentInfo.setVisibility(GONE);
            llEmpty.setVisibility(GONE);
            hideProtocolAndUserName();
            ((View) gridTakeSpend.getParent()).setVisibility(View.VISIBLE);
            rlLoading.setVisibility(VISIBLE);

            if (rlFreeCoupon != null) {
                rlFreeCoupon.setVisibility(View.GONE);
            }

            // Resetting progress first makes each call replay the animation from the start.
            lottieLoading.setProgress(0.0f);
            lottieLoading.playAnimation();

        } else {
            hideProtocolAndUserName();
            rlStageLoading.setVisibility(VISIBLE);
            payInfoLoadingView.startLoading();
        }
    }

    /**
     * Hides the content, both loaders, the deduction texts and icon, the coupon and the rule text,
     * keeps the grid's parent visible, then shows the empty view whose refresh link calls
     * onRefresh.
     */
    public void error() {
        hideProtocolAndUserName();
        hideDeductionAmount();
        hideDeductionTip();
        showDeductionImageView(false);
        llTakeSpendTitle.setVisibility(GONE);
        mPayDividerView.setVisibility(GONE);
        gridTakeSpend.setVisibility(GONE);
        mPayInstallmentInfo.setVisibility(GONE);
        rlLoading.setVisibility(GONE);
        rlStageLoading.setVisibility(GONE);
        payInfoLoadingView.stopLoading();
        ((View) gridTakeSpend.getParent()).setVisibility(View.VISIBLE);
        llEmpty.setVisibility(VISIBLE);
        if (rlFreeCoupon != null) {
            rlFreeCoupon.setVisibility(View.GONE);
        }
        hidePayInstallemtRule();
        lottieLoading.cancelAnimation();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.onRefreshListener = l;
    }

    /**
     * Looks up the coupon view on the first call, shows it, sets the click listener on the whole
     * row and fills the title and statement; a null text clears that field.
     */
    @Override
    public void setFreeCoupon(@Nullable CharSequence titleText, @Nullable CharSequence statementText, @Nullable String imageUri, @Nullable String brandImageUri,
                              @Nullable OnClickListener clickActionListener, @Nullable OnClickListener onUserProtocolClickedListener, Boolean isCardPay) {
        if (rlFreeCoupon == null) {
            rlFreeCoupon = Views.findViewById(this, R.id.rl_pay_take_spend_free_coupon_module);
        }
        rlFreeCoupon.setVisibility(View.VISIBLE);
        rlFreeCoupon.setOnClickListener(clickActionListener);
        TextView tvFreeInterestTitle = Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_title);
        tvFreeInterestTitle.setText(titleText);
        TextView tvFreeInterestStatement = Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_statement);
        tvFreeInterestStatement.setText(statementText);
    }

    public void hideProtocolAndUserName() {
        if (mUserProtocolViewHolder != null) {
            mUserProtocolViewHolder.hideProtocolAndUserName();
        }
    }

    public void hidePayTakeSpendUserProtocol() {
        if (mPayTakeSpendUserProtocolView != null) {
            mPayTakeSpendUserProtocolView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors GONE and VISIBLE onto the protocol holder; INVISIBLE changes only this view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            if(mUserProtocolViewHolder != null) {
                mUserProtocolViewHolder.hideProtocolAndUserName();
            }
        } else if (visibility == View.VISIBLE) {
            if(mUserProtocolViewHolder != null) {
                mUserProtocolViewHolder.showProtocolAndUserName();
            }
        }
    }

    /**
     * onRefresh comes from the empty-state refresh link, clickTateTip from the deduction rule
     * icon.
     */
    public interface OnRefreshListener {

        public void onRefresh();

        public void clickTateTip();
    }
}
