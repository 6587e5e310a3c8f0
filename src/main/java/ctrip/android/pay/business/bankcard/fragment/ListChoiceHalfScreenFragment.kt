/*
 * Base class for half-screen list pickers, built from a ListView and a side letter index.
 * initContentView lets the subclass set its adapter and flags, then inflates the layout and wires
 * the listeners. Every onResume starts a worker thread that runs readDataFromDB, then posts
 * initPageData, initIndexLayout and initListLayout to the UI thread in that order. Subclasses fill
 * the shared data and indexData lists. A row click passes data[position] to processItemClick, and
 * a drag on the index bar scrolls to the row the subclass maps the touched slot to.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.adapter.ListChoiceAdapter
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.util.getColor
import ctrip.foundation.util.DeviceUtil

/**
 * @Description: 选择列表页面基类
 */
abstract class ListChoiceHalfScreenFragment<T> : PayBaseHalfScreenFragment() {
    /**
     * 上方自定义view
     */
    protected var mTopLayout: LinearLayout? = null

    /**
     * 列表控件
     */
    private var listView: ListView? = null

    /**
     * 右侧索引列表
     */
    protected var mIndexLayout: LinearLayout? = null

    /**
     * 数据适配器
     */
    protected var mChoiceAdapter: ListChoiceAdapter<T>? = null

    /**
     * 供显示的数据集合
     */
    protected var data: MutableList<T> = ArrayList()

    /**
     * 索引数据集合
     */
    protected var indexData: MutableList<String> = ArrayList()
    /**
     * Last clicked item; it is set only when mIsNeedDismiss is false.
     */
    protected var currentModel: T? = null

    /**
     * 头部布局类型设置
     * 默认-0
     */
    protected var mTopLayoutType = DEFAULT_TOP_LAYOUT_TYPE

    /**
     * 选择结果监听器
     */
    protected var listener: ChoiceListener<T>? = null

    /**
     * 是否点击关闭fragment
     */
    protected var mIsNeedDismiss = true


    override fun initContentView(): View {
        // This must run first: the adapter it creates is attached to the ListView below, and an
        // adapter made later would not reach the list.
        initTypeData()
        val rootView = View.inflate(context, R.layout.pay_custom_credit_card_select_layout, null)
        mTopLayout = rootView.findViewById<LinearLayout>(R.id.pay_ll_card_list_layout)
        mIndexLayout = rootView.findViewById<LinearLayout>(R.id.pay_ll_card_view_index)
        listView = rootView.findViewById<ListView>(R.id.pay_ll_card_list_view)
        listView!!.adapter = mChoiceAdapter
        listView!!.onItemClickListener = onItemClickListener
        mIndexLayout?.setOnTouchListener(onTouchListener)
        initTopLayout()
        return rootView
    }

    private val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        processItemClick(data[position])
        // processItemClick has already run. Items are read from data by adapter position, so
        // adapter rows must line up with data.
        if (mIsNeedDismiss) {
            dismissSelf()
        } else {
            currentModel = data[position]
            mChoiceAdapter!!.notifyDataSetChanged()
        }
    }

    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (indexData.size > 0) {
                    // Example: a 540px bar with 27 letters gives 20px slots, so a touch at y=95
                    // picks slot 4. Touches above or below the bar clamp to the first or last
                    // slot. An unmeasured bar falls back to an estimated height.
                    var indexHeight = v.height
                    if (indexHeight <= 0) {
                        indexHeight = getMaxIndexHeight().toInt()
                    }
                    val itemHeight = indexHeight / indexData.size
                    var pos = (event.y / itemHeight).toInt()
                    if (pos >= indexData.size) {
                        pos = indexData.size - 1
                    } else if (pos < 0) {
                        pos = 0
                    }
                    val index = getPosByTouchIndex(pos)
                    // A negative row from the subclass falls back to the top of the list.
                    listView!!.setSelection(if (index >= 0) index else 0)
                }
            }
        }
        // Returning true consumes every event, including the up events this listener ignores, so
        // the rest of the gesture keeps coming here.
        true
    }

    /**
     * 索引栏尚未测量时估算其高度
     */
    private fun getMaxIndexHeight(): Float {
        // Window height minus the status bar, one title bar and one search bar.
        var indexHeight =
            DeviceUtil.getWindowHeight().toFloat() - ResoucesUtils.getStatusBarHeight() - resources.getDimension(
                R.dimen.titlePreferredHeightNoShadow
            ) - 1 * resources.getDimension(R.dimen.city_select_search_height)
        return indexHeight
    }

    /**
     * 初始化不同类型数据
     */
    protected abstract fun initTypeData()

    /**
     * 从本地数据库读取数据
     */
    protected abstract fun readDataFromDB()

    /**
     * 读取完毕后显示数据
     */
    protected abstract fun initPageData()

    /**
     * 初始化右侧索引列表
     */
    protected open fun initIndexLayout() {
        // Full width, with an equal weighted height for each letter, so each slot is the bar
        // height divided by the letter count, as the touch handler assumes.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        mIndexLayout?.removeAllViews()
        if (indexData.size > 0 && activity != null) {
            for (i in 0 until indexData.size) {
                val label = TextView(activity)
                label.text = indexData[i]
                label.gravity = Gravity.CENTER
                label.setTextColor(getColor(R.color.pay_color_515c68))
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_city_list_index))
                label.layoutParams = params
                mIndexLayout?.addView(label)
            }
        }
    }

    /**
     * 初始化列表
     */
    protected abstract fun initListLayout()

    /**
     * 点击某项
     */
    protected abstract fun processItemClick(model: T)

    /**
     * 获得touch位置
     *
     * @param index touch点
     */
    protected abstract fun getPosByTouchIndex(index: Int): Int

    /**
     * 跳转搜索页面
     */
    protected abstract fun skipSearchPage()

    /**
     * 初始化头部数据
     */
    protected abstract fun initTopLayout()

    public override fun initView() {

    }


    public override fun initPresenter() {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each subclass must guard against loading again.
        prepareData()
    }

    protected fun prepareData() {
        Thread {
            readDataFromDB()
            // If the fragment has no activity when loading ends, the UI steps are skipped.
            if (activity != null) {
                activity?.runOnUiThread {
                    initPageData()
                    initIndexLayout()
                    initListLayout()
                }
            }
        }.start()
    }


    fun setOnChoiceListener(listener: ChoiceListener<T>) {
        this.listener = listener
    }

    interface ChoiceListener<T> {
        fun onChoose(model: T)
    }

    /**
     * Fixed content height of 510dp, converted to pixels for the current device.
     */
    override fun getContentHeight(): Int {
        return DeviceUtil.getPixelFromDip(510f)
    }

    companion object {
        val DEFAULT_TOP_LAYOUT_TYPE = 0
    }
}
