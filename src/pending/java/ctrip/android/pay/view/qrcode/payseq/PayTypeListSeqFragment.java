/*
 * Shows the user's payment methods in a list they can reorder by dragging, then saves the new
 * order when the user presses back. A pay-sequence request is wrapped in a PaySeqModel held in
 * mViewData. On success, businessSuccess copies the returned items into payItems, the same list
 * the adapter draws. On failure with result code 2, the user is sent to bind a card instead. The
 * bind result arrives through onNewIntent and is kept in two flags, which onResume reads to reload
 * the list, finish the activity or just stop listening. The drag callbacks move a floating label,
 * showing the bank name, over the dragged row.
 */
package ctrip.android.pay.view.qrcode.payseq;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.callback.ResponseCallback;
import ctrip.android.pay.foundation.server.model.PaySeqItemModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.sender.model.PaySeqModel;
import ctrip.android.pay.sender.response.GetPaySeqResponse;
import ctrip.android.pay.sender.service.PaySender;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.commonview.drag.DragListener;
import ctrip.android.pay.view.commonview.drag.ItemTouchCallback;
import ctrip.android.pay.view.listener.NewIntentListener;
import ctrip.android.pay.view.qrcode.CtripPayBaseFragment;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;

import java.util.ArrayList;

/**
 * 优先级设置fragment
 */

public class PayTypeListSeqFragment extends CtripPayBaseFragment implements IOnKeyBackEvent, ResponseCallback, DragListener, NewIntentListener, OnFooterClickListener, PaySeqView {

    private RecyclerView payListView;
    private FrameLayout listSeqParentView;
    /**
     * Floating overlay moved by its top margin while dragging; it is brought in front of the list
     * during a drag and sent back behind it when the drag ends.
     */
    private FrameLayout dragIndicatorView;
    private PaySeqPresenter presenter;
    private ItemTouchHelper itemTouchHelper;
    private PaySeqAdapter adapter;
    private TextView bankNameText;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled in place,
     * never replaced. Its order is the display order that seq values are checked against.
     */
    private ArrayList<PaySeqItemModel> payItems = new ArrayList<>();
    /**
     * Set when the bind-card flow starts and reset at the end of onResume, unless onResume
     * finishes the activity first.
     */
    private boolean waitingForBindCard = false;

    /**
     * Starts true; businessFail sets it false and businessSuccess sets it true again. It gates
     * both onDragOver and the reload branch in onResume.
     */
    private boolean dataLoaded = true;
    /**
     * True only when the bind-card result extra equals 0.
     */
    private boolean bindCardSucceeded = false;

    /**
     * Shared cache: newInstance keeps returning this same fragment, with its state, until
     * onDestroy clears it.
     */
    private static PayTypeListSeqFragment instance;

    public static PayTypeListSeqFragment newInstance() {
        if (null == instance) {
            instance = new PayTypeListSeqFragment();
        }
        return instance;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache only if it still points at this fragment, so destroying an older
        // fragment does not drop a newer cached one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pay_layout_pay_list_seq, null, false);
    }

    @Override
    public void initViews(View view) {
        payListView = (RecyclerView) view.findViewById(R.id.pay_list_view);
        bankNameText = (TextView) view.findViewById(R.id.bank_name_text);
        dragIndicatorView = (FrameLayout) view.findViewById(R.id.item_ontouched);
        listSeqParentView = (FrameLayout) view.findViewById(R.id.list_seq_parent_view);
        mCtripLoadingLayout = (CtripLoadingLayout) view.findViewById(R.id.pay_loading_content);
        // Retry path: the request object passed to sendGetPaySeq is the one PaySeqModel wraps, and
        // the business callbacks later read the result from it through mViewData.
        mCtripLoadingLayout.setRefreashClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPaySeqResponse request = new GetPaySeqResponse();
                showFullPageLoading(PaySender.getInstance().sendGetPaySeq(request));
                mViewData = new PaySeqModel(request);
            }
        });
    }

    @Override
    public void initListeners() {
        payListView.setLayoutManager(new LinearLayoutManager(getContext()));
        payListView.setHasFixedSize(true);
        // The fragment serves as all three listeners, and the adapter shares payItems.
        adapter = new PaySeqAdapter(this, this, this, payItems);
        payListView.setAdapter(adapter);
        // Moves made by ItemTouchHelper go through the callback to the adapter; a drag is started
        // by hand in onStartDrag.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(payListView);
    }

    @Override
    public void initPresenters() {
        presenter = new PaySeqPresenter(getContext());
        presenter.attachView(this);
        // The fragment may be reused through the static cache, so items from an earlier use are
        // dropped here.
        payItems.clear();
    }

    public void addPayTypeList(ArrayList<PaySeqItemModel> models) {
        payItems.clear();
        payItems.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveFaild() {
        // Retry runs savePaySeq again, which re-checks the order first; cancel leaves without
        // saving.
        AlertUtils.showExcute(getActivity(), "", "网络超时,请重试", "重试", "取消", "PayTypeListSeqFragment", false, false, new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                savePaySeq();
            }
        }, new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                onSaveFinish();
            }
        });
    }

    @Override
    public void onSaveFinish() {
        finishActivity();
    }

    public void onSuccess(String tag, ResponseModel responseModel, boolean isFromCache) {

    }

    public void onError(String tag, ResponseModel responseModel, boolean isFromCache) {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder, String bankName) {
        itemTouchHelper.startDrag(viewHolder);
        bankNameText.setText(bankName);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dragIndicatorView.getLayoutParams());
        // Puts the label 11dp above the row, in the parent's coordinates. At density 2 with row
        // top 100 and list top 40: 100 - 22 + 40 = 118.
        lp.topMargin = viewHolder.itemView.getTop() - dip2px(11) + payListView.getTop();
        dragIndicatorView.setLayoutParams(lp);
    }


    @Override
    public void onDrag(RecyclerView.ViewHolder viewHolder, int offsetY) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dragIndicatorView.getLayoutParams());
        lp.topMargin = viewHolder.itemView.getTop() + offsetY - dip2px(11) + payListView.getTop();
        // The label may not rise above the list top minus 11dp, so it cannot leave the list area
        // upward.
        int minTopMargin = payListView.getTop() - dip2px(11);
        lp.topMargin = lp.topMargin >= minTopMargin ? lp.topMargin : minTopMargin;
        // Only for the row just before the adapter's last item, the label is also capped at that
        // row's bottom plus its height minus 21dp.
        if (viewHolder.getPosition() == adapter.getItemCount() - 2) {
            int maxTopMargin = viewHolder.itemView.getBottom() + viewHolder.itemView.getHeight() - dip2px(21);
            lp.topMargin = lp.topMargin <= maxTopMargin ? lp.topMargin : maxTopMargin;
        }
        dragIndicatorView.setLayoutParams(lp);
        dragIndicatorView.setVisibility(View.VISIBLE);
        listSeqParentView.bringChildToFront(dragIndicatorView);
    }

    @Override
    public void onDragOver() {
        // When the list failed to load, the label is left as it is.
        if (dataLoaded) {
            dragIndicatorView.setVisibility(View.INVISIBLE);
            listSeqParentView.bringChildToFront(payListView);
        }
    }

    public int dip2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11dp at density 2.75 gives
        // 30.25 + 0.5 = 30.75, which becomes 30.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClickedFooterView() {
        presenter.goBindCard();
        waitingForBindCard = true;
        ((CtripPayActivity) getActivity()).setNewIntentListener(this);
    }

    public void savePaySeq() {
        // An unchanged order needs no request, so the screen just closes.
        if (isSeqInOrder()) {
            onSaveFinish();
        } else {
            presenter.savePaySeq(payItems);
        }
    }

    private boolean isSeqInOrder() {
        // Each non-null item must carry seq equal to its index plus one; nulls are skipped and an
        // empty list counts as in order. Seqs [1,3,2] fail at index 1, which expects 2.
        for (int i = 0; i < payItems.size(); i++) {
            if (null == payItems.get(i)) {
                continue;
            }
            if (payItems.get(i).seq != i + 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves the card to the top. Any entry with the same payItem is removed first, so the card
     * never appears twice. Every existing seq is then bumped before the new one is placed at the
     * top: old items at 1 and 2 become 2 and 3, and the new item keeps seq 1. The adapter is not notified here;
     * onResume refreshes it.
     */
    public void addCard(PaySeqItemModel paySeqItemModel) {
        // Removing a card from the middle leaves a gap: [1,2,3] with seq 2 removed gives [1,3],
        // then [2,4] after the bump, then [1,2,4]. That fails isSeqInOrder, so the save request
        // runs.
        removeMatchingItem(payItems, paySeqItemModel);
        for (PaySeqItemModel i: payItems) {
            i.seq++;
        }
        payItems.add(0, paySeqItemModel);
    }

    private boolean removeMatchingItem(ArrayList<PaySeqItemModel> payItems, PaySeqItemModel item) {
        for (PaySeqItemModel i: payItems) {
            if (i.payItem.equals(item.payItem)) {
                // Returns right after removing, so the for-each iterator is never advanced past
                // the change to the list.
                payItems.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            // -1 means the extra is absent and the intent is ignored; 0 means success and any
            // other value means failure.
            int success = intent.getIntExtra("real_name_bind_card_result", -1);
            if (success != -1) {
                bindCardSucceeded = (success == 0);
                // Only adds the card while a bind flow is pending, so unrelated intents never
                // change the list.
                if (waitingForBindCard && bindCardSucceeded) {
                    PaySeqItemModel item = new PaySeqItemModel();
                    item.seq = 1;
                    item.catalog = 2;
                    item.title = intent.getStringExtra("real_name_bind_card_title");
                    item.cardNoTenCode = intent.getStringExtra("real_name_bind_card_num");
                    item.payItem = intent.getStringExtra("real_name_bind_card_recard_id");
                    addCard(item);
                }
            }
        }
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Always consumes back, so leaving goes through the save check.
        savePaySeq();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the first load failed, a failed bind ends the screen and a successful bind reloads
        // the whole list. If it never failed, onNewIntent has already added the card locally, so
        // only the listener is removed.
        if (!dataLoaded) {
            // pull data again, or quit the activity
            if (waitingForBindCard && !bindCardSucceeded) {
                finishActivity();
                return;
            } else if (waitingForBindCard && bindCardSucceeded) {
                GetPaySeqResponse request = new GetPaySeqResponse();
                showFullPageLoading(PaySender.getInstance().sendGetPaySeq(request));
                mViewData = new PaySeqModel(request);
            }
        } else {
            // no need to pull
            // but cancel any waiting
            if (waitingForBindCard) {
                ((CtripPayActivity) getActivity()).removeNewIntentListener(this);
            }
        }
        // Resetting keeps a later resume from repeating this logic; the notify shows any card that
        // addCard inserted.
        waitingForBindCard = false;
        bindCardSucceeded = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * finish所在页面或者返回
     */
    public void finishActivity() {
        // Null when the fragment is detached, so there is nothing to finish.
        if (getActivity() == null) {
            return;
        }
        // With a single back-stack entry, this fragment is the only one, so the whole activity
        // closes; otherwise one fragment is popped.
        if (getActivity().getSupportFragmentManager()
                .getBackStackEntryCount() == 1) {
            ((CtripBaseActivity) getActivity())
                    .finishCurrentActivity();
        } else {
            goBack();
        }
    }

    @Override
    public void businessSuccess(String tag, ResponseModel responseModel, boolean isFromCache) {
        // Also lets onDragOver hide the label again.
        dataLoaded = true;
        addPayTypeList(((PaySeqModel) mViewData).getGetPaySeqResponse().paySeqItemList);
    }

    @Override
    public void businessFail(String tag, ResponseModel responseModel, boolean isFromCache) {
        GetPaySeqResponse getPaySeqResponse = ((PaySeqModel) mViewData).getGetPaySeqResponse();
        dataLoaded = false;
        // Code 2 keeps the loading view up and starts card binding; onResume later decides whether
        // to reload or quit. Any other code shows the error view.
        if (getPaySeqResponse.resultCode == 2) {
            mCtripLoadingLayout.showProcess();
            presenter.goBindCard();
            waitingForBindCard = true;
            ((CtripPayActivity) getActivity()).setNewIntentListener(this);
        } else {
            ResponseModel model = new ResponseModel();
            model.setErrorCode(90001);
            mCtripLoadingLayout.showErrorInfo(model);
        }

    }
}
