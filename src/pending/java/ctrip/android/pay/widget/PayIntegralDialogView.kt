/*
 * Shows a panel of integral deductions: a title, an optional discount amount, an optional
 * description and a list of named amounts. setContent copies the model's list into the shared
 * items list and refreshes the RecyclerView. The inner adapter reads that same list for its item
 * count and for each row. The adapter is created on the first non-empty list and reused
 * afterwards, so later calls only replace the data and notify it.
 */
package ctrip.android.pay.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.viewmodel.IntegralInfoModel
import ctrip.android.pay.view.viewmodel.IntegralDisplayModel
import ctrip.base.ui.flowview.utils.dp2px
import ctrip.business.pic.album.utils.SpaceItemDecoration

class PayIntegralDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(
        context, attrs, defStyle
    ) {
    var adapter: IntegralItemAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var titleText: TextView? = null
    private var discountText: TextView? = null
    private var descText: TextView? = null
    private var titleContainer: LinearLayout? = null
    private val items: MutableList<IntegralInfoModel> = ArrayList()

    /**
     * 初始化
     */
    init {
        // The default size fills the parent's width and wraps the content; a parent adding this
        // view with its own params replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_f6f8fa))
        // Padding is 16 dp left and right and 24 dp top and bottom, converted to pixels by dp2px.
        setPadding(
            dp2px(16f), dp2px(24f), dp2px(
                16f
            ), dp2px(24f)
        )
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Passing this as the root attaches the inflated children here, which must happen before
        // the findViewById calls below; any id absent from the layout leaves its field null, hence
        // the safe calls throughout.
        View.inflate(context, ctrip.android.pay.business.R.layout.pay_integral_dialog_view_layout, this)
        recyclerView = findViewById(ctrip.android.pay.business.R.id.mRecyclerView)
        titleText = findViewById(ctrip.android.pay.business.R.id.pay_integral_dialog_text)
        discountText = findViewById(ctrip.android.pay.business.R.id.tv_pay_discounts)
        descText = findViewById(ctrip.android.pay.business.R.id.pay_integral_dialog_desc)
        titleContainer = findViewById(ctrip.android.pay.business.R.id.ll_title_content)
        /**
         * 列表子项间距
         */
        recyclerView?.addItemDecoration(SpaceItemDecoration(context, 4))
    }

    /**
     * 设置内容
     * @param model 积分券模型
     */
    fun setContent(model: IntegralDisplayModel?) {
        // A null model leaves every view as it was.
        if (model == null) {
            return
        }
        if (!CommonUtil.isListEmpty(model.integralList)) {
            titleContainer?.setVisibility(View.VISIBLE)
            recyclerView?.setVisibility(View.VISIBLE)
            /**
             * 移除原有积分券项
             */
            items.clear()
            if (adapter == null) {
                /**
                 * 首次创建适配器
                 */
                adapter = IntegralItemAdapter()
                recyclerView?.adapter = adapter
            }
            /**
             * 填充积分券数据
             */
            model.integralList?.let { items.addAll(it) }
            /**
             * RecyclerView adapter 更新以显示
             */
            adapter?.notifyDataSetChanged()
        } else {
            // An empty or null list hides only the title row and the list.
            titleContainer?.setVisibility(View.GONE)
            recyclerView?.setVisibility(View.GONE)
        }

        /**
         * 标题
         */
        titleText?.text= PayResourcesUtil.getString(ctrip.android.pay.business.R.string.pay_integral_deduction_deduction)
        /**
         * 折扣文案
         */
        if ((model.discountAmount?:0L) > 0L) {
            discountText?.visibility = View.VISIBLE
            discountText?.text = PayResourcesUtil.getString(R.string.key_int_price)+
                    PayAmountUtils.toDecimalString(model.discountAmount?:0L)
        } else{
            discountText?.visibility=View.GONE
        }
        /**
        * 描述文案
        * */
        if (!TextUtils.isEmpty(model.description)) {
            descText?.visibility = View.VISIBLE
        } else{
            descText?.visibility=View.GONE
        }
        // The text is set even when the view is hidden, so an empty description also replaces any
        // earlier text.
        descText?.text = model.description
    }

    /**
     * RecyclerView 适配器
     */
    inner class IntegralItemAdapter : RecyclerView.Adapter<IntegralItemAdapter.IntegralViewHolder>() {
        override fun onCreateViewHolder(group: ViewGroup, i: Int): IntegralViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself; the view type i
            // is not used, so every row uses one layout.
            val view = LayoutInflater.from(context).inflate(ctrip.android.pay.business.R.layout.pay_integral_deduction_item, group, false)
            return IntegralViewHolder(view)
        }

        /**
         * 绑定视图数据
         */
        override fun onBindViewHolder(viewHolder: IntegralViewHolder, i: Int) {
            bindItem(viewHolder, i)
        }

        override fun getItemCount(): Int {
            // The count comes straight from the outer items list, which only setContent refills
            // before calling notifyDataSetChanged.
            return items.size
        }

        /**
         * 绑定单条视图数据
         */
        fun bindItem(viewHolder: IntegralViewHolder, position: Int) {
            val nameView = viewHolder.nameView
            if (nameView != null) {
                nameView.text = getItem(position)?.name
            }
            val amountView = viewHolder.amountView
            // The amount is the price prefix string joined to the decimal form of the item's
            // amount, with a missing amount treated as 0.
            amountView?.text = PayResourcesUtil.getString(R.string.key_int_price)+
                    PayAmountUtils.toDecimalString( getItem(position)?.amount?:0L)
        }

        /**
         * Returns null instead of throwing when position is at or past the end of items; bindItem
         * then shows no name and an amount of 0.
         */
        private fun getItem(position: Int): IntegralInfoModel? {
            return if (items.size > position) {
                items[position]
            } else null
        }

        /**
         * 积分券列表项
         */
        inner class IntegralViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Both views are looked up once per holder in init and stay null if the row layout
             * lacks the id.
             */
            val nameView: TextView?
            val amountView: TextView?

            /**
             * 初始化
             */
            init {
                nameView = itemView.findViewById(ctrip.android.pay.business.R.id.tv_name)
                amountView = itemView.findViewById(ctrip.android.pay.business.R.id.tv_amount)
            }
        }
    }
}
