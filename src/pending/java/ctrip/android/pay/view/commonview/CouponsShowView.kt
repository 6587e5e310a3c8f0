/*
 * Shows a vertical RecyclerView of coupon rows backed by CouponItemListeners, with a divider drawn
 * between rows. setData replaces the contents of items, creates the adapter with that list on the
 * first call only, and then refreshes it, so a hasBottom value passed later has no effect. A right
 * click records its row index, and startLoading later uses that index to put the row into a
 * loading state. stopLoading clears the one row tracked in loadingIndex.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import ctrip.android.pay.R
import ctrip.android.pay.view.commonview.adapter.CouponItemListeners
import ctrip.android.pay.view.commonview.decoration.CardDiscountDivider
import ctrip.android.pay.view.viewmodel.CouponItemData
import ctrip.business.util.DeviceInfoUtil

class CouponsShowView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * This stays null until the first setData, so a call to setOnItemClickListener before then
     * does nothing.
     */
    private var adapter: CouponItemListeners<T>? = null
    private val items: ArrayList<CouponItemData<T>> = ArrayList()
    private val context: Context
    /**
     * Row currently shown as loading, or -1; mCurrentClickIndex holds the last right-clicked row,
     * or -1 if there has been none.
     */
    private var loadingIndex: Int = -1
    private var mCurrentClickIndex: Int = -1

    init {
        this.context = context
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(
            CardDiscountDivider(
                RecyclerView.VERTICAL,
                DeviceInfoUtil.getPixelFromDip(15f),
                DeviceInfoUtil.getPixelFromDip(15f),
                ContextCompat.getColor(context, R.color.pay_color_dcdcdc)
            )
        )
    }

    constructor(
        context: Context,
        data: ArrayList<CouponItemData<T>>
    ) : this(context, null, 0) {
        setData(data, false)
    }

    constructor(
        context: Context,
        data: ArrayList<CouponItemData<T>>,
        hasBottom: Boolean
    ) : this(context, null, 0) {
        setData(data, hasBottom)
    }

    fun setData(data: ArrayList<CouponItemData<T>>, hasBottom: Boolean) {
        items.clear()
        items.addAll(data)
        if (getAdapter() == null) {
            adapter = CouponItemListeners(context, items, hasBottom)
            setAdapter(adapter)
        }
        getAdapter()!!.notifyDataSetChanged()
    }

    /**
     * A null listener is ignored, so any earlier wrapper stays attached. The wrapper passes every
     * call through and also records the right-clicked index.
     */
    fun setOnItemClickListener(listener: CouponItemListeners.ItemClickListener<T>?) {
        if (listener != null) {
            adapter?.setItemClickListener(object : CouponItemListeners.ItemClickListener<T> {
                override fun onNormalLeftClick(index: Int, data: T?) {
                    listener.onNormalLeftClick(index, data)
                }

                override fun onNormalRightClick(index: Int, data: T?) {
                    mCurrentClickIndex = index
                    listener.onNormalRightClick(index, data)
                }

                override fun onBottomClick() {
                    listener.onBottomClick()
                }
            })
        }
    }

    /**
     * 开始loading
     */
    fun startLoading() {
        // Loading only starts after a right click on a row that supports it and is still within
        // the current list.
        if (mCurrentClickIndex >= 0 && mCurrentClickIndex < items.size && items[mCurrentClickIndex].isLoadingSupported()) {
            // Clears any previous loading row first, so at most one row is marked as loading at a
            // time.
            stopLoading()
            loadingIndex = mCurrentClickIndex
            // The holder is null when the row is not laid out, but the item's loading flag below
            // is set either way.
            val holder = findViewHolderForAdapterPosition(mCurrentClickIndex)
            if (holder is CouponItemListeners.ViewHolder) {
                holder.showLoading(true, items[mCurrentClickIndex].rightContent())
            }
            items[mCurrentClickIndex].setLoading(true)
        }
    }

    /**
     * 停止 loading
     */
    fun stopLoading() {
        // Only a row that is still in range, supports loading and is currently flagged as loading
        // gets reset; loadingIndex itself keeps its value.
        if (loadingIndex >= 0 && loadingIndex < items.size && items[loadingIndex].isLoadingSupported() && items[loadingIndex].isLoading()) {
            val holder = findViewHolderForAdapterPosition(loadingIndex)
            if (holder is CouponItemListeners.ViewHolder) {
                holder.showLoading(false, items[loadingIndex].rightContent())
            }
            items[loadingIndex].setLoading(false)
        }
    }
}
