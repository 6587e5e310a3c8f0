/*
 * Builds, entirely in code, a full-screen form for updating bank card details. It stacks a title
 * bar, then inside a PayTypeContentScrollView an optional price line, the BankCardInfosView input
 * block, a tips block and a confirm button, each placed below the previous one. After
 * construction, a global layout listener infers whether the soft keyboard is up. When the last
 * input of the card block gains focus or is tapped, the content scrolls so the confirm button
 * stays in view. The confirm button validates the inputs through BankCardInfosView and hands the
 * result to the registered done listener.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.pay.callback.PayCallback;
import ctrip.android.pay.view.PayEditText;
import ctrip.android.pay.view.PayEditableInfoBar;
import ctrip.android.pay.view.PayPhoneGetVerifyView;
import ctrip.android.pay.view.commonview.BankCardInfosView;
import ctrip.android.pay.view.orderdetail.PayTypeContentScrollView;
import ctrip.android.pay.view.viewmodel.BankCardInfosViewPageModel;
import ctrip.android.pay.view.viewmodel.UpdateBankCardInfosModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**这个controller 里面加上PayTypeContentScrollView 用来处理弹起键盘之后的scroll.
 * 所以不再需要外面加上PayTypeContentScrollView了 */
public class UpdateBankCardLayout extends RelativeLayout {

    /* controllerView*/
    private CtripTitleView titleView = null;
    /**
     * Holds all content below the title so it can be scrolled when the keyboard shrinks the
     * window; scrollToFocusedView scrolls it.
     */
    private PayTypeContentScrollView contentScrollView = null;
    private BankCardInfosView infosView = null;
    private CtripTextView confirmButton = null;
    /**
     * Stays null until setUpdateBankCardInfosDoneListener is called; while it is null the confirm
     * button does nothing.
     */
    private UpdateBankCardInfosDoneListener doneListener = null;
    private Fragment fragment = null;
    /**
     * Recomputed on every global layout pass by registerLayoutListener; scrollToFocusedView does
     * nothing while it is false.
     */
    private boolean isKeyboardShown = false;
    /**
     * The last view of the card block, taken in setupListeners; only this view gets focus and
     * click listeners, and scrolling only reacts to views inside it.
     */
    private View focusedView = null;

    /**
     * Shows a price line above the card block only when textStyle is non-zero and priceText is
     * non-empty; onclick goes to the second tips line and payCallback to the card block. initViews
     * must run before setupListeners because the listeners read infosView, contentScrollView and
     * confirmButton.
     */
    public UpdateBankCardLayout(Fragment fragment, int textStyle ,CharSequence priceText, UpdateBankCardInfosModel model,
                                OnClickListener onclick, PayCallback payCallback){
        super(fragment.getContext());
        this.fragment = fragment;
        initViews(textStyle, priceText, model, onclick, payCallback);
        setupListeners();

    }
    
    /**
     * Passing 0 and null makes initViews skip the price line and give the card block a top margin
     * instead.
     */
    public UpdateBankCardLayout(Fragment fragment, UpdateBankCardInfosModel model,
            OnClickListener onclick, PayCallback payCallback){
        super(fragment.getContext());
        this.fragment = fragment;
        initViews(0, null, model, onclick, payCallback);
        setupListeners();
    }

    /** init views in this layout;*/
    private void initViews(int textStyle, CharSequence priceText, UpdateBankCardInfosModel model, OnClickListener onclick, PayCallback payCallback) {
        /* 1. install: titleLayout, contentLayout, buttonLayout;*/
        setBackgroundColor(this.getResources().getColor(R.color.main_bg_pay));

        titleView = new CtripTitleView(getContext(), true);
        titleView.setTitleText(getResources().getString(R.string.pay_update_bank_card_title));
        // The id is needed for the BELOW rule on the scroll view, which keeps the scroll view
        // under the title instead of overlapping it.
        titleView.setId(R.id.pay_update_bankcard_Layout_title_view_id);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelOffset(R.dimen.DP_50));
        addView(titleView, titleViewParams);
       
        
        contentScrollView = new PayTypeContentScrollView(getContext());
        LayoutParams contentScrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentScrollViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(contentScrollView, contentScrollViewParams);
       
        
        /* 2. content layout;*/
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every content item goes into this single inner RelativeLayout, which is the scroll
        // view's only child.
        contentScrollView.addView(contentLayout,contentLayoutParams);
        

        // Tracks the most recently added item so each new item can be anchored BELOW it; it stays
        // null when no price line is shown.
        View lastBelow = null;
        // A zero style or empty text skips the price line; the four-argument constructor always
        // passes 0 and null, so it never gets one.
        if(textStyle !=0&& !TextUtils.isEmpty(priceText)){
            TextView ts = new TextView(this.getContext());
            ts.setTextAppearance(this.getContext(), textStyle);
            ts.setText(priceText);
            LayoutParams priceTextParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceTextParam.leftMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_16);
            priceTextParam.topMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_14);
            priceTextParam.bottomMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
            // The id is required because the card block refers to it in its BELOW rule.
            ts.setId(R.id.pay_update_bankcard_Layout_prompt_text_view_id);
            
            contentLayout.addView(ts,priceTextParam);
            lastBelow = ts;
        }

        infosView = new BankCardInfosView(fragment, model, payCallback);
        LayoutParams infosViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infosViewParam.leftMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        infosViewParam.rightMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        // With no price line above, the card block sits at the top of the content and gets a DP_10
        // top margin instead of a BELOW rule.
        if(lastBelow!=null){
            infosViewParam.addRule(RelativeLayout.BELOW, lastBelow.getId());
        } else {
            infosViewParam.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        }
        
        infosView.setId(R.id.pay_update_bankcard_Layout_infos_view_id);
        contentLayout.addView(infosView,infosViewParam);
        // Passes the content layout to the card block, after the block has been added to it.
        this.infosView.setIdCardNumberCtripKeyboar(contentLayout);
        lastBelow = infosView;

        PayTipsView tipsView = new PayTipsView(getContext());
        tipsView.addText(getResources().getString(R.string.pay_update_bankcard_tips_one), R.style.pay_update_bankcard_tips_one_txt);
        // Only the second tip line takes the caller's onclick listener; the first line is plain
        // text.
        tipsView.addText(getResources().getString(R.string.pay_update_bankcard_tips_two), R.style.pay_update_bankcard_tips_two_txt, onclick);
        tipsView.showText();
        LayoutParams tipsViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsViewParam.leftMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_20);
        tipsViewParam.topMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        tipsViewParam.bottomMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_30);
        tipsViewParam.addRule(RelativeLayout.BELOW, lastBelow.getId());
        tipsView.setId(R.id.pay_update_bankcard_Layout_tips_view_id);
        contentLayout.addView(tipsView, tipsViewParam);
        lastBelow = tipsView;

        confirmButton = new CtripTextView(getContext());
        LayoutParams confirmButtonParam = new RelativeLayout.LayoutParams(ViewGroup. LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelOffset(R.dimen.DP_45));
        confirmButton.setBackgroundResource(R.drawable.pay_btn_submit_selector);
        confirmButton.setText(getResources().getString(R.string.pay_update_bankcard_confirm));
        // The listener keeps the model only to check that it is non-null; the submitted values
        // come from the card block's validation.
        confirmButton.setOnClickListener(new ConfirmClickListener(model));
        confirmButtonParam.leftMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        confirmButtonParam.rightMargin= this.getResources().getDimensionPixelOffset(R.dimen.DP_10);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextAppearance(getContext(), R.style.common_text_search_btn);
        // The confirm button is last in the chain, below the tips; scrollToFocusedView measures
        // its bottom edge.
        confirmButtonParam.addRule(RelativeLayout.BELOW, lastBelow.getId());
        contentLayout.addView(confirmButton,confirmButtonParam);
        
    }

    
    /**
     * Picks the card block's last view as the one to track, then wires touch, layout and focus
     * listeners. If getLastView returns null, no focus listeners are set and scrollToFocusedView
     * always returns early.
     */
    private void setupListeners() {
        if (infosView != null) {
            focusedView = infosView.getLastView();
        }
        setupTouchListener();
        registerLayoutListener();
        setupFocusListeners();
    }
    /**
     * Only PayEditableInfoBar and PayPhoneGetVerifyView are handled; any other last view gets no
     * listeners, so focusing or tapping it never scrolls. The listeners go on the inner edit text
     * from getmEditText, while getEditText supplies the PayEditText whose clear button is toggled.
     */
    private void setupFocusListeners() {
      if(focusedView!=null){
      if(focusedView instanceof PayEditableInfoBar){
          PayEditableInfoBar bar = (PayEditableInfoBar)focusedView;
          bar.getmEditText().setOnFocusChangeListener(new PayEditTextFocusListener(bar.getEditText()));
          bar.getmEditText().setOnClickListener(focusClickListener);
      }else if(focusedView instanceof PayPhoneGetVerifyView){
          PayPhoneGetVerifyView bar = (PayPhoneGetVerifyView)focusedView;
          bar.getmEditText().setOnFocusChangeListener(new PayEditTextFocusListener(bar.getEditText()));
          bar.getmEditText().setOnClickListener(focusClickListener);
      }
      }
    }
    
    /**
     * A press or drag on the content, while the focused view is not the scroll view itself, hides
     * the soft keyboard through the card block. Returning false leaves the event to the scroll
     * view, so scrolling still works.
     */
    private void setupTouchListener() {
        if(contentScrollView!=null){
            contentScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(fragment.getActivity()!=null&&
                      (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
                        if (view != fragment.getActivity().getCurrentFocus()) {
                            infosView.hideSoftInputFromWindow();
                        }
                    }
                    return false;
                }
            });
        }
    }


    /**
     * The fragment reference is dropped only when the card block exists; afterwards the layout
     * listener skips its fragment-dependent work.
     */
    public void onDestroy() {
        if(infosView!=null){
            infosView.onDestroy();
            fragment = null;
        }
    }
    
    /**
     * Receives the validated page model once the confirm button passes verification.
     */
    public interface UpdateBankCardInfosDoneListener{
        public void onDone(BankCardInfosViewPageModel model);
    }
    
    public void setUpdateBankCardInfosDoneListener(UpdateBankCardInfosDoneListener listener){
        this.doneListener = listener;
    }
    
    /**
     * Taps on the tracked edit text re-run the scroll. This covers a field that already has focus,
     * where no focus change fires.
     */
    private OnClickListener focusClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View view) {
            scrollToFocusedView(view);
        }
    };
    
    /**
     * Scrolls only while the keyboard is shown, when the tracked view is not using the Ctrip
     * keyboard, and when the given view is the tracked group or inside it. The scroll is posted so
     * it runs after the pending layout pass, when the button position and the scroll view height
     * reflect the shrunk window.
     */
    private void scrollToFocusedView(View view ) {
      if (isKeyboardShown && focusedView != null && view != null) {
          if (!(focusedView instanceof CtripKeyboardEditText) || !((CtripKeyboardEditText) focusedView).isUseCtripKeyBoard()) {
              if (focusedView instanceof ViewGroup && isDescendantOf(view, focusedView)) {
                  contentScrollView.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          int confirmY = confirmButton.getBottom();
                          // A bottom of 0 means the button has not been laid out yet, so nothing
                          // is scrolled.
                          if(confirmY>0){
                              // How far the button's bottom, plus 10 dp, lies below the visible
                              // area. For example, bottom 900, viewport height 600 and scrollY 200
                              // give 100 plus 10 dp to scroll. Zero or less means the button is
                              // already visible.
                              int y = confirmY - contentScrollView.getHeight() - contentScrollView.getScrollY()
                                      + DeviceInfoUtil.getPixelFromDip(10);
                              if(y>0){
                                  LogUtil.d("TTTAG:confirm confirmY= "+confirmY+" y= "+y);
                                  contentScrollView.scrollBy(0, y);
                              }
                          }
                      }
                  },0);
              }
          }
      }
    }
    
    /**
     * Returns true if parentView is indentedView itself or any ancestor of it; the upward walk
     * stops at the first parent that is not a View, such as the view root.
     */
    private static boolean isDescendantOf(View indentedView, View parentView) {
        if (indentedView == parentView)
            return true;

        if (indentedView.getParent() instanceof View) {
            for (View next = (View) indentedView.getParent(); null != next; next = (View) next.getParent()) {
                if (next == parentView) {
                    return true;
                }
                if (!(next.getParent() instanceof View)) {
                    break;
                }
            }
        }

        return false;
    }
    
    /**
     * Scrolls when the field gains focus. If the PayEditText supports a clear button, it is shown
     * only while the field is focused and non-empty; that support is read once at construction.
     */
    private class PayEditTextFocusListener implements OnFocusChangeListener{
        PayEditText editText = null;
        boolean supportsClearButton = false;
        PayEditTextFocusListener(PayEditText payEditText){
            this.editText = payEditText;
            supportsClearButton = editText.isSupportClearBtn();
        }
        
        @Override
        public void onFocusChange(View view, boolean b) {
            if(b){
                scrollToFocusedView(view);
            }
            if(editText !=null&&supportsClearButton){
                editText.showClearButton(b && !StringUtil.emptyOrNull(editText.getmEditText().getText().toString()));
            }
        }
    }
    
    /**
     * Treats the keyboard as shown when the root view is more than 100 pixels taller than this
     * layout; for example, root 1920 and layout 1100 differ by 820. Each pass then re-checks
     * scrolling for the current focus and, if a fragment tagged update_phone_number is visible,
     * adjusts that fragment's view.
     */
    private void registerLayoutListener() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override public void onGlobalLayout() {
                int heightDiff = getRootView().getHeight() - getHeight();
                if(heightDiff>100){
                    isKeyboardShown = true;
                } else {
                    isKeyboardShown = false;
                }
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        scrollToFocusedView(fragment.getActivity().getCurrentFocus());
                    }
                    FragmentManager fm = fragment.getFragmentManager();
                    if (fm != null) {
                        Fragment updatePhoneFlagment = fm.findFragmentByTag("update_phone_number");
                        if (updatePhoneFlagment != null && updatePhoneFlagment.isVisible()) {
                            adjustFragmentScroll("update_phone_number", UpdateBankCardLayout.this, R.id.left_btn, isKeyboardShown);
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares the on-screen bottom of the reference view inside the tagged fragment with the
     * bottom of beAdjustedView. With the keyboard up and a positive offset, the fragment's view is
     * scrolled by offset. With the keyboard gone, it is scrolled back to 0 after 100 ms. Returns
     * early when the manager, the adjusted view, the tagged fragment or its view is missing or the
     * fragment is not visible.
     */
    @SuppressWarnings("deprecation") private void adjustFragmentScroll(String tag, final View beAdjustedView, int refrenceViewId, final boolean shouldScroll) {
        if (fragment.getFragmentManager() == null) return;
        if (beAdjustedView == null) return;

        Fragment tagFragment = fragment.getFragmentManager().findFragmentByTag(tag);
        if (tagFragment == null || !tagFragment.isVisible()) return;
        final View parentView = tagFragment.getView();
        if (parentView == null) return;
        View refView = parentView.findViewById(refrenceViewId);
        Rect refViewRect = new Rect();
        refView.getGlobalVisibleRect(refViewRect);
        Rect beAdjustedViewRect = new Rect();
        beAdjustedView.getGlobalVisibleRect(beAdjustedViewRect);
        // Positive only when the reference view's bottom lies below this layout's bottom; for
        // example, 1500 minus 1100 gives 400.
        final int offset = refViewRect.bottom - beAdjustedViewRect.bottom;
        if (offset > 0 && shouldScroll) {
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.scrollBy(0, offset);
                }
            }, 0);
        } else if (!shouldScroll && parentView.getScrollY() != 0) {
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.scrollBy(0, -parentView.getScrollY());
                }
            }, 100);
        }

    }
    
    /**确定,输入框校验*/
    private class ConfirmClickListener implements View.OnClickListener{
        private UpdateBankCardInfosModel model = null;
        public ConfirmClickListener(UpdateBankCardInfosModel model){
            this.model = model;
        }
        
        @Override
        public void onClick(View view) {
            // Nothing happens without a model or a done listener. A null result from
            // verifyInputItems(true) stops the submit: the keyboard stays up and onDone is not
            // called.
            if(model!=null&&doneListener!=null){
                BankCardInfosViewPageModel value = infosView.verifyInputItems(true);
                if(value!=null){
                    infosView.hideSoftInputFromWindow();
                    doneListener.onDone(value);
                }
            }
        }
    }

    /**
     * These constructors only call the superclass: no child views are built, no listeners are
     * wired and infosView stays null.
     */
    public UpdateBankCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpdateBankCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
