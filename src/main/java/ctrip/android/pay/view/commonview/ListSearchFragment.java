/*
 * Shows a search box over a list and refreshes the matches as the user types. Each edit has its
 * spaces stripped. An empty result clears the list. A non-empty result is stored as the keyword,
 * and a search is scheduled 100 ms later; a newer edit cancels the pending one. The search
 * runnable asks the subclass for matches through getMatchResultList and swaps them into
 * mSearchData. The adapter reads that field on every call, so it always shows the latest list.
 * Tapping a row may close the fragment, hides the keyboard and passes the matching item to
 * pageItemClickListener.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripBaseFragment;
import ctrip.foundation.imm.CtripInputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表搜索小框
 */
public abstract class ListSearchFragment<T> extends CtripBaseFragment implements View.OnClickListener{

    /**
     * Backing list for the adapter; the search runnable replaces it as a whole, and the clear
     * paths empty it in place.
     */
    protected List<T> mSearchData = new ArrayList<T>();
    protected String mActionCodePrefix;
    protected String mHintStr;
    private EditText searchInput;
    private ProgressBar progressBar;
    private ImageView clearButton;
    private TextView searchButton;
    private ListView resultList;//中间查询结果列表
    private SearchResultAdapter resultAdapter;
    private String searchKeyword;
    protected ListChoiceFragment.SearchPageItemClickListener<T> pageItemClickListener;//点击处理类
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * delayed search runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * When true, tapping a result closes this fragment before the click is passed on.
     */
    protected boolean mNeedDismiss;//是否需要dismiss

    public AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 触摸滑动屏幕时隐藏键盘
            if (scrollState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL||
                    scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                // Hides the keyboard only while the user drags or flings the list, not when
                // scrolling settles.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

        }
    };

    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every space is removed, not just the ends, so " ab c " becomes "abc" and a
            // spaces-only entry counts as empty.
            String str = s.toString().replace(" ", "");
            if (str.equals("")) {
                clearButton.setVisibility(View.GONE);
                if (mSearchData != null) {
                    mSearchData.clear();
                }
                // Empty input clears the results at once, without waiting for a search.
                resultAdapter.notifyDataSetChanged();
            } else {
                clearButton.setVisibility(View.VISIBLE);
                searchKeyword = str;
                // Removing the pending search before posting debounces typing: "a" at 0 ms and
                // "ab" at 60 ms give one search, for "ab", at about 160 ms.
                handler.removeCallbacks(searchRunnable);
                handler.postAtTime(searchRunnable, SystemClock.uptimeMillis() + 100);
            }

        }
    };
    /**
     * 列表选中回调监听
     */
    private AdapterView.OnItemClickListener itemClickListener= new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            //需要时先关闭当前fragment
            if(mNeedDismiss){
                // Dismissal happens before the callback, so the callback runs with this fragment
                // already on its way out.
                dismissSelf();
            }
            CtripInputMethodManager.hideSoftInput(searchInput);
            // The position indexes mSearchData, the same list the adapter draws, so the tapped row
            // maps to its item; pageItemClickListener must be set before any row can be tapped.
            pageItemClickListener.searchPageItemClick(mSearchData.get(position));
        }
    };
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            // A subclass may return null; that is replaced by an empty list so getCount and
            // getItem keep working.
            mSearchData = getMatchResultList(searchKeyword);
            if(mSearchData==null){
                mSearchData = new ArrayList<>();
            }
            resultAdapter.notifyDataSetChanged();
        }
    };

    public ListSearchFragment() {
    }

    @Override
    public void onClick(View v) {
        // The cancel button closes the page; the clear icon empties the input and the list.
        int viewId = v.getId();
        if (viewId == R.id.pay_card_search_btn) {
            dismissSelf();
        }else if (viewId == R.id.pay_card_clean_view){
            // Setting empty text also fires the text watcher, which hides the clear icon.
            searchInput.setText("");
            if (mSearchData != null) {
                mSearchData.clear();
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params come from whoever attaches the
        // view.
        View view = inflater.inflate(R.layout.pay_credit_card_list_search_layout, null);
        searchInput = (EditText) view.findViewById(R.id.pay_card_auto_input_text);
        progressBar = (ProgressBar) view.findViewById(R.id.pay_card_search_progress);
        clearButton = (ImageView) view.findViewById(R.id.pay_card_clean_view);

        searchButton = (TextView) view.findViewById(R.id.pay_card_search_btn);
        resultList = (ListView) view.findViewById(R.id.pay_card_auto_fix_result);


        //创建适配器
        resultAdapter = new SearchResultAdapter();
        //设置适配器
        resultList.setAdapter(resultAdapter);
        // mHintStr is read here, so a subclass must set it before the view is created.
        searchInput.setHint(mHintStr);
        searchButton.setText("取消");
        // Focus goes to the cancel button first; the keyboard is opened for the input on purpose
        // in onViewCreated.
        searchButton.requestFocus();
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        resultList.setOnScrollListener(mOnScrollListener);
        resultList.setOnItemClickListener(itemClickListener);
        searchInput.addTextChangedListener(mTextWatcher);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the view enters with an animation, the keyboard waits for it to end; otherwise it
        // opens right away.
        if(view != null && view.getAnimation() != null){
            view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //获取焦点弹出键盘
                    CtripInputMethodManager.showSoftInput(searchInput);
                }
            });
        }else {
            //获取焦点弹出键盘
            CtripInputMethodManager.showSoftInput(searchInput);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CtripInputMethodManager.hideSoftInput(searchInput);
        // Drops a pending search so it cannot touch the adapter after the view is gone.
        handler.removeCallbacks(searchRunnable);
    }


    /**
     * Returns the matches for a space-free keyword; a null return is treated as no matches.
     */
    protected abstract List<T> getMatchResultList(String mSearchStr);

    /**
     * Supplies the row text for an index into mSearchData.
     */
    protected abstract String getDataByPos(int position);

    class SearchResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field on every call, so the list the runnable swaps in shows after
            // notifyDataSetChanged.
            return mSearchData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Recycled rows are reused; new ones are inflated from the application context
                // with no parent.
                convertView = LayoutInflater.from(CtripBaseApplication.getInstance()).inflate(R.layout.pay_credit_card_list_search_auto_item, null);
            }
            TextView bankInfo = (TextView) convertView.findViewById(R.id.pay_search_bank_info);
            bankInfo.setText(getDataByPos(position));
            return convertView;

        }
    }

}
