/*
 * Shows a panel that lists installment options for a payment, with the amount above them and
 * submit, info and cancel controls. The host creates it through newInstance, attaches an
 * OnOperateListener and an optional delegate, then pushes data with setPayAmount and setStageData.
 * Both setters return without effect until onViewCreated has looked up the views. Tapping a row
 * marks it as the only checked row and reports its model to the listener, and the buttons forward
 * their clicks to the same listener. The back key and leave run a hide animation and then remove
 * the fragment, and the delegate hears about resume, view creation and detach.
 */
package ctrip.android.pay.view.sdk.spendpay;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.callback.KeyBackHandler;
import ctrip.android.pay.view.PayFragmentDelegates;
import ctrip.android.pay.view.sdk.quickpay.PaySelectItemView;
import ctrip.android.pay.view.sdk.quickpay.PayTipsView;
import ctrip.android.pay.view.sdk.quickpay.PayAnimationParam;
import ctrip.android.pay.view.sdk.quickpay.PayAnimationUtil;
import ctrip.android.pay.view.PayViewUtil;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.handle.PriceType;
import ctrip.business.util.CheckDoubleClick;

import java.util.List;

/**
 * 先花后付分期选择Fragment
 */
public class TakeSpendStageFragment extends CtripServiceFragment implements KeyBackHandler {

    /**
     * Its height is capped by the pre-draw listener set up in initViews.
     */
    private ScrollView scrollView;
    private LinearLayout stageSelectLayout;
    private PayTipsView priceTips;
    /**
     * Receives every user action, and each call is null-checked, so events are dropped while no
     * listener is set.
     */
    private OnOperateListener operateListener;
    /**
     * Optional receiver of lifecycle notifications for resume, view creation and detach.
     */
    private PayFragmentDelegates.FragmentDelegate delegate;
    private View contentLayout;
    private View rootView;
    /**
     * The row currently shown as checked, so the next tap can uncheck it before checking another.
     */
    private PaySelectItemView selectedItem;
    private SVGImageView infoIcon;
    private TextView infoText;

    /**
     * No arguments bundle is used, so all content arrives later through the public setters.
     */
    public static TakeSpendStageFragment newInstance() {
        TakeSpendStageFragment fragment = new TakeSpendStageFragment();
        return fragment;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        operateListener = listener;
    }

    public void setFragmentDelegate(PayFragmentDelegates.FragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) delegate.onFragmentResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_take_spend_stage_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the delegate is told the view exists, so work the delegate
        // triggers from that callback finds non-null fields.
        initViews(view);
        if (delegate != null) delegate.onFragmentViewCreated();
    }

    private void initViews(View view) {
        contentLayout = view.findViewById(R.id.stage_content_layout);
        scrollView = view.findViewById(R.id.stage_scroll);
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isAdded()) {
                    // Allows four and a half rows plus the price header, so with 100px rows and an
                    // 80px header the cap is 450 + 80 = 530px.
                    int reqHeight = (int) (getResources().getDimensionPixelSize(R.dimen.pay_take_spend_stage_item_height) * 4.5f) + getResources().getDimensionPixelSize(R.dimen.pay_take_spend_price_height);
                    // While the measured height is below the cap the listener stays registered and
                    // the natural height is kept. Once it reaches the cap, the listener removes
                    // itself and fixes the height, so further rows scroll and the half row shows
                    // that more follow.
                    if (scrollView.getMeasuredHeight() >= reqHeight) {
                        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        params.height = reqHeight;
                        scrollView.setLayoutParams(params);
                    }
                }
                // Returning true lets the current frame draw in both branches.
                return true;
            }
        });
        // Stops touches from being split across children, so two stage rows cannot be pressed at
        // the same time.
        scrollView.setMotionEventSplittingEnabled(false);
        stageSelectLayout = view.findViewById(R.id.stage_select);
        priceTips = view.findViewById(R.id.stage_title_price);
        TextView submitTxt = view.findViewById(R.id.stage_submit);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeated taps so the submit action is reported once.
                if (CheckDoubleClick.isFastDoubleClick()) return;
                if (operateListener != null) operateListener.onSubmitClick();
            }
        });
        infoIcon = view.findViewById(R.id.stage_info_img);
        infoText = view.findViewById(R.id.stage_info_txt);
        ViewGroup infoLayout = view.findViewById(R.id.stage_info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) return;
                if (operateListener != null) operateListener.onInfoClick();
            }
        });
        infoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and move darken the icon and text, while release or cancel restores the
                // lighter colors. Returning false leaves the event unconsumed, so the click
                // listener above still fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    infoIcon.setSvgPaintColor(getResources().getColor(R.color.text_dialog_title));
                    infoIcon.setSvgSrc(R.raw.pay_icon_info, getContext());
                    infoText.setTextColor(getResources().getColor(R.color.text_dialog_title));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    infoIcon.setSvgPaintColor(getResources().getColor(R.color.color_d2d2d2));
                    infoIcon.setSvgSrc(R.raw.pay_icon_info, getContext());
                    infoText.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                }
                return false;
            }
        });
        SVGImageView cancelTxt = view.findViewById(R.id.stage_cancel);
        PayViewUtil.applyStyle(getContext(), cancelTxt, R.color.pay_btn_arrow_blue, R.raw.pay_btn_refund_cancel_svg, R.color.color_999999, R.raw.pay_btn_refund_cancel_svg);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) return;
                if (operateListener != null) operateListener.onCancelClick();

            }
        });
        PayAnimationParam animationParam = new PayAnimationParam(1003, 400, false);
        PayAnimationUtil.showAnimation(getContext(), animationParam, contentLayout);
    }

    public void setBackgroundColor(int color) {
        if (rootView != null) rootView.setBackgroundColor(color);
    }

    /**
     * Clears the tips first, so a null amount leaves them empty. Otherwise it shows three styled
     * segments: title, currency sign and the formatted price value.
     */
    public void setPayAmount(PriceType payAmount) {
        if (priceTips == null) return;
        priceTips.cleanText();
        if (payAmount != null) priceTips.addText(getString(R.string.pay_stage_title), R.style.pay_take_spend_price_title_txt)
                .addText(getString(R.string.pay_rmb), R.style.pay_take_spend_price_title_txt)
                .addText(PayViewUtil.formatPrice(payAmount.priceValue), R.style.pay_take_spend_price_value_txt).showText();
    }

    /**
     * A null list keeps the current rows, and an empty list clears them. Each row gets its model
     * as a tag inside bindStageItem, which the shared click listener reads back.
     */
    public void setStageData(List<StageInfoWarpModel> stageData) {
        if (stageSelectLayout == null || stageData == null) return;
        stageSelectLayout.removeAllViews();
        for (StageInfoWarpModel model : stageData) {
            PaySelectItemView selectItem = new PaySelectItemView(getContext());
            selectItem.setBackgroundResource(R.drawable.pay_take_spend_stage_item_bg);
            bindStageItem(selectItem, model);
            stageSelectLayout.addView(selectItem);
            selectItem.setOnClickListener(itemClickListener);
        }
        // With exactly one option, a simulated click runs itemClickListener, so the row is checked
        // and onStageSelected is reported without user input.
        if (stageData.size() == 1) {
            try {
                View child = stageSelectLayout.getChildAt(0);
                child.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps a single selection by unchecking the previous row, checking the tapped one and
     * notifying the listener. Views without a model tag are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof PaySelectItemView)) return;
            PaySelectItemView itemView = (PaySelectItemView) v;
            Object tagObj = itemView.getTag(R.id.pay_take_spend_stage_model_tag_id);
            if (tagObj == null || !(tagObj instanceof StageInfoWarpModel)) return;
            StageInfoWarpModel model = (StageInfoWarpModel) tagObj;
            // Re-binding is what redraws the check icon after the flag changes. Tapping the
            // checked row again unchecks and rechecks it and reports it once more.
            if (selectedItem != null) {
                StageInfoWarpModel selectModel = (StageInfoWarpModel) selectedItem.getTag(R.id.pay_take_spend_stage_model_tag_id);
                selectModel.mIsSelected = false;
                bindStageItem(selectedItem, selectModel);
            }
            model.mIsSelected = true;
            selectedItem = itemView;
            bindStageItem(selectedItem, model);
            if (operateListener != null) operateListener.onStageSelected(model);
        }
    };

    /**
     * Redraws a row entirely from its model, so it is called both when rows are built and whenever
     * mIsSelected changes.
     */
    private void bindStageItem(PaySelectItemView itemView, StageInfoWarpModel model) {
        itemView.useStageMode();
        TextView nameTxt = itemView.getTxtName();
        TextView descTxt = itemView.getTxtDesc();
        SVGImageView markImg = itemView.getSvgStatus();
        // The single-argument setTextAppearance exists only from API 23, and older versions need
        // the Context overload.
        if (Build.VERSION.SDK_INT >= 23) {
            nameTxt.setTextAppearance(R.style.pay_take_spend_name_txt);
            descTxt.setTextAppearance(R.style.pay_take_spend_desc_txt);
        } else {
            nameTxt.setTextAppearance(getContext(), R.style.pay_take_spend_name_txt);
            descTxt.setTextAppearance(getContext(), R.style.pay_take_spend_desc_txt);
        }
        if (!TextUtils.isEmpty(model.getTitleText())) nameTxt.setText(model.getTitleText());
        else nameTxt.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.getDescText())) descTxt.setText(model.getDescText());
        else descTxt.setVisibility(View.GONE);
        markImg.setVisibility(View.VISIBLE);
        if (model.mIsSelected) {
            itemView.setSvgStatusImage(R.color.text_dialog_title, R.raw.pay_quick_check);
        } else {
            itemView.setSvgStatusImage(R.color.text_dialog_title, R.raw.pay_quick_uncheck);
        }
        // This tag is the link between a row view and its model that the click handler depends on.
        itemView.setTag(R.id.pay_take_spend_stage_model_tag_id, model);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) delegate.onFragmentDetach();
    }

    /**
     * Always consumes the back key and hides using the back-key animation parameters.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        hideWithAnimation(true, true);
        return true;
    }

    /**
     * The running animation is cleared first so it cannot override the new visibility. This needs
     * onCreateView to have run, since both views are used without a null check.
     */
    public void setContentVisibility(int visibility) {
        contentLayout.clearAnimation();
        contentLayout.setVisibility(visibility);
        rootView.setVisibility(visibility);
    }

    /**
     * Hides using the non-back-key animation parameters, or removes the fragment at once when
     * withAnimation is false.
     */
    public void leave(boolean withAnimation) {
        hideWithAnimation(false, withAnimation);
    }

    private void hideWithAnimation(boolean backKey, boolean withAnimate) {
        // Animates only when the fragment is attached, visible, animation was requested and the
        // content is showing. In every other case the fragment is removed immediately.
        if (isAdded() && this.isVisible() && withAnimate && contentLayout.getVisibility() == View.VISIBLE) {
            PayAnimationParam hideParam = backKey ? new PayAnimationParam(1000, 200, true)
                    : new PayAnimationParam(1008, 400, false);
            ctrip.android.pay.view.sdk.quickpay.PayAnimationUtil.hideAnimation(getContext(), hideParam, contentLayout, new ctrip.android.pay.view.sdk.quickpay.PayAnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // Removal waits for the hide animation to end, so the content stays on screen
                    // until then.
                    CtripFragmentExchangeController.removeFragment(getFragmentManager(), TakeSpendStageFragment.this);
                }
            });
        } else CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
    }

    /**
     * Callbacks the host implements to receive selections and button clicks from this panel.
     */
    interface OnOperateListener {
        void onStageSelected(StageInfoWarpModel infoWarpModel);

        void onSubmitClick();

        void onInfoClick();

        void onCancelClick();
    }
}
