/*
 * Shows a list of payment methods in a RecyclerView with an optional header view. The inner
 * adapter puts the header at position 0 and shifts data indexes up by one. setData stores the list
 * and creates the adapter once. startLoading and cancelLoading turn per-row spinners on and off
 * through the visible holders and also write the loading flag into the models, so rows bound later
 * show the same state. Item taps go through a double-click filter, then to OnItemClickListener
 * with the data index.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.image.PayLogoHelper;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.view.commonview.decoration.CardDiscountDivider;
import ctrip.android.pay.view.viewmodel.PayListItemModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.List;

public class PaymentMethodView extends RecyclerView {

    private PaymentAdapter adapter;
    private OnItemClickListener itemClickListener;
    private List<PayListItemModel> items;

    public PaymentMethodView(Context context) {
        this(context, null);
    }

    public PaymentMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new CardDiscountDivider());
    }

    /**
     * A null list is ignored. Only the first list given is kept, and the adapter and header are
     * set up only on the first call; later calls just refresh the rows.
     */
    public void setData(List<PayListItemModel> itemList, View headerView) {
        if (itemList == null) {
            return;
        }

        if (items == null) {
            items = itemList;
        }
        if (getAdapter() == null) {
            adapter = new PaymentAdapter(items);
            if (headerView != null) {
                adapter.setHeaderView(headerView);
            }
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * callback method to be invoked when an item in this RecyclerView has been clicked
         *
         * @param parent   The RecyclerView where the click happened
         * @param view     The view within the RecyclerView that was clicked
         * @param position The position of the clicked item in the data list
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    class PaymentAdapter extends Adapter<RecyclerView.ViewHolder> {

        private List<PayListItemModel> payItems;
        private View headerView = null;

        public PaymentAdapter(List<PayListItemModel> payItems) {
            this.payItems = payItems;
        }

        public void setHeaderView(View header){
            headerView = header;
            // The header takes adapter position 0, so it is reported as inserted there.
            notifyItemInserted(0);
        }

        public View getHeaderView(){
            return headerView;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the header row and type 0 marks every data row.
            return (headerView != null && position == 0) ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder;
            // The header holder wraps the caller's view as it is; data rows inflate the item
            // layout.
            if (headerView != null && i == 1) {
                holder = new ItemViewHolder(headerView);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_payment_method_item, viewGroup, false);
                holder = new ItemViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The header needs no binding, and its holder has no child views looked up.
            if (getItemViewType(position) == 1) {
                return;
            }

            ItemViewHolder holder = viewHolder instanceof ItemViewHolder ? ((ItemViewHolder) viewHolder) : null;
            if (holder == null) {
                return;
            }

            // Turns the adapter position into a data index; with a header, adapter position 3 is
            // payItems index 2.
            if (adapter.getHeaderView() != null) {
                --position;
            }

            final PayListItemModel item = payItems.get(position);
            holder.nameView.setText(item.payName);
            if (!StringUtil.emptyOrNull(item.payNameExtra)) {
                holder.nameExtraView.setText(item.payNameExtra);
                holder.nameExtraView.setVisibility(View.VISIBLE);
                // Runs after layout so the container has a real width. The name is capped at that
                // width minus the extra text's measured width, so both fit on one line; with a
                // 600px container and a 120px extra, the name gets at most 480px.
                holder.nameExtraView.post(new Runnable() {
                    @Override
                    public void run() {
                        TextPaint paint = holder.nameExtraView.getPaint();
                        int width = holder.nameContainer.getWidth();
                        int maxWidth = (int) (width - paint.measureText(item.payNameExtra));
                        holder.nameView.setMaxWidth(maxWidth);
                    }
                });
            } else {
                holder.nameExtraView.setVisibility(View.GONE);
            }

            int logoPadding = DeviceInfoUtil.getPixelFromDip(2.0f);
            PayInfoModel viewData = item.viewData;
            // Overseas cards show their logo with no right padding; all others get 2dp.
            if (viewData != null && viewData.selectCardModel != null && viewData.selectCardModel.isOverSea) {
                logoPadding = 0;
            }
            holder.logoView.setPadding(0, 0, logoPadding, 0);
            PayLogoHelper.bindLogo(getContext(), item.logo, holder.logoView);

            // Both branches set visibility, because recycled holders may keep a spinner from
            // another row.
            if (item.loading) {
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.loadingView.setVisibility(View.GONE);
            }

            // The data index, not the adapter position, is handed to the click listener.
            final int clickPosition = position;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(PaymentMethodView.this, holder.itemView, clickPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra row for the header when there is one.
            return (headerView == null) ? payItems.size() : payItems.size() + 1;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            SVGImageView logoView;
            TextView nameView;
            TextView nameExtraView;
            ProgressBar loadingView;
            LinearLayout nameContainer;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // The header view is used as it is, so its holder's fields stay null.
                if (itemView != headerView) {
                    logoView = (SVGImageView) Views.findViewById(itemView, R.id.iv_logo);
                    nameView = (TextView) Views.findViewById(itemView, R.id.tv_pay_name);
                    nameExtraView = (TextView) Views.findViewById(itemView, R.id.tv_pay_name_extra);
                    loadingView = (ProgressBar) Views.findViewById(itemView, R.id.pb_loading);
                    nameContainer = (LinearLayout) Views.findViewById(itemView, R.id.ll_pay_name_view);
                }
            }
        }
    }
    
    public void startLoading(int position) {
        // position is a data index; it is shifted past the header to find the row, and this does
        // nothing when the row is off screen.
        int adapterPosition = (adapter != null && adapter.getHeaderView() != null) ? position + 1 : position;
        ViewHolder viewHolder = findViewHolderForAdapterPosition(adapterPosition);
        if (viewHolder instanceof PaymentAdapter.ItemViewHolder) {
            ((PaymentAdapter.ItemViewHolder) viewHolder).loadingView.setVisibility(View.VISIBLE);
            // The model flag is set only when the row is on screen, so bindings made later show
            // the spinner again.
            items.get(position).loading = true;
        }
    }

    public void cancelLoading() {
        Adapter adapter = getAdapter();
        int size = adapter == null ? 0 : adapter.getItemCount();
        // With a header, adapter position 0 is the header holder and is skipped; data indexes are
        // adapter positions minus the header offset.
        int offset = (adapter instanceof PaymentAdapter && ((PaymentAdapter) adapter).getHeaderView() != null) ? 1 : 0;
        for (int i = offset; i < size; ++i) {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof PaymentAdapter.ItemViewHolder) {
                if (((PaymentAdapter.ItemViewHolder) viewHolder).loadingView != null) {
                    ((PaymentAdapter.ItemViewHolder) viewHolder).loadingView.setVisibility(View.GONE);
                }
                // Only visible rows are cleared, so a model whose row is off screen keeps loading
                // = true.
                items.get(i - offset).loading = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the item listener when the view leaves the window, so no taps reach it afterwards.
        itemClickListener = null;
    }
}
