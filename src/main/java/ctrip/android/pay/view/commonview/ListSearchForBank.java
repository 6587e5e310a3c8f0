/*
 * Bank search page for the list-search fragment. The constructor stores the full card list, the
 * click listener, the hint text and the action-code prefix. Each query is matched against that
 * list by CardQueryHelper.filterCardTables, and each result row shows the matched card's ItemName.
 */
package ctrip.android.pay.view.commonview;

import android.annotation.SuppressLint;

import ctrip.android.pay.R;

import ctrip.android.pay.business.CardQueryHelper;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.base.component.CtripBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行列表搜索界面
 */
public class ListSearchForBank extends ListSearchFragment<CardTableModel> {

    /**
     * The full list that every query is filtered from; the no-argument constructor leaves it
     * unset.
     */
    private ArrayList<CardTableModel> cardList;

    public ListSearchForBank() {}

    @SuppressLint("ValidFragment")
    public ListSearchForBank(ListChoiceFragment.SearchPageItemClickListener<CardTableModel> listener, ArrayList<CardTableModel> cardList, String mActionCodePrefix) {
        this.pageItemClickListener = listener;
        this.cardList = cardList;
        mHintStr = CtripBaseApplication.getInstance().getResources().getString(R.string.listchoice_debit_hint);
        this.mActionCodePrefix = mActionCodePrefix;
        mNeedDismiss = true;
    }

    @Override
    protected String getDataByPos(int pos) {
        // A null entry at pos shows as an empty string instead of failing on ItemName.
        return mSearchData.get(pos) != null ? mSearchData.get(pos).ItemName : "";
    }

    @Override
    protected List<CardTableModel> getMatchResultList(String str) {
        return  CardQueryHelper.filterCardTables(this.cardList, str);
    }
}
