/*
 * Drives a RecyclerView that lists payment methods, with one FastPayTypeItem row per entry of
 * payTypeListData.providers. It tracks the chosen method in selectedIndex, which is matched
 * against each item's flags rather than its list position. Binding a row wires its discount link
 * to a dialog whose use button reports the method to listener. Depending on pageTag and
 * moreThanOnePayWay, binding also makes the row itself clickable, so a tap records the selection,
 * forwards the tap to clickListener and rebinds every row.
 */
package ctrip.android.pay.fastpay.widget

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.utils.showDiscountDialog
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class PayTypeListController(
    val fragmentManager: FragmentManager?,
    val rootView: RecyclerView,
    val payTypeListData: PayTypeListData,
    val clickListener: View.OnClickListener
) {
    /**
     * Holds a PayMethodItem.flags value, not an adapter position; -1 means nothing has been chosen
     * yet.
     */
    var selectedIndex = -1
        private set
    var listener: PayTypeSelectListener? = null

    private val adapter = PayTypeAdapter()

    init {
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        rootView.overScrollMode = View.OVER_SCROLL_NEVER
        rootView.isNestedScrollingEnabled = false
        rootView.layoutManager = LinearLayoutManager(rootView.context)
        rootView.adapter = adapter
        rootView.setHasFixedSize(true)
    }

    interface PayTypeSelectListener {
        fun onPayTypeSelected(selectedIndex:Int ,discountInformationModel: PDiscountInformationModel?)
    }

    inner class PayTypeAdapter : RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder {
            return PayTypeViewHolder(FastPayTypeItem(rootView.context))
        }

        override fun getItemCount(): Int {
            return payTypeListData.providers.size
        }

        override fun onBindViewHolder(holder: PayTypeViewHolder, position: Int) {
            val payMethodItem = payTypeListData.providers.get(position)
            // The last row gets no divider: with three providers, positions 0 and 1 pass true and
            // position 2 passes false.
            holder.bind(payMethodItem, position != itemCount - 1)
        }

        inner class PayTypeViewHolder(val item: FastPayTypeItem) : RecyclerView.ViewHolder(item) {
            fun bind(payMethodItem: PayMethodItem, isAddDivider: Boolean) {
                // The third argument is true when this row's flags equal selectedIndex at bind
                // time, which decides the highlighted row.
                payMethodItem.setPageTag(payTypeListData.pageTag)
                with(item) {
                    provideData(
                        payMethodItem,
                        payTypeListData.pageTag,
                        payMethodItem.flags == selectedIndex,
                        clickDiscountListener = View.OnClickListener {
                            // Rows without discount info keep a listener that does nothing, so
                            // taps on their discount link are ignored.
                            if (payMethodItem.discountInfo != null) {
                                showDiscountDialog(
                                    fragmentManager,
                                    payMethodItem.discountInfo,
                                    payTypeListData.logModel,
                                    getLoadingProgressListener(),
                                    useClickListener = View.OnClickListener {
                                        listener?.onPayTypeSelected(payMethodItem.flags, payMethodItem.discountInfo)
                                    }
                                )
                            }

                        }
                    )
                }
                // On pay_main_quickpay only rows reporting mIsSelectedable become clickable. A tap
                // records the row's flags, passes the row view to clickListener, and then calls
                // refresh so the highlight moves.
                if (item.mIsSelectedable && payTypeListData.pageTag == "pay_main_quickpay") {
                    item.setOnClickListener {
                        selectedIndex = payMethodItem.flags
                        clickListener.onClick(it)
                        refresh()
                    }
                }
                if (payTypeListData.moreThanOnePayWay && payTypeListData.pageTag == "pay_quickpay") {
                    item.setOnClickListener {
                        selectedIndex = payMethodItem.flags
                        clickListener.onClick(it)
                        refresh()
                    }
                }
                // On pay_quickpay each bind overwrites selectedIndex after the row was already
                // compared against the previous value. After a full pass it holds the flags of the
                // last row bound.
                if (payTypeListData.pageTag == "pay_quickpay") {
                    selectedIndex = payMethodItem.flags
                }
                if (isAddDivider)item.addDivider()

                // On pay_quickpay a single method hides both the red dot and the change mark. With
                // several methods the change mark shows and the dot follows showRedDot. Other
                // pages always hide the dot and show the change mark.
                if (payTypeListData.pageTag == "pay_quickpay") {
                    if (payTypeListData.moreThanOnePayWay) {
                        item.setRedDotAndChangeVisibility(if (payTypeListData.showRedDot) View.VISIBLE else View.GONE, View.VISIBLE)
                    } else {
                        item.setRedDotAndChangeVisibility(View.GONE, View.GONE)
                    }
                } else {
                    item.setRedDotAndChangeVisibility(View.GONE, View.VISIBLE)
                }
            }
        }

    }

    /**
     * Outside pay_quickpay this returns the provider whose flags match selectedIndex, and throws
     * NoSuchElementException if none matches, for example while selectedIndex is still -1. On
     * pay_quickpay it returns the first provider and throws on an empty list.
     */
    fun findSelectedProvider(): PayMethodItem? =
        if (payTypeListData.pageTag != "pay_quickpay") {
            payTypeListData.providers.first { it.flags == selectedIndex }
        } else {
            payTypeListData.providers[0]
        }

    fun refresh() {
        // Rebinds every visible row, which reapplies the selection highlight and the click wiring
        // from bind.
        adapter.notifyDataSetChanged()
    }

    /**
     * equals and hashCode cover all five properties, including the mutable showRedDot, so changing
     * it changes both results.
     */
    class PayTypeListData(
        val providers: ArrayList<PayMethodItem>,
        val logModel: LogTraceViewModel,
        val pageTag: String,
        var showRedDot: Boolean,
        val moreThanOnePayWay: Boolean
    ) {
        override fun toString(): String {
            return "PayTypeListData(providers=$providers, logModel=$logModel, pageTag=$pageTag, isShowRedDot=$showRedDot, isMoreThanOnePayWay=$moreThanOnePayWay)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PayTypeListData) return false

            if (providers != other.providers) return false
            if (logModel != other.logModel) return false
            if (pageTag != other.pageTag) return false
            if (showRedDot != other.showRedDot) return false
            if (moreThanOnePayWay != other.moreThanOnePayWay) return false

            return true
        }

        override fun hashCode(): Int {
            // Each step multiplies the running value by 31 and adds the next field, with booleans
            // counted as 1 or 0.
            var result = providers.hashCode()
            result = 31 * result + logModel.hashCode()
            result = 31 * result + pageTag.hashCode()
            result = 31 * result + (if (showRedDot) 1 else 0)
            result = 31 * result + (if (moreThanOnePayWay) 1 else 0)
            return result
        }

    }
}
