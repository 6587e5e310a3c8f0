/*
 * Shows installment stage options as selectable tiles. The adapter reads the same list instance
 * that setData refills, so refilling that list is enough to change the rows. The constructor sets
 * no layout manager; initLayoutManager chooses a horizontal strip or a two-column grid from a
 * stored flag. Selection is kept in each model's mIsSelected flag. Taps on ordinary tiles go
 * through notifyStageSelected to the wrapped OnStageSelectedListener, which logs and forwards but
 * leaves the flags as they are. Taps on card-installment tiles go to the wrapped StageListener,
 * which moves the flag itself and redraws.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.image.PayStageCouponUtil;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.installment.listener.StageListener;
import ctrip.business.pic.album.utils.SpaceItemDecoration;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TakeSpendRecyclerView extends RecyclerView {

    public static final int INVALID_POSITION = -1;

    /**
     * Never reassigned: the adapter holds this same instance, so clear and addAll keep it in step
     * with no new adapter.
     */
    private List<StageInfoWarpModel> stages;
    private OnStageSelectedListener stageListener;
    private StageListener installmentListener;
    /**
     * Sent with every stage-tap log event; a default instance is used until setLogTraceViewModel
     * replaces it.
     */
    private LogTraceViewModel logTraceViewModel = new LogTraceViewModel();
    /**
     * Read only in onCreateViewHolder, so holders that are reused keep the height they were
     * created with.
     */
    private boolean isCompactStage;

    private StageAdapter adapter;

    public TakeSpendRecyclerView(Context context) {
        this(context, null);
    }

    public TakeSpendRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stages = new ArrayList<>();
        adapter = new StageAdapter(stages);
        setAdapter(adapter);
    }

    public void initLayoutManager() {
        // The same stored flag decides tile sizing in onCreateViewHolder and text sizes in
        // onBindViewHolder.
        if (PayDataStore.getBooleanValue("IS_NEED_SMALL_SCREEN_FIT", false)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(layoutManager);

            setNestedScrollingEnabled(true);

            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 10) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a DP_10 right offset to the last tile only, so the scrolled strip ends
                    // with a margin after the last tile.
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (pos == stages.size() - 1) {
                        outRect.right = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.DP_10);
                    }
                }
            };
            addItemDecoration(itemDecoration);
        } else {
            // Grid mode pads the right edge and uses two columns, with nested scrolling off.
            setPadding(0, 0, PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.DP_10), 0);

            setLayoutManager(new GridLayoutManager(getContext(), 2));
            setNestedScrollingEnabled(false);

            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 10);
            addItemDecoration(itemDecoration);
        }
    }

    public void setData(List<StageInfoWarpModel> models) {

        // A null or empty argument leaves the list empty. Compact mode is recomputed from the new
        // contents before the redraw.
        stages.clear();
        if (!CommonUtil.isListEmpty(models)) {
            stages.addAll(models);
        }

        isCompactStage = PayStageCouponUtil.hasTermNo(stages);

        adapter.notifyDataSetChanged();
    }

    public void setLogTraceViewModel(LogTraceViewModel logTraceViewModel) {
        this.logTraceViewModel = logTraceViewModel;
    }

    /**
     * Returns the index of the first flagged model, or -1 when none is flagged or the list is
     * empty.
     */
    public int getSelectedPosition() {

        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).mIsSelected) {
                return i;
            }
        }

        return INVALID_POSITION;
    }

    public StageInfoWarpModel getSelectedItem() {
        int position = getSelectedPosition();
        // Returns null when nothing is selected, so callers must handle null.
        return position == INVALID_POSITION ? null : stages.get(position);
    }

    public void setOnStageSelectedListener(OnStageSelectedListener listener) {
        // Wraps the caller's listener. Counts 3, 6, 9 and 12 log NQH01 to NQH04, counts 0 and 1
        // log NQH05, and any other count logs nothing but is still forwarded.
        stageListener = new OnStageSelectedListener() {
            @Override
            public void onStageSelected(int position, StageInfoWarpModel model) {
                switch (model.stageCount) {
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
                    case 0:
                    case 1:
                        PayLogUtil.payLogAction("c_pay_NQH05", logTraceViewModel);
                        break;
                }
                listener.onStageSelected(position, model);
            }
        };
    }

    public void setOnInstallmentSelectedListener(StageListener listener) {
        // Taps on an already selected model are ignored. Otherwise every flag is cleared, this
        // model is flagged, the list is redrawn and the caller is told. For example, with tile 0
        // selected, tapping tile 1 clears 0 and flags 1.
        installmentListener = new StageListener() {
            @Override
            public void onStageSelected(int position, @NotNull StageInfoWarpModel model) {
                if (!model.mIsSelected) {
                    for (StageInfoWarpModel item : stages) {
                        if (item != null && item.mIsSelected) {
                            item.mIsSelected = false;
                        }
                    }
                    model.mIsSelected = true;
                    adapter.notifyDataSetChanged();
                    listener.onStageSelected(position, model);
                }
            }
        };
    }

    private void notifyStageSelected(int position) {
        // Forwards only for an index in range and a tile not yet selected; it changes no flag, so
        // any change of selection is left to the listener.
        if (!CommonUtil.isListEmpty(stages) && position < stages.size()) {
            if (!stages.get(position).mIsSelected && stageListener != null) {
                stageListener.onStageSelected(position, stages.get(position));
            }
        }
    }

    public interface OnStageSelectedListener {
        void onStageSelected(int position, StageInfoWarpModel model);
    }

    class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {

        private List<StageInfoWarpModel> stageList;

        public StageAdapter(List<StageInfoWarpModel> data) {
            stageList = data;
        }

        @Override
        public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ctrip.android.pay.fastpay.R.layout.pay_layout_take_spend_item, parent, false);
            if (PayDataStore.getBooleanValue("IS_NEED_SMALL_SCREEN_FIT", false)) {
                // For example, a measured width of 1000 px with DP_10 at 30 px gives 940 px, and
                // each tile is 940 / 2.5 = 376 px wide, so two and a half tiles show at once. The
                // measured width must already be known when holders are created.
                int availableWidth = TakeSpendRecyclerView.this.getMeasuredWidth() - PayResourcesUtilKt.getDimensionPixelSize(R.dimen.DP_10) * 2;
                int itemHeight = isCompactStage ? PayResourcesUtilKt.getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_70) : PayResourcesUtilKt.getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_67);
                view.setLayoutParams(new LinearLayout.LayoutParams((int) (availableWidth / 2.5f), itemHeight));
            } else {
                // In grid mode tiles fill their column and wrap their height, with a minimum of
                // 76dp when compact and 70dp otherwise.
                int dimensionPixelOffset = isCompactStage ? PayResourcesUtilKt.getDimensionPixelOffset(ctrip.android.pay.business.R.dimen.pay_dimen_76dp) : PayResourcesUtilKt.getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_70);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setMinimumHeight(dimensionPixelOffset);
                view.setLayoutParams(layoutParams);
            }
            return new StageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StageViewHolder holder, final int position) {
            final StageInfoWarpModel model = stageList.get(position);

            holder.titleView.setText(model.subTitle);
            // The key is compared with the card-installment model's class name; this comparison
            // also decides which click path a tile uses.
            if (model.key.equals(CardInstallmentDetailModel.class.getName())) {
                // Visibility is set to GONE here and back to VISIBLE for other items, so a
                // recycled holder shows the fee again.
                holder.feeView.setVisibility(GONE);
            } else {
                holder.feeView.setText(model.subContents);
                holder.feeView.setVisibility(VISIBLE);
            }
            // The selected look comes from the background drawable's level, 1 when selected and 0
            // otherwise, so the item background must be non-null.
            holder.rootView.getBackground().setLevel(model.mIsSelected ? 1 : 0);
            holder.titleView.setTextColor(model.mIsSelected ? 0xFFffffff : 0xFF666666);
            holder.feeView.setTextColor(model.mIsSelected ? 0xFFffffff : 0xFF666666);
            // Binds the corner mark and discount before sizing, so applyTextSizes works from the
            // texts that are about to be shown.
            bindItem(holder, model);
            applyTextSizes(holder, PayDataStore.getBooleanValue("IS_NEED_SMALL_SCREEN_FIT", false), model);
            if (!model.key.equals(CardInstallmentDetailModel.class.getName())) {
                holder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time; notifyDataSetChanged rebinds
                        // every row, so after setData it matches the list again.
                        notifyStageSelected(position);
                    }
                });
            } else {
                holder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs setOnInstallmentSelectedListener to have been called before
                        // card-installment tiles are tapped.
                        installmentListener.onStageSelected(position, model);
                    }
                });
            }
        }

        /**
         * Sizes are in dp: 13, 10 and 10 for the small-screen strip, and 14, 12 and 12 otherwise,
         * for title, fee and discount.
         */
        private void applyTextSizes(StageViewHolder holder, boolean isNeedSmallScreenFit, StageInfoWarpModel model) {
            if (isNeedSmallScreenFit) {
                adjustTextSize(holder.titleView, model.subTitle, 13);
                adjustTextSize(holder.feeView, model.subContents, 10);
                adjustTextSize(holder.discountView, model.discountFeeDesc, 10);
            } else {
                adjustTextSize(holder.titleView, model.subTitle, 14);
                adjustTextSize(holder.feeView, model.subContents, 12);
                adjustTextSize(holder.discountView, model.discountFeeDesc, 12);
            }
        }

        public void bindItem(StageViewHolder holder, StageInfoWarpModel model) {
            bindTermNo(holder, model);
            bindDiscount(holder, model);
        }

        /**
         * 绑定优惠信息
         */
        public void bindDiscount(StageViewHolder holder, StageInfoWarpModel model) {
            // A null or empty description hides the discount line, and a recycled holder shows it
            // again when the next model has one.
            if (StringUtil.emptyOrNull(model.discountFeeDesc)) {
                holder.discountView.setVisibility(GONE);
            } else {
                holder.discountView.setText(model.discountFeeDesc);
                // White on a selected tile, otherwise the resource colour.
                holder.discountView.setTextColor(model.mIsSelected ? Color.WHITE : PayResourcesUtilKt.getColor(ctrip.android.pay.fastpay.R.color.pay_color_FF7700));
                holder.discountView.setVisibility(VISIBLE);
            }
        }

        /**
         * 绑定期数角标
         */
        public void bindTermNo(StageViewHolder holder, StageInfoWarpModel model) {

            // Shows the corner mark only when termNoSubscript has text; a null or empty value
            // hides it.
            if (StringUtil.emptyOrNull(model.termNoSubscript)) {
                holder.cornerMarkView.setVisibility(GONE);
            } else {
                holder.cornerMarkView.setText(model.termNoSubscript);
                holder.cornerMarkView.setVisibility(VISIBLE);
            }
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are simply the positions.
            return position;
        }

        @Override
        public int getItemCount() {
            return stageList.size();
        }

        private void adjustTextSize(final TextView textView, final String text, final int textSize) {
            // Posted so it runs after the current layout pass. The base size is set again on every
            // bind before Views.adjustTextSize runs with a DP_2 step, so a size changed for an
            // earlier item does not carry over to a reused holder.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    Views.adjustTextSize(textView, text, TakeSpendRecyclerView.this.getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_2));
                }
            });
        }


        /**
         * Looks up the four text views once per holder so binding does not search the item view
         * each time.
         */
        class StageViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            TextView titleView;
            TextView feeView;
            TextView cornerMarkView;
            TextView discountView;

            StageViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                titleView = (TextView) Views.findViewById(itemView, ctrip.android.pay.fastpay.R.id.tv_stage);
                feeView = (TextView) Views.findViewById(itemView, ctrip.android.pay.fastpay.R.id.tv_fee);
                cornerMarkView = (TextView) Views.findViewById(itemView, ctrip.android.pay.fastpay.R.id.pay_tv_take_spend_stage_item_corner_mark);
                discountView = (TextView) Views.findViewById(itemView, ctrip.android.pay.fastpay.R.id.pay_tv_discountFeeDesc);
            }
        }
    }
}
