/*
 * Shows a half-screen country picker. On the base class's worker thread, readDataFromDB loads the
 * countries once, fillDisplayList puts a letter header row before each new first-letter run, and
 * buildIndex records where each header sits in data; the base class then builds the side index and
 * the list on the UI thread. A touch on the side index calls getPosByTouchIndex, which turns a
 * letter slot into a row. Instances should come from newInstance, which supplies the position map
 * and the shared cache list.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.adapter.CountryListAdapter
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

/**
 * @Description: 选择国家界面
 */
class ListChoiceForCountryFragment : ListChoiceHalfScreenFragment<CountryViewModel>() {
    /**
     * Set after the first load, so later onResume calls do not rebuild the rows.
     */
    private var dataLoaded: Boolean = false
    /**
     * Maps each header letter to its row in data. It is null unless the fragment was built by
     * newInstance, and both buildIndex and getPosByTouchIndex dereference it.
     */
    private var indexPosMap: MutableMap<String, Int>? = null
    /**
     * Caller's list, filled in place after a database read so later pickers that share it can skip
     * the query.
     */
    private var countryCacheList: MutableList<CountryViewModel>? = null

    companion object {

        /**
         * @param isDirectClose 点击item，即直接关闭
         */
        fun newInstance(countryCacheList: MutableList<CountryViewModel>, isDirectClose: Boolean): ListChoiceForCountryFragment {
            val listChoiceForCountryFragment = ListChoiceForCountryFragment()
            listChoiceForCountryFragment.data = ArrayList()
            listChoiceForCountryFragment.indexData = ArrayList()
            listChoiceForCountryFragment.indexPosMap = HashMap()
            listChoiceForCountryFragment.countryCacheList = countryCacheList
            listChoiceForCountryFragment.mIsDirectClose = isDirectClose
            return listChoiceForCountryFragment
        }
    }

    /**
     * 优先使用缓存的国家列表，否则从数据库读取并更新缓存
     */
    private fun loadCountryList(): MutableList<CountryViewModel> {
        var countryModels = ArrayList<CountryViewModel>()
        // A non-empty cache is returned as the same list object. Otherwise the named query runs. A
        // null database or an exception returns the empty list, and the cache is refilled only
        // when the query succeeds.
        if (countryCacheList != null && !countryCacheList.isNullOrEmpty()) {
            return countryCacheList!!
        } else {
            val bindsParams = HashMap<String, Any>()
            bindsParams["language"] = 1
            try {
                val payDB = PaymentDBUtil.getPayDB()
                if (payDB != null) {
                    countryModels = payDB.selectListByBindsParams(
                        "getAllCountriesByLanguage",
                        CountryViewModel::class.java, bindsParams
                    )
                    if (null != countryCacheList) {
                        countryCacheList!!.clear()
                        countryCacheList!!.addAll(countryModels)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return countryModels
    }


    override fun initTypeData() {
        mTopLayoutType = DEFAULT_TOP_LAYOUT_TYPE
        mChoiceAdapter = CountryListAdapter()
        // With dismissal off, the base click listener records currentModel and refreshes instead
        // of calling dismissSelf; closing happens in processItemClick.
        mIsNeedDismiss = false
    }

    override fun readDataFromDB() {
        // Runs on the worker thread that prepareData starts on every resume. The flag limits
        // loading to once per instance.
        if (!dataLoaded) {
            val countryModels = loadCountryList()
            fillDisplayList(countryModels)
            buildIndex(data)
            dataLoaded = true
        }
    }

    override fun initPageData() {

    }

    override fun initListLayout() {
        mChoiceAdapter?.setData(data)
        mChoiceAdapter?.notifyDataSetChanged()
    }

    override fun processItemClick(model: CountryViewModel) {
        // Without a listener a click does nothing here. Otherwise the picker closes first and the
        // model is reported after.
        if (listener != null) {
            if (mIsDirectClose) {
                clickCloseIcon()
            } else {
                clickKeyBack()
            }
            listener!!.onChoose(model)
        }
    }

    override fun getPosByTouchIndex(index: Int): Int {
        // A slot past the end gives -1, which the base touch handler treats as row 0.
        return if (index < indexData.size) indexPosMap!![indexData[index]]!! else -1
    }

    override fun skipSearchPage() {

    }

    override fun initTopLayout() {
        mTopLayout?.visibility = View.GONE
    }

    /**
     * 把原始数据通过补充缺失的首字母标签方式填充成顺序正确的列表供页面显示
     *
     * @param originList 原始数据
     */
    private fun fillDisplayList(originList: MutableList<CountryViewModel>?) {
        // Example: Albania, algeria, Brazil become header A, Albania, algeria, header B, Brazil.
        // The letter match ignores case, and each header keeps the case of the first name in its
        // run. Runs stay together only when the input is ordered by first letter.
        data.clear()
        if (originList == null || originList.isEmpty()) {
            return
        }
        val size = originList.size
        var preLabel: String? = null
        for (i in 0 until size) {
            val tag = originList[i]
            var label: String = ""
            if (tag != null && !TextUtils.isEmpty(tag.CountryName)) {
                label = tag.CountryName.substring(0, 1)
            }
            if (preLabel != null && preLabel.equals(label, ignoreCase = true)) {
                label = preLabel
            } else {
                val labelModel = CountryViewModel()
                labelModel.CountryName = label
                // type -1 marks a header row; buildIndex looks for this value.
                labelModel.type = -1
                data.add(labelModel)
            }
            data.add(tag)
            preLabel = label
        }
    }

    /**
     * 为标签列表准备快速索引
     *
     * @param originList 原始数据
     */
    private fun buildIndex(originList: MutableList<CountryViewModel>) {
        indexData.clear()
        indexPosMap!!.clear()
        val originSize = originList.size
        // i counts header rows too, so an index touch scrolls to the header. A letter that appears
        // in two separate runs is listed twice, and the map keeps the later row.
        for (i in 0 until originSize) {
            val tag = originList[i]
            if (tag.type == -1) {
                indexData.add(tag.CountryName)
                indexPosMap!![tag.CountryName] = i
            }
        }
    }


    override fun initIndexLayout() {
        // Height 0 with weight 1 gives each letter an equal slice of the bar. This matches the
        // touch handler, which divides the bar height by the letter count.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f)
        params.gravity = Gravity.CENTER_HORIZONTAL
        mIndexLayout?.removeAllViews()
        mIndexLayout?.setPadding(getDimensionPixelOffset(R.dimen.DP_20), 0, getDimensionPixelOffset(R.dimen.DP_5), 0)
        if (indexData.size > 0 && activity != null) {
            for (i in 0 until indexData.size) {
                val label = TextView(activity)
                label.text = indexData[i]
                label.setTextColor(getColor(R.color.color_079fde))
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.text_size_city_list_index))
                label.layoutParams = params
                mIndexLayout?.addView(label)
            }
        }
    }

    override fun initView() {
        super.initView()
        mRootView?.titleView?.setTitle(getString(R.string.pay_choose_country), ctrip.android.pay.foundation.R.color.pay_color_333333)
        mRootView?.bottomView?.visibility = View.GONE
    }
}
