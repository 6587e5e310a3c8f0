/*
 * Shows quick-pay progress in a loading view, then either a "done" message or a failure panel with
 * one or two buttons. Each show method posts its work to uiHandler with an 800 ms delay; that work
 * calls loadingView.loadingComplete with a state code. On failure, the panel is only filled in the
 * onLoadingFinish callback, where bindButtons sets the texts, wires the callbacks, fades in the
 * line and buttons, and slides loadingView up. initViews measures contentView once so
 * slideUpContent has a height to use.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

/**
 * 极速支付对话框。
 */
public class PayHandleProcessView extends RelativeLayout {
    private static final String TAG = PayHandleProcessView.class.getName();
    /**
     * Of these codes, the shown code passes only stateSuccess and stateFailed to loadingComplete.
     */
    private final int stateInitial = 3;
    private final int stateProgress = 4;
    private final int stateSuccess = 1;
    private final int stateFailed = 2;
    private View singleLine;
    private View doubleLine;
    private TextView leftButton;
    private TextView rightButton;
    private TextView singleButton;
    private TextView stateView;
    private TextView methodView;
    private TextView mainView;
    private LinearLayout bottomButtons;
    private RelativeLayout bottomContent;
    private RelativeLayout errorInfoPackage;
    private PayLoadingView loadingView; //加载视图
    private RelativeLayout contentView;
    /**
     * Created on the constructing thread, so construct this view on the UI thread for the posted
     * runnables to touch views safely. Every show method posts here, and the failure paths clear
     * all of its queue.
     */
    private Handler uiHandler = new Handler();

    public PayHandleProcessView(Context context) {
        super(context);
        initViews(context);
    }

    public PayHandleProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PayHandleProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static PayHandleProcessView newInstance(Context context) {
        PayHandleProcessView dialogView = new PayHandleProcessView(context);
        dialogView.setTag(PayHandleProcessView.TAG);
        return dialogView;
    }

    /**
     * The given handler goes straight to loadingComplete, so its callbacks are what the caller
     * sees when the loading view finishes.
     */
    public void showPaySuccess(final QuickPayKeyBackHandler handler) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 800 ms delay: end the loading animation in the success state, then
                // show the done text and hide the failure panel in case an earlier failure had
                // shown it.
                loadingView.loadingComplete(handler, stateSuccess);
                stateView.setText(getContext().getString(R.string.pay_quick_pay_done));
                stateView.setVisibility(VISIBLE);
                bottomContent.setVisibility(GONE);
                // Drops any queued repeat of this same runnable instance; each call builds a new
                // instance, so other posts are untouched.
                uiHandler.removeCallbacks(this);
            }
        }, 800);
    }

    /**
     * One-button failure: texts must be {main message, method text, button text}. The array is
     * checked only after the delay, inside the finish callback.
     */
    public void showPayFiled(final Context context, final String[] texts, final CtripDialogHandleEvent event) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.loadingComplete(new QuickPayKeyBackHandler() {
                    @Override
                    public void onLoadingStart() {
                    }

                    @Override
                    public void onLoadingFinish() {
                        // Exactly three entries make bindButtons take its one-button branch; null
                        // or shorter arrays leave the panel hidden, though the loading view still
                        // ends in the failed state.
                        if (texts != null && texts.length > 2) {
                            bindButtons(context, texts, event, null);
                        }
                        // Clears every pending post on uiHandler, including a success post still
                        // waiting its 800 ms, so it can't overwrite the failure panel.
                        uiHandler.removeCallbacksAndMessages(null);
                    }
                }, stateFailed);
            }
        }, 800);
    }

    /**
     * Two-button failure: texts must be {main message, method text, left text, right text}.
     */
    public void showPayFiled(final Context context, final String[] texts, final CtripDialogHandleEvent leftEvent,
                             final CtripDialogHandleEvent rightEvent) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.loadingComplete(new QuickPayKeyBackHandler() {
                    @Override
                    public void onLoadingStart() {
                    }

                    @Override
                    public void onLoadingFinish() {
                        // Four entries pick the two-button branch in bindButtons; for example
                        // {"Failed", "Card", "Cancel", "Retry"} puts "Cancel" left and "Retry"
                        // right.
                        if (texts != null && texts.length > 3) {
                            bindButtons(context, texts, leftEvent, rightEvent);
                        }
                        uiHandler.removeCallbacksAndMessages(null);
                    }
                }, stateFailed);
            }
        }, 800);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_quick_handle_process_view, this);
        loadingView = (PayLoadingView) view.findViewById(R.id.quick_pay_loading_view);
        stateView = (TextView) view.findViewById(R.id.quick_pay_state_view);
        mainView = (TextView) view.findViewById(R.id.quick_pay_main_view);
        methodView = (TextView) view.findViewById(R.id.quick_pay_method_view);
        errorInfoPackage = (RelativeLayout) view.findViewById(R.id.quick_pay_error_info_package);
        singleLine = view.findViewById(R.id.quick_pay_single_horizontal_line);
        doubleLine = view.findViewById(R.id.quick_pay_double_horizontal_line);
        singleButton = (TextView) view.findViewById(R.id.quick_pay_single_btn);
        leftButton = (TextView) view.findViewById(R.id.quick_pay_left_btn);
        rightButton = (TextView) view.findViewById(R.id.quick_pay_right_btn);
        bottomContent = (RelativeLayout) view.findViewById(R.id.quick_pay_bottom_content);
        bottomButtons = (LinearLayout) view.findViewById(R.id.quick_pay_bottom_buttons);
        contentView = (RelativeLayout) view.findViewById(R.id.quick_pay_content);
        // Measures with no size limits so contentView has a measured height before any layout
        // pass; slideUpContent reads that height. Later layout passes replace it with the newest
        // measure.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 显示Buttons
     * 失败后显示单或者双按钮，
     * 显示整个失败文案以及按钮包裹，
     * 然后平移加载动画。
     */
    private void bindButtons(final Context context, String[] texts, final CtripDialogHandleEvent event,
                             final CtripDialogHandleEvent rightEvent) {
        // Swaps the "done" text for the failure panel; texts[0] and texts[1] fill the two text
        // lines in both branches.
        stateView.setVisibility(GONE);
        bottomContent.setVisibility(VISIBLE);
        mainView.setText(texts[0]);
        methodView.setText(texts[1]);
        // The branch is picked only by array length: 3 gives the single button and single line, 4
        // gives the pair and double line. Other lengths skip both branches, yet the slide and fade
        // below still run.
        if (texts.length == 3) {
            singleLine.setVisibility(VISIBLE);
            doubleLine.setVisibility(GONE);
            singleButton.setVisibility(VISIBLE);
            bottomButtons.setVisibility(GONE);
            // setAnimation only attaches the fade; it plays when the view is next drawn, which the
            // visibility change above causes.
            singleLine.setAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.pay_quick_pay_alpha_in));
            singleButton.setAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.pay_quick_pay_alpha_in));
            singleButton.setText(texts[2]);
            singleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.callBack();
                    }
                }
            });
        } else if (texts.length == 4) {
            singleLine.setVisibility(GONE);
            doubleLine.setVisibility(VISIBLE);
            singleButton.setVisibility(GONE);
            bottomButtons.setVisibility(VISIBLE);
            doubleLine.setAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.pay_quick_pay_alpha_in));
            bottomButtons.setAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.pay_quick_pay_alpha_in));
            leftButton.setText(texts[2]);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.callBack();
                    }
                }
            });
            rightButton.setText(texts[3]);
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightEvent != null) {
                        rightEvent.callBack();
                    }
                }
            });
        }
        // Slides the loading view up, then fades in the whole error block from the bottom.
        slideUpContent(loadingView, context);
        errorInfoPackage.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.pay_quick_pay_bottom_alpha_in));
    }

    /*
    * 沿Y轴平移，距离为 contentView.getMeasuredHeight - TOP_REMAIN_HEIGHT.
    * */
    private void slideUpContent(View view, Context context) {
        // Amount in dip to keep above the moved view; it is converted to pixels below.
        float TOP_REMAIN_HEIGHT = 280;
        // The view moves from 0 to measured height minus 280 dip. For example, a 900 px content
        // with 280 dip converting to 840 px gives a 60 px shift. If the content is shorter than
        // the converted amount, the result is negative and the view moves up instead.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0, contentView.getMeasuredHeight() - ResoucesUtils.getPixelFromDip(context,
                        TOP_REMAIN_HEIGHT));
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }
}
