/*
 * Abstract base fragment for a full-screen list picker with an optional top bar and a letter-style
 * index strip. onCreateView first calls initTypeData, then inflates the layout, applies mTitleStr
 * and mChoiceAdapter, wires item clicks and index touches, and finally calls initTopLayout. On
 * every resume, prepareData runs readDataFromDB on a worker thread, then runs initPageData,
 * initIndexLayout and initListLayout on the UI thread. Subclasses fill the shared data and
 * indexData lists. Clicks go through processItemClick and then either close the fragment or mark
 * currentModel.
 */
package ctrip.android.pay.view.commonview;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ctrip.android.pay.business.bankcard.adapter.ListChoiceAdapter;
import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripBaseFragment;
import ctrip.base.ui.tab.CtripTabGroupButton;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择框架
 */
public abstract  class ListChoiceFragment<T> extends CtripBaseFragment implements IOnKeyBackEvent {
    private CtripTitleView titleView;
    private ListView listView;
    protected LinearLayout mIndexLayout, mTopLayout;
    /**
     * Both heights are read from dimension resources in onCreateView; nothing in this class uses
     * them afterwards.
     */
    protected int itemHeight, itemTitleHeight;//item 高度
    /**
     * The click listener indexes this list by adapter position, so it must stay in the same order
     * as the rows the adapter shows.
     */
    protected List<T> data = new ArrayList<T>();
    /**
     * Holds one label per index-strip row; initIndexLayout rebuilds the strip from it, and the
     * touch listener divides the strip height by its size.
     */
    protected List<String> indexData = new ArrayList<String>();

    //模块前缀
    protected String mActionCodePrefix;
    //界面标题
    protected String mTitleStr;

    public static interface OnCancelListener {
        public void onCancel();
    }

    private OnCancelListener cancelListener;

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    //页面中头部布局类型
    protected int mTopLayoutType = 2;
    protected static final int TOP_LAYOUT_NOTHING = 0;//头部啥都没啊
    protected static final int TOP_LAYOUT_SEARCH = 1;// 搜索
    protected static final int TOP_LAYOUT_SWITCH = 2;// 切换
    protected static final int TOP_LAYOUT_SEARCH_SWITCH = 4;// 搜索加切换

    //切换控制
    protected CtripTabGroupButton mTabButton;
    protected boolean isLeftSelected = true;

    //弹框回调
    public static interface ChoiceListener<T> {
        public void onChoiceListener(T item);
    }

    /**
     * When true, a click closes the fragment; when false, the fragment stays open and the clicked
     * item becomes currentModel.
     */
    protected boolean mIsNeedDismiss = true;
    protected ChoiceListener<T> listener;
    protected ListChoiceAdapter<T> mChoiceAdapter;
    protected T currentModel;
    protected String mHintStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the title and adapter are applied below, so subclasses can set mTitleStr and
        // mChoiceAdapter here.
        initTypeData();
        View v = inflater.inflate(R.layout.pay_credit_card_list_select_layout, null);
        titleView = (CtripTitleView) v.findViewById(R.id.pay_card_title_view);
        mTopLayout = (LinearLayout) v.findViewById(R.id.pay_card_top_layout);
        mIndexLayout = (LinearLayout) v.findViewById(R.id.pay_card_view_index);
        listView = (ListView) v.findViewById(R.id.pay_card_list_view);
        titleView.setTitleText(mTitleStr);
        listView.setAdapter(mChoiceAdapter);
        itemHeight = (int) CtripBaseApplication.getInstance().getResources().getDimension(R.dimen.city_select_text_height);
        itemTitleHeight = (int) CtripBaseApplication.getInstance().getResources().getDimension(R.dimen.city_select_index_height);
        listView.setOnItemClickListener(itemClickListener);
        mIndexLayout.setOnTouchListener(indexTouchListener);
        initTopLayout();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the data is re-read and the list rebuilt each time
        // the fragment comes back into view.
        prepareData();
    }

    protected void prepareData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so implementations must not touch views.
                readDataFromDB();
                // The fragment may have been detached while reading; in that case the UI steps are
                // skipped entirely.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initPageData();
                            initIndexLayout();
                            initListLayout();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 从索引数据初始化 索引布局
     */
    protected void initIndexLayout() {
        // 设置layout的子view的参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        // Clearing first stops labels from piling up, since this runs on every resume and on every
        // refreshLayout.
        mIndexLayout.removeAllViews();
        if (indexData.size() > 0 && getActivity() != null) {//绘制右侧导航
            int size = indexData.size();
            for (int i = 0; i < size; i++) {
                TextView indexTxt = new TextView(getActivity());
                indexTxt.setText(indexData.get(i));
                indexTxt.setGravity(Gravity.CENTER);
                indexTxt.setTextColor(Color.parseColor("#515c68"));
                indexTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                        R.dimen.text_size_city_list_index));
                // Zero height with weight 1 gives every label an equal share of the strip, which
                // the touch math relies on.
                indexTxt.setLayoutParams(layoutParams);
                mIndexLayout.addView(indexTxt);
            }
        }
    }

    //数据库初始化，需要实现
    protected abstract void readDataFromDB();

    protected abstract void initTypeData();

    //界面数据绑定，需要实现
    protected abstract void initPageData();

    protected abstract void initTopLayout();

    //刷新界面数据
    protected void refreshLayout() {
        initPageData();
        initIndexLayout();
        initListLayout();//列表数据初始化
        // Scrolls back to the first row after the data changes.
        listView.setSelection(0);//listview自动滑动列表置顶
    }

    //条目点击，需要实现
    protected abstract void processItemClick(T model);

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The subclass handles the item before any dismissal or highlight update.
            processItemClick(data.get(i));
            if (mIsNeedDismiss) {
                dismissSelf();
            } else {
                currentModel = data.get(i);
                // Redraws the rows so the adapter can reflect the new currentModel.
                mChoiceAdapter.notifyDataSetChanged();
            }
        }
    };

    protected abstract void skipSearchPage();    //进入搜索页面

    /**
     * 初始化列表布局
     */
    protected abstract void initListLayout();


    private float getListAvailableHeight() {
        int searchBarCount = (mTopLayoutType == TOP_LAYOUT_SEARCH_SWITCH) ? 2 : 1;
        // Estimates the strip height from the window height minus the status bar, the title bar
        // and the search bar(s); it is used only when the strip has not been laid out yet.
        return DeviceUtil.getWindowHeight() - ResoucesUtils.getStatusBarHeight()
                - getResources().getDimension(R.dimen.titlePreferredHeightNoShadow)
                - searchBarCount * getResources().getDimension(R.dimen.city_select_search_height);
    }

    //滑动触摸事件
    private View.OnTouchListener indexTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (indexData.size() > 0) {// 点中索引数据
                        // 当前点中的索引
                        int height = v.getHeight();
                        // The view reports a height of 0 before layout, so the estimate is used
                        // instead.
                        if (height <= 0) {
                            height = (int) getListAvailableHeight();
                        }
                        // Each label gets height/size pixels, using integer division. For example,
                        // a height of 520 with 26 labels gives 20 px per label, so y = 105 maps to
                        // label 5.
                        int touchPos = (int) (event.getY() / (height / indexData
                                .size()));
                        // The finger can slide above or below the strip while held down, so the
                        // slot is clamped into the valid label range.
                        if (touchPos >= indexData.size()) {
                            touchPos = indexData.size() - 1;
                        } else if (touchPos < 0) {
                            touchPos = 0;
                        }
                        int position = getPosByTouchIndex(touchPos);// 根据点中的索引获得对应位置listview的位置
                        // A negative position means no rows exist for that label, so the list
                        // jumps to the top.
                        if (position < 0) {// 如果小于0 表示没有该索引对应的数据
                            position = 0;
                        }
                        listView.setSelection(position);

                    }
                    break;

            }
            // Returning true for every action keeps MOVE events coming after the DOWN event.
            return true;
        }
    };

    //根据触摸的位置，获得定位的实际索引
    protected abstract int getPosByTouchIndex(int touchIndex);

    public void setOnChoiceListener(ChoiceListener<T> listener) {
        this.listener = listener;
    }

    /*
    * 自定义接口，根据页面需要来进行重定义，参数为选中的item
    * */
    public interface SearchPageItemClickListener<T> {
        void searchPageItemClick(T model);
    }

    @Override
    public boolean consumeKeyBackEvent() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        // The cancel listener is notified, but returning false reports the back key as not
        // consumed.
        return false;
    }
}
