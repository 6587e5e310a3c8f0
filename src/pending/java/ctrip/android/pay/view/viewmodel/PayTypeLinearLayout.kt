/*
 * Wraps a PayTypeRecyclerView in an inflated layout and relays its events outward. Construction
 * inflates the layout into this view, finds the recycler and registers one listener. That listener
 * forwards rule clicks, item clicks and the intercept question to whichever
 * PayTypeItemClickListener is set later. Data, selection and default-select calls go straight to
 * the recycler. Events arriving before a listener is set are dropped, and interception then
 * answers false.
 */
package ctrip.android.pay.view.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.foundation.view.RoundLinearLayout
import ctrip.android.pay.sender.cache.PayCacheBean
import ctrip.android.pay.view.PayTypeRecyclerView
import ctrip.android.pay.view.utils.PayPageEnum
import ctrip.foundation.util.DeviceUtil

class PayTypeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    lateinit var payTypeView: View
    lateinit var ptRecyclerView: PayTypeRecyclerView
    private var onItemClickListener: PayTypeItemClickListener? = null

    init {
        // Passing this as root attaches the layout to this LinearLayout and returns this view
        // itself, so payTypeView is the wrapper rather than the inflated child.
        payTypeView = LayoutInflater.from(context).inflate(R.layout.pay_type_linearlayout, this)
        ptRecyclerView = payTypeView.findViewById(R.id.pay_rv_type_recyclerview)
        setupItemListeners()
    }

    private fun setupItemListeners() {
        ptRecyclerView.setPayTypeClickListener(object : PayTypeRecyclerView.OnPayTypeClickListener {
            override fun onRuleCilck(view: View, payTypeModel: PayTypeModel? ) {
                onItemClickListener?.onRuleCilck(view, payTypeModel)
            }

            override fun needInterceptClickItem(position: Int, payTypeModel: PayTypeModel?): Boolean {
                // With no listener set, the click is not intercepted.
                return onItemClickListener?.needInterceptClickItem(position, payTypeModel) ?: false
            }

            override fun onItemClick(parent: RecyclerView, view: View,
                                     position: Int, payTypeModel: PayTypeModel?) {
                // The parent and position are dropped; only the view and model reach the outer
                // listener.
                onItemClickListener?.onItemClick(view, payTypeModel)
            }
        })
    }

    fun setData(list: MutableList<PayTypeModel>?, cacheBean: PayCacheBean?, manager: FragmentManager? = null, pageEnum: PayPageEnum = PayPageEnum.HOME){
        ptRecyclerView.setDatas(list, cacheBean, manager, pageEnum);
    }

    fun clearSelectState() {
        ptRecyclerView.clearSelectState()
    }

    fun setOnItemClickListener(listener: PayTypeItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * 设置默认选中标志
     */
    fun setDefaultSelectFlag(type: Boolean = false) {
        ptRecyclerView.defaultSelectFlag(type)
    }

    /**
     * 设置圆角
     * @param dp 圆角大小
     */
    fun setRadius(dp: Float = 15.0f) {
        val linearLayout: RoundLinearLayout = payTypeView.findViewById(R.id.pay_round_layout)
        // Converts dp to pixels; the first two radius arguments get the converted value and the
        // last two get -1f.
        val pix = DeviceUtil.getPixelFromDip(dp)
        linearLayout.setRadius(pix, pix, -1f, -1f)
    }
}
