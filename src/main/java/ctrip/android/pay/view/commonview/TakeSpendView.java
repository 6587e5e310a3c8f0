/*
 * Builds the installment payment panel: a grid of stage tiles, a repayment summary, loading and
 * empty states, a free-coupon banner, and two sections inflated later from ViewStubs (installment
 * amount and user protocol). The host calls loading, then showStage or error, and each of these
 * swaps which blocks are visible; showStage passes the stage list on to TakeSpendRecyclerView.
 * setRepayStatement fills the summary and always shows the bottom area. The installment-amount
 * text and rule listener only take effect after initPayInstallmentInfo has inflated its stub. The
 * protocol holder only exists after setPayTakeSpendUserProtocol and then a "NEMO"
 * generateUserProtocol call, and setVisibility is overridden so that holder follows this view's
 * visibility.
 */
package ctrip.android.pay.view.commonview;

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
import ctrip.android.pay.business.image.PayStageCouponUtil;
import ctrip.android.pay.business.amount.AmountTextBuilder;
import ctrip.android.pay.business.takespand.view.TakeSpendRecyclerView;
import ctrip.android.pay.business.viewmodel.StageInfoModel;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.view.card.FreeCouponView;
import ctrip.android.pay.view.viewholder.TakeSpendView2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TakeSpendView extends LinearLayout implements FreeCouponView {

    private LinearLayout titleContainer;
    private TakeSpendRecyclerView stageRecyclerView;
    private TextView refreshButton;
    private RelativeLayout loadingView;
    private RelativeLayout stageLoadingView;
    private PayInfoLoadingView stageLoadingIndicator;
    private LinearLayout emptyView;
    private LottieAnimationView lottieLoadingView;
    /**
     * Called by the refresh button on the empty view; it may stay null, and the click handler
     * checks for that.
     */
    private OnRefreshListener refreshListener;
    private TextView repaymentTitleView;
    private TextView repaymentDetailView;
    private ViewGroup bottomContainer;
    /**
     * Looked up lazily in setFreeCoupon, so it is null until the first coupon is set; loading and
     * error check for null before hiding it.
     */
    private RelativeLayout freeCouponView;
    //协议弹框容器布局
    private ViewStub userProtocolStub;
    /**
     * Created only in initUserProtocol, so it stays null until the protocol stub is inflated;
     * every method that touches it checks for null first.
     */
    private TakeSpendView2 protocolUserNameHolder;
    //协议是否已经提前加载
    private boolean protocolInflated = false;
    private LinearLayout installmentInfoLayout;
    //分期金额信息布局
    private ViewStub installmentAmountStub;
    //分期金额信息父布局
    private ViewGroup installmentAmountView;
    //分期规则文案
    private TextView installmentDescView;
    //分期规则小icon
    private SVGImageView installmentRuleView;
    //阴影
    private ImageView shadowView;

    public TakeSpendView(Context context) {
        this(context, null);
    }

    public TakeSpendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children directly to this view, and
        // initViews relies on that having happened before its lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend, this);
        setOrientation(VERTICAL);

        initViews();
    }

    private void initViews() {

        titleContainer = (LinearLayout) Views.findViewById(this, R.id.pay_ll_take_spend_title_container);
        stageRecyclerView = (TakeSpendRecyclerView) Views.findViewById(this, R.id.gv_take_spend_stage);
        installmentInfoLayout = (LinearLayout) Views.findViewById(this, R.id.pay_installment_info);
        installmentAmountStub = (ViewStub) Views.findViewById(this, R.id.pay_installment_amount_info);
        shadowView = (ImageView) Views.findViewById(this, R.id.pay_installment_shadow);
        emptyView = (LinearLayout) Views.findViewById(this, R.id.ll_empty);
        refreshButton = (TextView) Views.findViewById(this, R.id.tv_refresh);
        loadingView = (RelativeLayout) Views.findViewById(this, R.id.rl_loading);
        stageLoadingView = (RelativeLayout) Views.findViewById(this, R.id.pay_rl_stage_loading);
        stageLoadingIndicator = (PayInfoLoadingView) Views.findViewById(this, R.id.pay_pb_stage_loading);
        lottieLoadingView = (LottieAnimationView) Views.findViewById(this, R.id.lottie_loading);
        repaymentDetailView = (TextView) Views.findViewById(this, R.id.pay_take_spend_repayment_detail);
        repaymentTitleView = (TextView) Views.findViewById(this, R.id.pay_take_spend_repayment_title);
        bottomContainer = (ViewGroup) Views.findViewById(this, R.id.pay_takespend_bottom_container);

        // When the SMS-verify flag is on, the empty and loading views get a white background;
        // otherwise they keep the layout's own background.
        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            emptyView.setBackgroundColor(Color.WHITE);
            loadingView.setBackgroundColor(Color.WHITE);
        }

        // Sets the colour and raw animation for the small stage-change indicator, which
        // loading(true) starts and showStage, error and stopStageChangeLoading stop.
        stageLoadingIndicator.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_34475e), R.raw.pay_take_spend_stage_loading, PayResourcesUtilKt.getColor(R.color.pay_color_34475e), R.raw.pay_take_spend_stage_loading);

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) refreshListener.onRefresh();
            }
        });

        // Keeps the stage grid from taking focus when it is laid out inside this panel.
        stageRecyclerView.setFocusable(false);
    }

    /**
     * Hides the bottom area, the installment-amount section, the protocol stub and the shadow;
     * each step checks for null, so this can run before either stub is inflated.
     */
    public void resetInstallmentView() {
        hidePayTakeSpendBottomView();
        hidePayInstallmentAmountInfoView();
        hidePayTakeSpendUserProtocol();
        hideShadowView();
    }

    //隐藏底部区域
    public void hidePayTakeSpendBottomView() {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    //显示底部区域
    public void showPayTakeSpendBottomView() {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    //隐藏阴影
    public void hideShadowView() {
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }

    //显示阴影
    public void showShadowView() {
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the amount section at most once, because the installmentAmountView null check makes
     * later calls do nothing. After inflation a ViewStub passes setVisibility on to the inflated
     * view, so hiding the stub here hides the new layout, and the show and hide methods keep
     * working through the stub reference.
     */
    public void initPayInstallmentInfo() {
        if (installmentAmountView == null) {
            if (installmentAmountStub != null) {
                installmentAmountView = (ViewGroup) installmentAmountStub.inflate();
                installmentDescView = (TextView) installmentAmountView.findViewById(R.id.pay_installment_amount_description);
                installmentRuleView = (SVGImageView) installmentAmountView.findViewById(R.id.pay_installment_amount_rule);
                installmentAmountStub.setVisibility(View.GONE);
            }
        }
    }

    //隐藏信用金额信息布局
    public void hidePayInstallmentAmountInfoView() {
        if (installmentAmountStub != null)
            installmentAmountStub.setVisibility(View.GONE);
    }

    //显示信用金额信息布局
    public void showPayInstallmentAmountInfoView() {
        // Call initPayInstallmentInfo first: ViewStub inflates itself when made visible, but only
        // initPayInstallmentInfo fills installmentDescView and installmentRuleView, so without it
        // the rule text and rule listener are skipped.
        if (installmentAmountStub != null)
            installmentAmountStub.setVisibility(View.VISIBLE);
    }

    //为信用分期文案添加规则点击监听
    public void setInstallmentRuleListener(final OnClickListener ruleListener) {
        if (installmentRuleView != null)
            installmentRuleView.setOnClickListener(ruleListener);
    }

    //设置信用分期文案内容
    public void setPayInstallemtRule(CharSequence rule) {
        if (installmentDescView != null)
            installmentDescView.setText(rule);
    }

    //根据stageInfo更新还款计划
    public void setRepayStatement(StageInfoWarpModel stageInfo) {
        //底部区域必现展示
        showPayTakeSpendBottomView();
        // With no stage, the summary shows fixed resource strings: a grey title and a 14sp
        // total-amount line.
        if (stageInfo == null) {
            SpannableString title = new CharsHelper.SpanBuilder(PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_take_spend_have_no_stage_statement))
                    .foregroundColorSpanFrom(PayResourcesUtilKt.getColor(R.color.pay_color_666666))
                    .build();
            repaymentTitleView.setText(title);

            SpannableString content = new CharsHelper.SpanBuilder(PayResourcesUtilKt.getString(ctrip.android.pay.light.R.string.pay_take_spend_repay_total_amount))
                    .appearanceSpanFrom(R.style.pay_text_14_333333)
                    .build();

            repaymentDetailView.setText(content);
        } else {

            // The array returned for repayDesc must hold at least three entries. Entry 0 becomes
            // the grey title, entry 1 a 16sp dark run and entry 2 a 12sp grey run after it; for
            // example, parts A, B and C give title A and detail "BC" in two styles.
            String[] forms = PayStageCouponUtil.splitAmpersandParams(stageInfo.repayDesc);
            SpannableString title = new CharsHelper.SpanBuilder(forms[0])
                    .foregroundColorSpanFrom(PayResourcesUtilKt.getColor(R.color.pay_color_666666))
                    .build();
            repaymentTitleView.setText(title);

            SpannableStringBuilder content = new CharsHelper.MultiSpanBuilder()
                    .appendAppearance(forms[1], ctrip.android.pay.business.R.style.pay_16_222222)
                    .appendAppearance(forms[2], R.style.pay_text_12_666666)
                    .build();
            repaymentDetailView.setText(content);
        }
    }

    /**
     * Ends both loading states (the full-panel one and the stage-change one), hides the empty view
     * and shows the grid, info and title before handing over the list. It does not touch the
     * free-coupon view or the grid's parent.
     */
    public void showStage(List<StageInfoWarpModel> stages) {

        loadingView.setVisibility(View.GONE);
        stageLoadingView.setVisibility(View.GONE);
        stageLoadingIndicator.stopLoading();
        emptyView.setVisibility(View.GONE);
        stageRecyclerView.setVisibility(View.VISIBLE);
        installmentInfoLayout.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);

        lottieLoadingView.cancelAnimation();

        stageRecyclerView.setData(stages);
    }

    public void stopStageChangeLoading() {
        // Guarded, so it can be called when the layout lacks these views.
        if (stageLoadingView == null || stageLoadingIndicator == null) {
            return;
        }
        stageLoadingView.setVisibility(View.GONE);
        stageLoadingIndicator.stopLoading();
    }

    public TakeSpendRecyclerView getTakeSpendGridView() {
        return stageRecyclerView;
    }

    @Override
    public View getFreeCouponView() {
        return freeCouponView;
    }

    /**
     * false gives a full-panel load: the content is hidden and the lottie animation plays. true
     * only lays the small stage indicator over the grid that is already shown. In both cases the
     * protocol holder is hidden.
     */
    public void loading(boolean forMeglichange) {

        if (!forMeglichange) {
            titleContainer.setVisibility(View.GONE);
            stageRecyclerView.setVisibility(View.GONE);
            installmentInfoLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            hideProtocolAndUserName();

            ((View) stageRecyclerView.getParent()).setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            if (freeCouponView != null) {
                freeCouponView.setVisibility(View.GONE);
            }
            // Resetting progress to 0 restarts the animation from its first frame rather than from
            // where an earlier run stopped.
            lottieLoadingView.setProgress(0);
            lottieLoadingView.playAnimation();
        } else {
            hideProtocolAndUserName();
            stageLoadingView.setVisibility(View.VISIBLE);
            stageLoadingIndicator.startLoading();
        }

    }

    /**
     * Shows the empty view, whose refresh button calls OnRefreshListener, and clears every loading
     * state and the grid.
     */
    public void error() {

        hideProtocolAndUserName();

        titleContainer.setVisibility(View.GONE);
        stageRecyclerView.setVisibility(View.GONE);
        installmentInfoLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        stageLoadingView.setVisibility(View.GONE);
        stageLoadingIndicator.stopLoading();
        ((View) stageRecyclerView.getParent()).setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        if (freeCouponView != null) {
            freeCouponView.setVisibility(View.GONE);
        }
        lottieLoadingView.cancelAnimation();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshListener {

        void onRefresh();
    }

    /**
     * Looks up the coupon module once and then reuses it; each call makes it visible, replaces its
     * click listener and sets the title and statement texts, which may be null.
     */
    @Override
    public void setFreeCoupon(@Nullable CharSequence topText, @Nullable CharSequence bottomText, @Nullable String topTextColor, @Nullable String bottomTextColor, @Nullable OnClickListener clickListener, @Nullable OnClickListener closeListener, Boolean showPrivilegeCloseButton) {
        if (freeCouponView == null) {
            freeCouponView = (RelativeLayout) Views.findViewById(this, R.id.rl_pay_take_spend_free_coupon_module);
        }
        freeCouponView.setVisibility(VISIBLE);
        freeCouponView.setOnClickListener(clickListener);
        TextView freeCouponTitle = (TextView) Views.findViewById(freeCouponView, R.id.tv_pay_take_spend_free_interest_title);
        freeCouponTitle.setText(topText);

        TextView freeCouponStatement = (TextView) Views.findViewById(freeCouponView, R.id.tv_pay_take_spend_free_interest_statement);
        freeCouponStatement.setText(bottomText);
    }

    public void hideBubbleView() {
        if (protocolUserNameHolder != null) {
            protocolUserNameHolder.hideTips();
        }
    }

    /**
     * GONE hides the protocol holder; VISIBLE shows it again only once the protocol stub has been
     * inflated; INVISIBLE leaves the holder unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE && protocolUserNameHolder != null) {
            protocolUserNameHolder.hideView();
        } else if (protocolInflated && visibility == VISIBLE && protocolUserNameHolder != null) {
            protocolUserNameHolder.showView();
        }
    }

    public void updateUserName(String userName) {
        if (protocolUserNameHolder != null) {
            protocolUserNameHolder.setAccountText(userName);
        }
    }

    public void hideProtocolAndUserName() {
        if (protocolUserNameHolder != null) {
            protocolUserNameHolder.hideView();
        }
    }

    public void showProtocolAndUserName() {
        if (protocolUserNameHolder != null) {
            protocolUserNameHolder.showView();
        }
    }

    public void setPayTakeSpendUserProtocol(View viewStub) {
        // Views that are not ViewStubs are ignored and leave any stub set earlier in place.
        if (viewStub instanceof ViewStub) {
            userProtocolStub = (ViewStub) viewStub;
        }
    }

    //隐藏协议展示布局
    public void hidePayTakeSpendUserProtocol() {
        if (userProtocolStub != null)
            userProtocolStub.setVisibility(View.GONE);
    }

    public void generateUserProtocol(final StageInfoModel stageModel) {
        // Only a model whose realSource is "NEMO" shows the protocol. Every call, including one
        // with a null model, resets the shared AmountTextBuilder singleton's NEMO flag, so the
        // last call decides that flag app-wide.
        if (stageModel != null && "NEMO".equals(stageModel.realSource)) {
            if (userProtocolStub != null) {
                initUserProtocol(stageModel.payPhone);
                userProtocolStub.setVisibility(View.VISIBLE);
            }
            AmountTextBuilder.Companion.getInstance().setNemoSource(true);
        } else {
            AmountTextBuilder.Companion.getInstance().setNemoSource(false);
        }
    }

    private void initUserProtocol(String payPhone) {
        // Inflates at most once. The inflate listener runs during inflate(), so protocolInflated
        // is already true when the holder is built, and a payPhone passed on later calls is not
        // used.
        if (!protocolInflated && userProtocolStub != null) {
            userProtocolStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    protocolInflated = true;
                }
            });
            View protocolInflateView = userProtocolStub.inflate();
            if (protocolInflateView != null) {
                protocolUserNameHolder = new TakeSpendView2(protocolInflateView, getContext(), payPhone);
            }
        }
    }
}
