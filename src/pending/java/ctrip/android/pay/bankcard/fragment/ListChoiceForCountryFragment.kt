/*
 * Shows a half-screen list of countries grouped under first-letter headers, with a tappable letter
 * column beside it that jumps the list to a section. On each resume the base class calls
 * readDataFromDB on a background thread. The first time, that call takes the country rows from the
 * cached list or from the payment database, inserts a header row before each new first letter, and
 * records where each header sits. The UI thread then draws the letter column and hands the rows to
 * the adapter. A tap closes or backs out of the sheet and then reports the chosen country to the
 * listener.
 */
package ctrip.android.pay.bankcard.fragment

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.view.commonview.CountryListChoiceAdapter
import ctrip.android.pay.view.viewmodel.CountryViewModel

/**
 * @Description: 选择国籍页面
 */
class ListChoiceForCountryFragment : ListChoiceHalfScreenFragment<CountryViewModel>() {
    /**
     * The list passed to newInstance, held by reference. When it is non-empty it replaces the
     * database query. When it is empty it is refilled from the query, so the caller's own list
     * receives the rows.
     */
    private var mCountryCacheList: MutableList<CountryViewModel>? = null
    /**
     * Maps each header letter to that header's position in data. It is filled by buildIndexData
     * and read by getPosByTouchIndex, and is only non-null when the fragment is made through
     * newInstance.
     */
    private var mIndexPosMap: MutableMap<String, Int>? = null
    /**
     * Set after the first build so that later onResume calls do not rebuild the sections or add
     * duplicate rows.
     */
    private var dataLoaded = false

    override fun initTypeData() {
        this.mTopLayoutType = defaultTopLayoutType
        this.mChoiceAdapter = CountryListChoiceAdapter()
        // With this false, the base click listener keeps the sheet open and marks the tapped row
        // as current instead of calling dismissSelf.
        this.mIsNeedDismiss = false
    }

    override fun initIndexLayout() {
        // Zero height with weight 1 splits the column's height evenly among the letters, which
        // matches the height-divided-by-count arithmetic in the base touch handler.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f)
        params.gravity = Gravity.CENTER_HORIZONTAL
        mIndexLayout?.removeAllViews()
        mIndexLayout?.setPadding(getDimensionPixelOffset(R.dimen.DP_20), 0, getDimensionPixelOffset(R.dimen.DP_5), 0)
        val act = activity
        if (indexData.size > 0 && act != null) {
            for (i in indexData.indices) {
                val indexItem = TextView(act)
                indexItem.text = indexData[i]
                indexItem.setTextColor(getColor(R.color.color_079fde))
                indexItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.text_size_city_list_index))
                indexItem.layoutParams = params
                mIndexLayout?.addView(indexItem)
            }
        }
    }

    override fun skipSearchPage() {
    }

    override fun getPosByTouchIndex(index: Int): Int {
        // An index past the last letter gives -1, which the base turns into position 0. For
        // example, with letters A and B and B's header at row 3, index 1 returns 3.
        return if (index < indexData.size) mIndexPosMap!![indexData[index]]!! else -1
    }

    override fun processItemClick(model: CountryViewModel) {
        if (listener != null) {
            // The sheet is closed or backed out of before onChoice runs, and nothing happens at
            // all while no listener is set.
            if (mIsDirectClose) {
                // 关闭当前弹框
                clickCloseIcon()
            } else {
                clickKeyBack()
            }
            listener!!.onChoice(model)
        }
    }

    override fun initTopLayout() {
        mTopLayout?.visibility = View.GONE
    }

    override fun initPageData() {
    }

    override fun initListLayout() {
        mChoiceAdapter?.setData(data)
        mChoiceAdapter?.notifyDataSetChanged()
    }

    override fun initView() {
        super.initView()
        mRootView?.titleView?.setTitle(getString(ctrip.android.pay.light.R.string.pay_choose_country), R.color.pay_color_333333)
        if (mIsDirectClose) {
            mRootView?.titleView?.setCloseSvgVisibility(View.VISIBLE)
            mRootView?.titleView?.setBackSvgShow(View.GONE)
        } else {
            mRootView?.titleView?.setCloseSvgVisibility(View.GONE)
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
        }
        mRootView?.bottomView?.visibility = View.GONE
    }

    /**
     * Runs on the worker thread that prepareData starts. The headers must exist in data before
     * buildIndexData scans it for type -1 rows.
     */
    override fun readDataFromDB() {
        // 获取数据库中的数据
        if (!dataLoaded) {
            // 构造数据
            buildSectionedData(bindTitleListeners())
            // 获取索引数据
            buildIndexData(data)
            dataLoaded = true
        }
    }

    /**
     * Returns the cached list whenever it has rows. Otherwise it queries the database and returns
     * the result, which is an empty list if the database is unavailable or the query throws.
     */
    private fun bindTitleListeners(): MutableList<CountryViewModel> {
        var countryList: MutableList<CountryViewModel> = ArrayList()

        if (mCountryCacheList != null && mCountryCacheList!!.isNotEmpty()) {
            // 缓存中有数据这不查询数据库
            return mCountryCacheList!!
        }

        val params = HashMap<String, Any>()
        params["language"] = 1
        try {
            val payDB = PaymentDBUtil.getPayDB()
            payDB?.let {
                countryList = it.selectListByBindsParams(
                        "getAllCountriesByLanguage", CountryViewModel::class.java,
                        params)
                mCountryCacheList?.let {
                    it.clear()
                    it.addAll(countryList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return countryList
    }

    /**
     * Rebuilds data from scratch. For example, Albania, angola, Brazil gives [header A, Albania,
     * angola, header B, Brazil], because the letter comparison ignores case.
     */
    private fun buildSectionedData(countryList: MutableList<CountryViewModel>?) {
        val title = ""
        var pre: String? = null
        data.clear()
        if (countryList != null && countryList.isNotEmpty()) {
            for (model in countryList) {
                // Countries with an empty name get an empty prefix and are grouped under a header
                // with empty text.
                val preFixName = if (!TextUtils.isEmpty(model.CountryName)) model.CountryName.substring(
                        0, 1) else title
                // Only consecutive rows are compared, so unsorted input such as A, B, A produces a
                // second A header.
                if (pre == null || !pre.equals(preFixName, true)) {
                    pre = preFixName
                    val placeHolder = CountryViewModel()
                    placeHolder.CountryName = preFixName
                    // Type -1 is how buildIndexData tells header rows from country rows.
                    placeHolder.type = -1
                    this.data.add(placeHolder)
                }
                this.data.add(model)
            }
        }
    }

    /**
     * For the example above, indexData becomes [A, B] and the map holds A to 0 and B to 3.
     */
    private fun buildIndexData(data: MutableList<CountryViewModel>) {
        this.indexData.clear()
        mIndexPosMap!!.clear()
        for (i in data.indices) {
            if (data[i].type == -1) {
                this.indexData.add(data[i].CountryName)
                // A repeated letter overwrites the earlier entry, so a jump lands on the later
                // header.
                mIndexPosMap!![data[i].CountryName] = i
            }
        }
    }

    companion object {
        /**
         * 工程函数
         */
        fun newInstance(countryCacheList: MutableList<CountryViewModel>, isDirectClose: Boolean): ListChoiceForCountryFragment {
            val fragment = ListChoiceForCountryFragment()
            fragment.data = ArrayList()
            fragment.indexData = ArrayList()
            fragment.mIndexPosMap = HashMap()
            fragment.mCountryCacheList = countryCacheList
            fragment.mIsDirectClose = isDirectClose
            return fragment
        }
    }
}
