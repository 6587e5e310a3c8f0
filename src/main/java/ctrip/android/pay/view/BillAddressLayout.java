/*
 * Builds the bill-address screen in code: a title bar, then a scroll view holding a
 * BillAddressView and a complete button. A global layout listener guesses whether the soft
 * keyboard is up by comparing the window's visible app height with this view's height. When the
 * keyboard is up and focus lies inside the form's last input item, the view scrolls so the
 * complete button is visible. Touching the scroll view hides the keyboard. The complete button
 * validates the input through BillAddressView and passes the result to WriteDoneListener. The
 * constructor must run initViews before initListeners, because the listeners use addressView.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.discount.IdCardChooserLauncher;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.view.commonview.PayTopTitleView;
import ctrip.android.pay.view.orderdetail.PayTypeContentScrollView;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class BillAddressLayout extends LinearLayout {

    private PayTypeContentScrollView contentScrollView = null;
    private PayTopTitleView titleView = null;
    private BillAddressView addressView = null;
    private CtripTextView completeButton = null;
    private WriteDoneListener writeDoneListener = null;
    private BillAddressModel model = null;
    private Fragment fragment = null;
    /**
     * Written only by the global layout listener and read by scrollToFocusedView.
     */
    private boolean keyboardVisible = false;
    /**
     * Despite its name, this holds the address view's last input item. It is set once in
     * initListeners and is the target the scroll checks against.
     */
    private View focusedView = null;

    /**
     * Attached to the last input item's edit text, so a tap there can trigger the scroll even when
     * focus does not change.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            scrollToFocusedView(view);
        }
    };

    /**
     * The XML constructors leave fragment, model and all child views null and attach no listeners,
     * so onDestroy does nothing for such a layout.
     */
    public BillAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillAddressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * fragment.getContext() requires the fragment to be attached. fragment and model are stored
     * before initViews because BillAddressView is built from them.
     */
    public BillAddressLayout(Fragment fragment, BillAddressModel model, IdCardChooserLauncher helper) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.model = model;
        initViews(helper);
        initListeners();
    }

    public void initViews(IdCardChooserLauncher idCardListHelper) {
        LinearLayout.LayoutParams layoutParams;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.pay_main_bg));
        titleView = new PayTopTitleView(getContext(), true);
        titleView.setOnTitleViewClickListener(new PayTopTitleView.TitleViewClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (addressView != null) {
                    addressView.hideSoftInputFromWindow();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {

            }
        });
        titleView.setTitleText(getResources().getString(ctrip.android.pay.light.R.string.pay_bill_title), R.style.text_18_ffffff);
        int size = getContext().getResources().getDimensionPixelSize(ctrip.android.pay.foundation.R.dimen.DP_50);
        // Widens the left button's touch area by DP_50 on every side.
        PayUtil.expandTouchArea(titleView.getLeftButton(), size, size, size, size);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_50));
        this.addView(titleView, layoutParams);

        contentScrollView = new PayTypeContentScrollView(getContext());
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(contentScrollView, layoutParams);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams vlayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height lets the content grow past the viewport, which gives the scroll view
        // its scroll range.
        contentScrollView.addView(contentLayout, vlayoutParams);

        // The view receives contentLayout as well as being added to it.
        addressView = new BillAddressView(fragment, model, idCardListHelper, contentLayout);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_20);
        contentLayout.addView(addressView, layoutParams);

        completeButton = new CtripTextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_45));
        completeButton.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId());
        completeButton.setText(getResources().getString(ctrip.android.pay.light.R.string.pay_bill_complete));
        // The listener captures the model as it is at this point.
        completeButton.setOnClickListener(new CompleteClickListener(model));
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_30);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_20);
        completeButton.setGravity(Gravity.CENTER);
        completeButton.setTextAppearance(getContext(), R.style.common_text_search_btn);
        contentLayout.addView(completeButton, layoutParams);

    }

    private void initListeners() {

        if (addressView != null) {
            // Fixed here to the address view's last view, and never updated afterwards.
            focusedView = addressView.getLastView();

        }
        bindTouchListener();
        bindLayoutListener();
        bindEditInfoBar();
    }

    /**
     * 绑定触摸listener
     */
    private void bindTouchListener() {
        if (contentScrollView != null) {
            contentScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    //在页面滑动时，隐藏软键盘
                    if (fragment.getActivity() != null
                            && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                        View currentFocusedView = fragment.getActivity().getCurrentFocus();
                        // v is the scroll view itself, so the keyboard stays up only when the
                        // scroll view holds focus. A touch anywhere else in it hides the keyboard.
                        if (v == currentFocusedView) {
                            // 如果当前点击的view是正在获得焦点的view，则不隐藏软键盘
                        } else {
                            //如果当前点击的view不是正在获得焦点的view，则隐藏软键盘
                            addressView.hideSoftInputFromWindow();
                        }
                    }

                    // Returning false leaves the event to the scroll view, so scrolling still
                    // works.
                    return false;
                }
            });
        }
    }

    /**
     * 绑定可编辑info条的listener
     */
    private void bindEditInfoBar() {
        // The listeners are attached only when the last view is a PayEditableInfoBar. Otherwise
        // scrolling is triggered only by layout changes.
        if (addressView != null && focusedView instanceof PayEditableInfoBar) {

            PayEditableInfoBar payEditableInfoBar = (PayEditableInfoBar) focusedView;

            // Focus and click are observed on the inner edit text, while the focus listener is
            // handed the PayEditText wrapper to drive its clear button.
            payEditableInfoBar.getmEditText().setOnFocusChangeListener(new EditFocusListener(payEditableInfoBar.getEditText()));
            payEditableInfoBar.getmEditText().setOnClickListener(clickListener);
        }
    }

    /**
     * 判断当前焦点区域的软键盘会不会遮挡住button，会则滚动页面
     */
    private void scrollToFocusedView(View focusedView) {
        // 如果有focused的view存在，并且键盘已经弹起
        if (keyboardVisible && this.focusedView != null && focusedView != null) {
            // 使用携程键盘的输入框不处理
            if (!(this.focusedView instanceof CtripKeyboardEditText) || !((CtripKeyboardEditText) (this.focusedView)).isUseCtripKeyBoard()) {
                //点击的view位于最后一个输入项之内时，滚动使完成按钮可见
                if (this.focusedView instanceof ViewGroup
                        && isDescendantOf(focusedView, this.focusedView)) {
                    // Scrolling needs all of these: the keyboard is up, the passed view is
                    // non-null, and it sits inside the last view, which is a ViewGroup and is not
                    // a CtripKeyboardEditText using the custom keyboard. The zero-delay post moves
                    // the measurement to a later turn of the message loop.
                    contentScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getBottom is measured from the top of contentLayout, which is the
                            // scroll view's content. A value of 0 or less means the button has not
                            // been laid out, and nothing happens.
                            int y = completeButton.getBottom();

                            if (y > 0) {
                                // Gives how far the button's bottom, plus a 10dp margin, lies
                                // below the visible area. For example, bottom 1500, height 1000,
                                // scrollY 300 and 30px for 10dp give 230, so the view scrolls 230.
                                // With scrollY 600 the result is -70, and nothing scrolls.
                                y = y - contentScrollView.getHeight() - contentScrollView.getScrollY() + DeviceInfoUtil.getPixelFromDip(10);
                                if (y > 0) {
                                    LogUtil.d("TTTAG:confirm confirmY= " + completeButton.getBottom() + " y= " + y);
                                    contentScrollView.scrollBy(0, y);
                                }
                            }
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * view是否为otherView本身或其子孙view
     */
    private static boolean isDescendantOf(View view, View otherView) {
        // Walks up the parent chain from view, matching otherView itself or any ancestor. The walk
        // stops with false once a parent is not a View, such as the root of the view hierarchy.
        if (view == otherView) {
            return true;
        } else if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            do {
                if (parent == otherView) {
                    return true;
                } else if (!(parent.getParent() instanceof View)) {
                    return false;
                }
                parent = (View) parent.getParent();
            } while (parent != null);
        }
        return false;
    }

    /**
     * 绑定布局变化 listener，判断键盘是否弹起
     */
    private void bindLayoutListener() {

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fragment != null) {
                    // Example: a visible app height of 1800 and a layout height of 1000 give a
                    // difference of 800, so the keyboard counts as up. The threshold of 100 is in
                    // pixels, not dp.
                    int mScreenAppShowHeight = Views.getWindowAppShowHeight(fragment.getActivity());
                    int mNewHeight = BillAddressLayout.this.getHeight();
                    int heightDiff = mScreenAppShowHeight - mNewHeight;
                    //大于100 认为键盘弹起
                    keyboardVisible = heightDiff > 100;
                    if (fragment.getActivity() != null) {
                        // Runs on every layout pass, so the scroll check is repeated whenever the
                        // keyboard opens, closes or the layout changes.
                        scrollToFocusedView(fragment.getActivity().getCurrentFocus());
                    }
                }
            }
        };
        this.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void setmWriteDoneListener(WriteDoneListener listener) {
        // The listener is read at click time, so it can be set any time before the button is
        // pressed.
        this.writeDoneListener = listener;
    }

    public void onDestroy() {
        if (addressView != null) {
            addressView.onDestroy();
            // After this runs, the global layout listener skips all work because fragment is null.
            // fragment is cleared only when addressView exists.
            fragment = null;
        }
    }

    private class CompleteClickListener implements View.OnClickListener {

        private BillAddressModel billAddressModel = null;

        public CompleteClickListener(BillAddressModel billAddressModel) {
            this.billAddressModel = billAddressModel;
        }

        @Override
        public void onClick(View view) {
            // 点击完成之后，取得写入模型，并回调
            if (billAddressModel != null && writeDoneListener != null) {
                BillAddressViewModel viewModel = addressView.verifyInputItems();
                if (viewModel != null) {
                    // The keyboard is hidden before the callback so it is gone before the listener
                    // acts.
                    addressView.hideSoftInputFromWindow();
                    writeDoneListener.onWriteDone(viewModel);
                }

            }
        }
    }

    public interface WriteDoneListener {
        void onWriteDone(BillAddressViewModel viewModel);
    }

    /**
     * edittext焦点变化 listener
     */
    private class EditFocusListener implements View.OnFocusChangeListener {

        PayEditText editText = null;
        boolean supportClearButton = false;

        EditFocusListener(PayEditText payEditText) {
            this.editText = payEditText;
            // Read once here, so a later change to the edit text's clear-button support is not
            // picked up.
            supportClearButton = payEditText.isSupportClearBtn();
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            if (focus) {
                // Gaining focus triggers the same scroll check that a tap does.
                scrollToFocusedView(view);
            }

            // 输入框的清空按钮显示控制
            if (editText != null && supportClearButton) {
                // The clear button shows only while the field has focus and holds text. Losing
                // focus always hides it.
                editText.showClearButton(focus && !StringUtil.emptyOrNull(editText.getmEditText().getText().toString()));
            }
        }
    }
}
