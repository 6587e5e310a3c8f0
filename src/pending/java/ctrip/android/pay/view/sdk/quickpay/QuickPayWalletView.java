/*
 * Builds the wallet selection page on QuickPayBaseView: a title with a back arrow, a RecyclerView
 * of wallets in the center, a right-aligned payment summary at the bottom, and a scrollable tips
 * panel. Every constructor runs initTopLayout, which creates walletList and the adapter that
 * setItemData and setOnItemSelectListener depend on. The three show methods all reposition and
 * rewrite the same tipsPayView, so whichever runs last decides what is shown. The tips panel
 * starts with a head line, grows through addTipText, and has its height capped by a pre-draw
 * listener.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.pay.view.PayViewUtils;
import ctrip.foundation.util.LogUtil;

import java.util.List;

/**
 * 快速支付，钱包列表页
 */
public class QuickPayWalletView extends QuickPayBaseView {
    /**
     * Log tag taken from the runtime class name, used by addTipText's error messages.
     */
    private final String tag = getClass().getSimpleName();

    private PayTipsView tipsPayView = null;
    private LinearLayout mTipsContainer = null;
    private FrameLayout mTipsLayout = null;
    private TextView mTipsHeadView = null;
    public QuickPayWalletView(Context context) {
        super(context);
        initTopLayout();
    }

    public QuickPayWalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTopLayout();
    }

    public QuickPayWalletView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTopLayout();
    }

    /**
     * Both fields are created in initBottomLayout, so they are non-null after any constructor.
     */
    private RecyclerView walletList = null;
    private WalletListAdapter adapter = null;

    /**
     * The list height is min(available count, ITEM_MAX_LINES) times the item height. For example,
     * 3 wallets with money and a 50px item height give 150px. Only wallets with mAvailableMoney >
     * 0 are counted, yet the adapter receives the whole list. If no wallet has money, the height
     * becomes 0.
     */
    public void setItemData(List<QuickPayWalletDetailWarpModel> list){
        // 获取可使用钱包项的个数
        float itemNum = 0;
        for(QuickPayWalletDetailWarpModel listItem : list){
            if(listItem.mAvailableMoney > 0)
                itemNum++;
        }
        ViewGroup.LayoutParams layoutParams = walletList.getLayoutParams();
        layoutParams.height = (int) ((itemNum > ITEM_MAX_LINES ? ITEM_MAX_LINES : itemNum) * getResources().getDimensionPixelOffset(R.dimen.pay_quick_select_item_height));
        walletList.setLayoutParams(layoutParams);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    private void initTopLayout(){
        // Despite their names, initCenterLayout configures the title and price, while
        // initBottomLayout puts the wallet list into the center slot. initTips runs last because
        // it anchors its panel to mContentLayout's id.
        initCenterLayout();
        initBottomLayout();
        initBottom();
        initTips();
    }

    private void initCenterLayout(){
        // 设置标题栏
        mTitle.setTitleText(getResources().getString(R.string.pay_quick_use_wallet),R.style.pay_title_view_title_txt);
        mTitle.setLeftButtonSize(getResources().getDimensionPixelOffset(R.dimen.dimen_9dp),getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
        mTitle.setLeftButtonImage(R.color.color_a8c2e1, R.raw.pay_quick_left_arrow,R.color.color_509df4, R.raw.pay_quick_left_arrow);
        // 增加返回按钮点击域
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_50dp);
        PayViewUtils.setViewPadding(mTitle.getLeftButton(),padding,padding,padding,padding);
        // This page shows no top price, so the inherited price view is removed from layout.
        mPrice.setVisibility(View.GONE);
    }

    private void initBottomLayout(){
        walletList = new RecyclerView(getContext());
        // WRAP_CONTENT is only the starting height; setItemData replaces it with a computed pixel
        // height.
        walletList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置recyclerView布局管理器
        walletList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletListAdapter(getContext());
        walletList.setAdapter(adapter);
        mCenterLayout.addView(walletList);
    }

    /**
     * The bottom slot holds only tipsPayView, right-aligned; the show methods later change its
     * gravity and top margin.
     */
    private void initBottom(){
        tipsPayView = new PayTipsView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_15dp), getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0);
        lp.gravity = Gravity.RIGHT;
        tipsPayView.setLayoutParams(lp);
        tipsPayView.setGravity(Gravity.RIGHT);
        mBottomLayout.addView(tipsPayView);

        ViewGroup.LayoutParams llp = mBottomLayout.getLayoutParams();
        llp.height = getResources().getDimensionPixelOffset(R.dimen.pay_quick_wallet_bottom_layout_height);
    }

    private void initTips() {
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        mTipsLayout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placing the panel below the content layout depends on mContentLayout having an id.
        lp.addRule(RelativeLayout.BELOW, mContentLayout.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative top margin pulls the panel up by 15dp so it overlaps the bottom edge of the
        // content layout.
        lp.topMargin = -getResources().getDimensionPixelSize(R.dimen.dimen_15dp);

        // The margin is reduced by the same amount that is added back as padding below. For
        // example, a 30px line margin and 15px padding give a 15px layout margin, so the contents
        // still start 30px from the edge.
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.pay_quick_wallet_tips_line_horizontal_margin) - margin;
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.pay_quick_wallet_tips_line_horizontal_margin) - margin;

        mTipsLayout.setBackgroundResource(R.drawable.pay_bg_quick_wallet_tip);
        mTipsLayout.setLayoutParams(lp);
        mTipsLayout.setPadding(margin, 0, margin, margin);

        ScrollView scrollView = new ScrollView(getContext());
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
        scrollView.setVerticalScrollBarEnabled(true);
        // Disabling fading keeps the scrollbar visible, which signals that long tips can be
        // scrolled.
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mTipsLayout.addView(scrollView);
        // Runs before every draw and is never removed. Whenever the measured height exceeds the
        // max, it pins the height to the max, and the ScrollView scrolls the overflow. It returns
        // true so the current frame still draws.
        mTipsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                int maxHeight = getResources().getDimensionPixelOffset(R.dimen.pay_quick_wallet_tips_layout_max_height);
                if(mTipsLayout.getMeasuredHeight() > maxHeight) {
                    ViewGroup.LayoutParams params = mTipsLayout.getLayoutParams();
                    params.height = maxHeight;
                    mTipsLayout.setLayoutParams(params);
                }

                return true;
            }

        });

        // Vertical stack inside the ScrollView: the head line first, then one row per addTipText
        // call.
        mTipsContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams contLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTipsContainer.setLayoutParams(contLayoutParams);

        mTipsContainer.setPadding(
                getResources().getDimensionPixelSize(R.dimen.dimen_17dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                getResources().getDimensionPixelSize(R.dimen.dimen_17dp),
                0
        );
        mTipsContainer.setOrientation(LinearLayout.VERTICAL);
        mTipsContainer.setGravity(Gravity.LEFT);
        mTipsHeadView = new TextView(getContext());
        LinearLayout.LayoutParams tipsHeadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsHeadParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
        mTipsHeadView.setLayoutParams(tipsHeadParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTipsHeadView.setTextAppearance(R.style.pay_tips_view_normal_txt);
        } else {
            mTipsHeadView.setTextAppearance(getContext(), R.style.pay_tips_view_normal_txt);
        }
        // The head shows a default string until setTipsHeadText replaces it.
        mTipsHeadView.setText(getResources().getString(R.string.pay_quick_wallet_tips_head_default));
        mTipsContainer.addView(mTipsHeadView);
        scrollView.addView(mTipsContainer);


        // Added after the ScrollView, so in the FrameLayout it draws on top of the scroll content,
        // at the top edge.
        ImageView lineView = new ImageView(getContext());
        FrameLayout.LayoutParams lineViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineView.setBackgroundResource(R.drawable.pay_quick_wallet_tip_line);
        lineView.setLayoutParams(lineViewParams);
        mTipsLayout.addView(lineView);

        // Everything built in this method becomes visible only once mTipsLayout is added to this
        // view here.
        addView(mTipsLayout);
    }


    /**
     * Uses the currency string as the default unit.
     */
    public void showNeedPayText(String priceStr) {
        showNeedPayText(getResources().getString(R.string.pay_rmb), priceStr);
    }

    /**
     * Aligns the summary top-right with a 10dp top margin. It clears the old text, then writes the
     * need-pay label, the unit and the price.
     */
    public void showNeedPayText(String priceUnit, String priceStr) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsPayView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        tipsPayView.setLayoutParams(layoutParams);
        tipsPayView.cleanText();
        tipsPayView.addText(getResources().getString(R.string.pay_quick_need_pay), R.style.pay_quick_item_name_txt_14)
                .addText(priceUnit, R.style.pay_price_unit_txt, 2)
                .addText(priceStr, R.style.pay_order_sum_price_txt, 2)
                .showText();
    }

    /**
     * Shows only the full-pay label, top-right with a 13dp top margin.
     */
    public void showFullPayText() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsPayView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_13dp);
        tipsPayView.setLayoutParams(layoutParams);

        tipsPayView.cleanText();
        tipsPayView.addText(getResources().getString(R.string.pay_quick_wallet_full_pay), R.style.pay_order_sum_unit_txt)
                .showText();
    }

    /**
     * Fills in the currency string as the unit and keeps the argument order price, unit, ticket
     * count.
     */
    public void showTicketFullPayText(String priceStr, String ticketNumStr) {
        showTicketFullPayText(priceStr, getResources().getString(R.string.pay_rmb), ticketNumStr);
    }

    /**
     * Centers the summary vertically with no top margin, because this text spans two lines.
     */
    public void showTicketFullPayText(String priceStr, String priceUnit, String ticketNumStr) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsPayView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.topMargin = 0;
        tipsPayView.setLayoutParams(layoutParams);

        tipsPayView.cleanText();
        tipsPayView.setLineSpacing(getResources().getDimension(R.dimen.dimen_3dp),1.0f);
        // The leading newline puts the detail on its own line. The format receives priceStr and
        // unit joined to ticketNumStr; for example "50", the currency sign and "2" give "50" plus
        // the currency sign followed by "2".
        String content = "\n" + String.format(getResources().getString(R.string.pay_quick_ticket_full_pay_detail), priceStr, priceUnit + ticketNumStr);
        tipsPayView.addText(getResources().getString(R.string.pay_quick_ticket_full_pay), R.style.pay_order_sum_unit_txt)
                .addText(getResources().getString(R.string.pay_quick_ticket_full_pay_without_invoice), R.style.pay_order_sum_unit_small_txt)
                .addText(content, R.style.pay_ticket_paid_tip_txt)
                .showText();
    }

    public ViewGroup getTipsLayout() {
        return mTipsLayout;
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTipsVisible(int visible) {
        mTipsLayout.setVisibility(visible);
    }

    public void setTipsHeadText(String text) {
        mTipsHeadView.setText(text);
    }

    /**
     * Each call appends one bullet row under the head; nothing here removes rows. Null or empty
     * text is logged and skipped.
     */
    public void addTipText(String text) {
        if (mTipsContainer == null) {
            LogUtil.e(tag, "addTipText mTipsLayout is null");
            return;
        }
        if (TextUtils.isEmpty(text)) {
            LogUtil.e(tag, "addTipText text is empty");
            return;
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.TOP);

        TextView pointView = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pointView.setTextAppearance(R.style.pay_tip_point_txt);
        } else {
            pointView.setTextAppearance(getContext(), R.style.pay_tip_point_txt);
        }
        pointView.setText(getResources().getString(R.string.pay_quick_wallet_tip_point));
        linearLayout.addView(pointView);

        TextView tipText = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tipText.setTextAppearance(R.style.pay_tips_view_normal_txt);
        } else {
            tipText.setTextAppearance(getContext(), R.style.pay_tips_view_normal_txt);
        }
        tipText.setText(text);
        linearLayout.addView(tipText);

        mTipsContainer.addView(linearLayout);
    }

    /**
     * Safe to call right after construction, since every constructor has already created the
     * adapter.
     */
    public void setOnItemSelectListener(WalletListAdapter.ItemSelectListener listener){
        adapter.setItemSelectListener(listener);
    }

}
