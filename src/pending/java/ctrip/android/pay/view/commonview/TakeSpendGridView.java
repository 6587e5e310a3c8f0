/*
 * A grid of instalment stage cells that keeps single selection in the models' mIsSelected flags
 * and, under wrap_content, grows to show all rows. setData copies the models into a list that the
 * inner adapter shares. A click goes through selectStage, which sets exactly one flag, refreshes
 * the adapter and tells the listener. The selection getters scan these flags instead of using
 * GridView's own selection. The adapter sets each cell's colours and background level from its
 * flag, and fits the text after the cell is built.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.util.Views;

import java.util.ArrayList;
import java.util.List;

public class TakeSpendGridView extends GridView {
    /**
     * Returned by getSelectedPosition when no model is flagged.
     */
    public static final int INVALID_POSITION = -1;
    private StageAdapter adapter;
    private List<StageInfoWarpModel> stages;
    private OnStageSelectedListener selectionListener;

    public TakeSpendGridView(Context context) {
        this(context, null);
    }

    public TakeSpendGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This list instance is shared with the adapter and never replaced. setData changes its
        // contents, so the adapter always sees the current models.
        stages = new ArrayList<>();
        adapter = new StageAdapter(stages);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectStage(position);
            }
        });

    }

    public void setData(List<StageInfoWarpModel> models) {
        stages.clear();
        // Null or empty input leaves the grid empty. The same model objects are added, so
        // selection changes are written into the caller's models.
        if (!CommonUtil.isListEmpty(models)) {
            stages.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // Returns the first flagged index. If several models arrive flagged, the later ones are
        // ignored.
        for (int i = 0; i < stages.size(); i++) {
            StageInfoWarpModel m = stages.get(i);
            if (m.mIsSelected) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public StageInfoWarpModel getSelectedItem() {
        int index = getSelectedPosition();
        StageInfoWarpModel result = (index == -1) ? null : stages.get(index);
        return result;
    }

    public StageInfoWarpModel getItem(int position) {
        // Positions out of range return null instead of throwing.
        StageInfoWarpModel result = position >= stages.size() || position < 0 ? null : stages.get(position);
        return result;
    }

    @Override
    public View getSelectedView() {
        int index = getSelectedPosition();
        // Uses the flagged model's index directly as the child index of the grid.
        View result = (index == -1) ? null : getChildAt(index);
        return result;
    }

    public void setOnStageSelectedListener(OnStageSelectedListener listener) {
        this.selectionListener = listener;
    }

    private void selectStage(int position) {
        if (!CommonUtil.isListEmpty(stages)) {
            int size = stages.size();
            // A click on the cell that is already selected, or on a position past the list, does
            // nothing, so the listener fires only on a change. Example: flags [F, T, F] and a
            // click on 2 give [F, F, T] and onStageSelected(2); a second click on 2 is ignored.
            if (position < size && !stages.get(position).mIsSelected) {
                for (int i = 0; i < size; i++) {
                    StageInfoWarpModel warpModel = stages.get(i);
                    if (i == position) {
                        warpModel.mIsSelected = true;
                    } else {
                        warpModel.mIsSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onStageSelected(position);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //We need wrap content mode.
        int exSpec = heightMeasureSpec;
        //noinspection deprecation
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Under wrap_content, a very large AT_MOST height that still fits within MeasureSpec's
            // size bits lets GridView measure every row, so the grid takes the full height of its
            // content.
            exSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, exSpec);
    }

    //~~ inner classes

    public interface OnStageSelectedListener {
        void onStageSelected(int position);
    }

    class StageAdapter extends BaseAdapter {
        /**
         * The same list the outer view holds, so the adapter needs no setter.
         */
        private List<StageInfoWarpModel> stages;
        public StageAdapter(List<StageInfoWarpModel> stages) {
            this.stages = stages;
        }


        @Override
        public int getCount() {
            return stages.size();
        }

        @Override
        public Object getItem(int position) {
            return stages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again instead of being reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StageInfoWarpModel model = (StageInfoWarpModel) getItem(position);
            holder.titleView.setText(model.getTitleText());
            holder.descView.setText(model.getDescText());
            // Background level 1 marks the selected cell and 0 the others. The text colours
            // likewise switch on the same flag.
            convertView.getBackground().setLevel(model.mIsSelected ? 1 : 0);
            holder.titleView.setTextColor(model.mIsSelected ? 0xFF19A0F0 : 0xFF666666);
            holder.descView.setTextColor(model.mIsSelected ? 0xFF19A0F0 : 0xFF999999);
            adjustTextSize(holder.titleView, model.getTitleText(), 16);
            adjustTextSize(holder.descView, model.getDescText(), 13);
            return convertView;
        }

        private void adjustTextSize(final TextView textView, final String text, final int textSize) {
            // Posted to run on the UI thread after getView returns. The size is first reset to the
            // base dp value so that a recycled view does not start from a size left by an earlier
            // item; Views.adjustTextSize then gets DP_2 as its extra argument.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    Views.adjustTextSize(textView, text, getResources().getDimensionPixelOffset(R.dimen.DP_2));
                }
            });
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;

            public ViewHolder(View view) {
                titleView = (TextView) Views.findViewById(view, R.id.tv_stage);
                descView = (TextView) Views.findViewById(view, R.id.tv_fee);
            }
        }
    }
}
