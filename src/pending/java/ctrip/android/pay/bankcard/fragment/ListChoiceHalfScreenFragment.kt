/*
 * Provides a half-screen sheet holding a list, an optional top layout and a letter index column,
 * and leaves data loading and item handling to subclasses. initContentView inflates the layout,
 * attaches the adapter that initTypeData supplied and wires the list clicks and index touches. On
 * every resume, prepareData runs readDataFromDB on a new thread and then calls initPageData,
 * initIndexLayout and initListLayout on the UI thread, in that order. A tap goes first to
 * processItemClick and then either dismisses the sheet or marks the row as current and refreshes
 * the list.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.view.commonview.ListChoiceAdapter
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment
import ctrip.foundation.util.DeviceUtil

/**
 * @Description: 适用于列表选择后，点击后不立即消失，或者修改当前选择项的
 */
abstract class ListChoiceHalfScreenFragment<T> : PayBaseHalfScreenFragment() {

    protected var mTopLayout: LinearLayout? = null
    private var mListView: ListView? = null
    protected var mIndexLayout: LinearLayout? = null
    protected var mChoiceAdapter: ListChoiceAdapter<T>? = null
    /**
     * This is the same list the list view shows, so click positions index straight into it.
     */
    protected var data: MutableList<T> = ArrayList()
    protected var indexData: MutableList<String> = ArrayList()
    /**
     * Set only when mIsNeedDismiss is false, just before the adapter is refreshed.
     */
    protected var currentModel: T? = null
    protected var mTopLayoutType = defaultTopLayoutType
    protected var listener: OnChoiceListener<T>? = null
    /**
     * When true, each tap ends with dismissSelf after processItemClick.
     */
    protected var mIsNeedDismiss = true

    /**
     * Runs processItemClick before the dismiss-or-highlight step, so a subclass can close the
     * sheet itself first.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        // 处理点击事件
        processItemClick(data[position])
        if (mIsNeedDismiss) {
            dismissSelf()
        } else {
            // 设置当前选择的item
            currentModel = data[position]
            // 刷新适配器
            mChoiceAdapter!!.notifyDataSetChanged()
        }
    }

    // 索引布局可显示的最大高度
    private fun getMaxIndexHeight(): Float {
        // Fallback height for the index column: the window height minus the status bar, one title
        // bar and one search bar height.
        return DeviceUtil.getWindowHeight().toFloat() - ResoucesUtils.getStatusBarHeight() -
                resources.getDimension(R.dimen.titlePreferredHeightNoShadow) -
                1 * resources.getDimension(R.dimen.city_select_search_height)
    }

    override fun initContentView(): View {
        // Must run first, because mChoiceAdapter is attached to the list view a few lines below.
        initTypeData()
        val view = View.inflate(context, R.layout.pay_custom_credit_card_select_layout, null)
        mTopLayout = view.findViewById(R.id.pay_ll_card_list_layout)
        mIndexLayout = view.findViewById(R.id.pay_ll_card_view_index)
        mListView = view.findViewById(R.id.pay_ll_card_list_view)
        mListView!!.adapter = mChoiceAdapter
        mListView!!.onItemClickListener = itemClickListener
        // Pressing or dragging on the letter column maps the finger's height to a letter and
        // scrolls the list to that letter's position.
        mIndexLayout?.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (indexData.size > 0) {
                    // 获取索引布局的高度
                    var totalHeight = view.height
                    if (totalHeight <= 0) {
                        // 拿到0高度时，使用组件可显示的最大空间
                        totalHeight = getMaxIndexHeight().toInt()
                    }
                    // The slot height uses integer division. For example, a height of 520 with 26
                    // letters gives slots of 20, so y = 105 gives 5.25, which is letter 5.
                    val posIndex = motionEvent.y / (totalHeight / indexData.size)
                    var indexIndex = posIndex.toInt()
                    // Dragging above or below the column still selects the first or last letter.
                    if (indexIndex >= indexData.size) {
                        indexIndex = indexData.size - 1
                    } else if (indexIndex < 0) {
                        indexIndex = 0
                    }
                    val pos = getPosByTouchIndex(indexIndex)
                    mListView!!.setSelection(if (pos >= 0) pos else 0) // 跳转到指定位置
                }
            }
            // Returning true consumes every touch, so the column receives the whole gesture.
            true
        }
        initTopLayout()
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
    }

    override fun initPresenter() {
    }

    override fun getContentHeight(): Int {
        // A fixed 510 dp, converted to pixels for this device.
        return DeviceUtil.getPixelFromDip(510f)
    }

    override fun onResume() {
        super.onResume()
        // 每次onResume时重新准备数据
        prepareData()
    }

    protected fun prepareData() {
        // 在子线程读取数据，再回到主线程刷新界面
        Thread(Runnable {
            // 获取数据库中的数据
            readDataFromDB()
            // If the fragment has no activity by the time loading ends, the UI update is skipped.
            activity?.runOnUiThread(Runnable {
                // 初始化页面数据
                initPageData()
                // 初始化索引布局
                initIndexLayout()
                // 初始化列表view
                initListLayout()
            })
        }).start()
    }

    protected open fun initIndexLayout() {
        // Each letter fills the column's width and takes an equal share of its height.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        mIndexLayout?.removeAllViews()
        val act = activity
        if (indexData.size > 0 && act != null) {
            for (i in indexData.indices) {
                val indexItem = TextView(act)
                indexItem.text = indexData[i]
                indexItem.gravity = Gravity.CENTER
                indexItem.setTextColor(getColor(R.color.pay_color_515c68))
                indexItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_city_list_index))
                indexItem.layoutParams = params
                mIndexLayout?.addView(indexItem)
            }
        }
    }

    fun setOnChoiceListener(listener: OnChoiceListener<T>) {
        this.listener = listener
    }

    // 初始化列表顶部布局
    protected abstract fun initTopLayout()

    // 初始化列表布局
    protected abstract fun initListLayout()

    /*
     *初始化页面数据
     */
    protected abstract fun initPageData()

    /*
     *点击后的事件回调
     *
     *@param model : 当前点击位置的数据
     */
    protected abstract fun processItemClick(model: T)

    /*
     *初始化类型相关的设置
     *
     */
    protected abstract fun initTypeData()

    /*
     *根据拉动位置获得item position
     *
     *@param index : indexLayout滚动的index
     *@return : listView需要到达的position
     */
    protected abstract fun getPosByTouchIndex(index: Int): Int

    /*
     *跳转搜索页面
     *
     */
    protected abstract fun skipSearchPage()

    /*
     *读取数据库数据
     *
     */
    protected abstract fun readDataFromDB()

    /**
     * Receives the model for the tapped row; subclasses decide when to call it.
     */
    interface OnChoiceListener<T> {
        fun onChoice(model: T)
    }

    companion object {
        val defaultTopLayoutType = 0
    }
}
