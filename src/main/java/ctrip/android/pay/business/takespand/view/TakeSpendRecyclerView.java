/*
 * Shows installment (stage) options as tappable cards, either in a horizontally scrolling row or
 * in a two-column grid. Callers pass models to setData, which fills a list shared with the inner
 * adapter. They call initLayoutManager to pick the layout, and must call setSpendLayout before it
 * to force the horizontal white variant. Ordinary taps pass through select and then a wrapper
 * listener that logs a tracking action before forwarding; card installment taps go straight to a
 * second listener. Selection lives only in each model's mIsSelected flag, which this view reads
 * but never assigns.
 */
package ctrip.android.pay.business.takespand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.utils.SpaceItemDecoration;
import ctrip.android.pay.business.utils.TakeSpendUtils;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.Views;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeSpendRecyclerView extends RecyclerView {
    /**
     * Grey unless setSpendLayout runs; onCreateViewHolder reads it only for holders created
     * afterwards, so already-inflated cards keep their background.
     */
    private int currentTheme = SpendTheme.THEME_GREY;
    /**
     * With LAYOUT_ADJUST the real layout is decided inside initLayoutManager from a stored flag,
     * not here.
     */
    private int currentLayout = SpendLayout.LAYOUT_ADJUST;
    // 3: 横排, 2: 竖排
    private int currentOrientation = -1;
    /**
     * Pixel value from the topMargin XML attribute, handed to every SpaceItemDecoration this view
     * adds.
     */
    private int topMargin;
    /**
     * Recomputed on each setData; when true, both layouts use taller card heights.
     */
    private boolean takeSpendHasBeacon;
    /**
     * Created in the constructor and given the same list object as stageMethods, so setData's
     * clear and addAll are what the adapter sees.
     */
    private TakeSpendAdapter adapter;
    private OnStageSelectedListener onStageSelectedListener;
    /**
     * Receives taps only from rows whose key is the card installment class name; all other rows go
     * through onStageSelectedListener.
     */
    private ctrip.android.pay.business.takespand.listener.OnStageSelectedListener onInstallmentSelectedListener;
    private List<StageInfoWarpModel> stageMethods;
    /**
     * Preset so the logging wrapper has a trace model even if setLogTraceViewModel is never
     * called.
     */
    private LogTraceViewModel logTraceViewModel = new LogTraceViewModel();

    public TakeSpendRecyclerView(Context context) {
        this(context, null);
    }

    public TakeSpendRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is attached at once, but no layout manager is set here, so nothing is laid out
     * until initLayoutManager runs.
     */
    public TakeSpendRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        stageMethods = new ArrayList<>();
        adapter = new TakeSpendAdapter(stageMethods);
        setAdapter(adapter);
    }

    /**
     * Only changes fields; the horizontal layout is applied by the next initLayoutManager call.
     */
    public void setSpendLayout() {
        currentLayout = SpendLayout.LAYOUT_HORIZONTAL;
        currentTheme = SpendTheme.THEME_WHITE;
        invalidate();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TakeSpendRecyclerView);
        // When the attribute is absent the fallback 10 is raw pixels, since getDimensionPixelSize
        // returns its default unconverted.
        topMargin = ta.getDimensionPixelSize(R.styleable.TakeSpendRecyclerView_topMargin, 10);
        ta.recycle();
    }

    /**
     * LAYOUT_ADJUST defers to a stored boolean: true gives the horizontal row, false or unset
     * gives the two-column grid.
     */
    public void initLayoutManager() {
        switch (currentLayout) {
            case SpendLayout.LAYOUT_HORIZONTAL:
                setHorizontalLayout();
                break;
            case SpendLayout.LAYOUT_VERTICAL:
                setVertialLayout();
                break;
            case SpendLayout.LAYOUT_ADJUST:
                if (PayDataStore.getBooleanValue("IS_NEED_SMALL_SCREEN_FIT",false)) {
                    setHorizontalLayout();
                } else {
                    setVertialLayout();
                }
                break;
        }
    }

    private void setHorizontalLayout() {
        // Matches SpendLayout.LAYOUT_HORIZONTAL's value; onCreateViewHolder checks it to size
        // fixed-width cards.
        currentOrientation = 3;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        // Enabled here so the row's own horizontal scrolling cooperates with an enclosing scroll
        // parent.
        setNestedScrollingEnabled(true);
        addItemDecoration(new SpaceItemDecoration(getContext(), 10, topMargin) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The layout position is compared with the last index of stageMethods, so only the
                // final card gets the extra right gap.
                int position = ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == stageMethods.size() - 1) {
                    // 最后一项右侧留出间距
                    outRect.right = PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_10);
                }
            }
        });
    }

    private void setVertialLayout() {
        // Matches LAYOUT_VERTICAL; any value other than 3, including the initial -1, makes
        // onCreateViewHolder use full-width grid sizing.
        currentOrientation = 2;
        // Right padding balances the left spacing the decoration gives each grid cell.
        setPadding(0, 0, PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_10), 0);
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Disabled because the grid grows to show every row and leaves scrolling to the enclosing
        // container.
        setNestedScrollingEnabled(false);
        addItemDecoration(new SpaceItemDecoration(getContext(), 10, topMargin));
    }

    /**
     * Replaces the contents rather than appending; an empty list leaves zero items and the beacon
     * flag is computed over that empty list.
     */
    public void setData(@NonNull List<StageInfoWarpModel> data) {
        stageMethods.clear();
        if(!CommonUtil.isListEmpty(data)){
            stageMethods.addAll(data);
        }
        takeSpendHasBeacon = TakeSpendUtils.isTakeSpendHasBeacon(stageMethods);
        adapter.notifyDataSetChanged();
    }

    class TakeSpendAdapter extends Adapter<TakeSpendAdapter.ViewHolder> {
        /**
         * Shadows the outer field but points at the same list instance.
         */
        private List<StageInfoWarpModel> stageMethods;

        public TakeSpendAdapter(List<StageInfoWarpModel> stageMethods) {
            this.stageMethods = stageMethods;
        }

        @NonNull
        @Override
        public TakeSpendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_layout_take_spend_item, parent, false);
            if (currentTheme == SpendTheme.THEME_WHITE) {
                view.setBackground(PayResourcesUtil.INSTANCE.getDrawable(R.drawable.pay_take_spend_stage_white_item_selector));
            }
            if (currentOrientation == 3) {
                // Example: measured width 1080 px and DP_10 = 30 px give 1020, and 1020 / 2.5 =
                // 408 px, so two and a half cards fit and the cut-off card hints that the row
                // scrolls.
                int totalWidth = getMeasuredWidth() - PayResourcesUtil.INSTANCE.getDimensionPixelSize(R.dimen.DP_10) * 2;
                int itemWidth = (int) (totalWidth / 2.5f);
                int itemHeight = takeSpendHasBeacon ? PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_70) : PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_67);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                view.setLayoutParams(layoutParams);
            } else {
                // Grid cards get a minimum height rather than a fixed one, so longer text can make
                // a card taller.
                int itemHeight = takeSpendHasBeacon ? PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.pay_dimen_76dp) : PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_70);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setMinimumHeight(itemHeight);
                view.setLayoutParams(layoutParams);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final StageInfoWarpModel stageInfo = stageMethods.get(position);
            holder.tvStage.setText(stageInfo.subTitle);
            // Card installment rows hide the fee line and use a separate click path further down.
            if(stageInfo.key.equals(CardInstallmentDetailModel.class.getName())) {
                holder.tvFee.setVisibility(View.GONE);
            } else {
                holder.tvFee.setText(stageInfo.subContents);
                holder.tvFee.setVisibility(View.VISIBLE);
            }
            // The background drawable is switched by level, 1 for selected and 0 otherwise; the
            // text colours below follow the same flag.
            holder.contentView.getBackground().setLevel(stageInfo.mIsSelected?1:0);
            holder.tvStage.setTextColor(stageInfo.mIsSelected?Color.WHITE:0xff333333);
            holder.tvFee.setTextColor(stageInfo.mIsSelected?Color.WHITE:0xff666666);
            initBeaconAndMarketingWords(holder,stageInfo);
            // Horizontal cards use 13/10/10 dp for title, fee and discount text; grid cards use
            // 14/12/12 dp.
            adapterSmallScreen(holder, currentOrientation == 3,stageInfo);
            // Listeners are reassigned on every bind because recycled holders may now show a
            // different row type.
            if(!stageInfo.key.equals(CardInstallmentDetailModel.class.getName())) {
                holder.contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; select ignores taps on a row
                        // that is already selected.
                        select(position);
                    }
                });
            } else {
                holder.contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onInstallmentSelectedListener != null) {
                            // No selection guard here, so a second tap on the same card reports
                            // again.
                            onInstallmentSelectedListener.onStageSelected(position, stageInfo);
                        }
                    }
                });
            }
        }

        private void adapterSmallScreen(ViewHolder holder, boolean isHorizontalLayout,StageInfoWarpModel model) {
            if (isHorizontalLayout) {
                adjustTextSize(holder.tvStage, model.subTitle, 13);
                adjustTextSize(holder.tvFee, model.subContents, 10);
                adjustTextSize(holder.tvDiscountFeeDesc,model.discountFeeDesc,10);
            } else {
                adjustTextSize(holder.tvStage, model.subTitle, 14);
                adjustTextSize(holder.tvFee, model.subContents, 12);
                adjustTextSize(holder.tvDiscountFeeDesc,model.discountFeeDesc,12);
            }
        }

        public void initBeaconAndMarketingWords(@NonNull ViewHolder holder,@NonNull StageInfoWarpModel stageInfo){
            initBeaconView(holder,stageInfo);
            initMarketingWordsView(holder, stageInfo);
        }

        public void initMarketingWordsView(@NonNull ViewHolder holder,@NonNull StageInfoWarpModel stageInfo) {
            // Empty or null discount text hides the view, so a recycled holder does not keep a
            // previous row's text.
            if (StringUtil.emptyOrNull(stageInfo.discountFeeDesc)) {
                holder.tvDiscountFeeDesc.setVisibility(View.GONE);
            } else {
                holder.tvDiscountFeeDesc.setText(stageInfo.discountFeeDesc);
                // Unselected discount text uses the orange resource colour, selected uses white to
                // match the selected background.
                holder.tvDiscountFeeDesc.setTextColor(stageInfo.mIsSelected?Color.WHITE:PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_ff7701));
                holder.tvDiscountFeeDesc.setVisibility(View.VISIBLE);
            }
        }

        public void initBeaconView(@NonNull ViewHolder holder,@NonNull StageInfoWarpModel stageInfo) {
            // Same hide-when-empty rule for the corner mark, keeping recycled holders from showing
            // stale marks.
            if (StringUtil.emptyOrNull(stageInfo.termNoSubscript)) {
                holder.tvMark.setVisibility(View.GONE);
            } else {
                holder.tvMark.setText(stageInfo.termNoSubscript);
                holder.tvMark.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return stageMethods.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvStage;
            TextView tvFee;
            TextView tvMark;
            TextView tvDiscountFeeDesc;
            View contentView;

            ViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
                tvStage = (TextView) Views.findViewById(itemView, R.id.tv_stage);
                tvFee = (TextView) Views.findViewById(itemView, R.id.tv_fee);
                tvMark = (TextView) Views.findViewById(itemView, R.id.pay_tv_take_spend_stage_item_corner_mark);
                tvDiscountFeeDesc = (TextView) Views.findViewById(itemView,R.id.pay_tv_discountFeeDesc);
            }
        }

        //先恢复原始字号，再按可用宽度缩小文字
        private void adjustTextSize(final TextView textView, final String str,final int dpSize) {
            // Posting defers the resize until after this bind returns, and resetting the base size
            // first keeps the shrink from compounding across rebinds.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize);
                    Views.adjustTextSize(textView, str, getResources().getDimensionPixelOffset(R.dimen.DP_2));
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever setData reorders the list.
            return position;
        }
    }

    public void setLogTraceViewModel(@NonNull LogTraceViewModel logTraceViewModel){
        this.logTraceViewModel = logTraceViewModel;
    }

    /**
     * Linear scan that returns the first flagged index; if several models are flagged, later ones
     * are ignored.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < stageMethods.size(); i++) {
            if(stageMethods.get(i).mIsSelected) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Null when nothing is selected, for example right after setData with all flags false.
     */
    public StageInfoWarpModel getSelectedItem() {
        int position = getSelectedPosition();
        if(position == INVALID_POSITION)
            return null;
        return stageMethods.get(position);
    }

    public void setOnStageSelectedListener(final OnStageSelectedListener onStageSelectedListener) {
        // The caller's listener is wrapped, not stored directly, so every ordinary tap is logged
        // before it is forwarded.
        this.onStageSelectedListener = new OnStageSelectedListener() {

            @Override
            public void onStageSelected(int position, StageInfoWarpModel stageInfo) {
                int count = stageInfo.stageCount;
                // Counts 0 and 1 share one action code; 3, 6, 9 and 12 each have their own, so a
                // stageCount of 6 logs c_pay_NQH02; any other count logs nothing but is still
                // forwarded.
                if (count == 0 || count == 1) {
                    PayLogUtil.payLogAction("c_pay_NQH05", logTraceViewModel);
                } else {
                    switch (count) {
                        case 3:
                            PayLogUtil.payLogAction("c_pay_NQH01", logTraceViewModel);
                            break;
                        case 6:
                            PayLogUtil.payLogAction("c_pay_NQH02", logTraceViewModel);
                            break;
                        case 9:
                            PayLogUtil.payLogAction("c_pay_NQH03", logTraceViewModel);
                            break;
                        case 12:
                            PayLogUtil.payLogAction("c_pay_NQH04", logTraceViewModel);
                            break;
                    }
                }
                onStageSelectedListener.onStageSelected(position, stageInfo);
            }
        };
    }

    /**
     * Card installment rows report their taps here, as they are, without the selection check.
     */
    public void setOnInstallmentSelectedListener(ctrip.android.pay.business.takespand.listener.OnStageSelectedListener onInstallmentSelectedListener) {
        this.onInstallmentSelectedListener = onInstallmentSelectedListener;
    }

    /**
     * Drops taps on an empty list, an index past the end, or a row already selected; it never sets
     * mIsSelected, so the listener must update the models and refresh the view.
     */
    private void select(int position) {
        if (CommonUtil.isListEmpty(stageMethods))
            return;
        if (position >= stageMethods.size())
            return;
        if (stageMethods.get(position).mIsSelected)
            return;
        if (onStageSelectedListener != null) {
            onStageSelectedListener.onStageSelected(position, stageMethods.get(position));
        }
    }

    /**
     * Integer constants compared against currentTheme; only THEME_WHITE changes how items are
     * inflated.
     */
    public static final class SpendTheme {
        public static final int THEME_WHITE = 1;
        public static final int THEME_GREY = 2;

        private SpendTheme() {
        }
    }

    public static final class SpendLayout {
        //自适应
        public static final int LAYOUT_ADJUST = 1;
        //竖排
        public static final int LAYOUT_VERTICAL = 2;
        //横排
        public static final int LAYOUT_HORIZONTAL = 3;

        private SpendLayout() {
        }
    }

    public interface OnStageSelectedListener {
        void onStageSelected(int position, StageInfoWarpModel stageInfo);
    }

    /**
     * Returned by getSelectedPosition when no model is flagged as selected.
     */
    public final static int INVALID_POSITION = -1;
}
