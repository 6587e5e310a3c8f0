/*
 * A full-size tip panel, inflated from pay_permission_tip with 15 dp side margins. Its cancel and
 * open buttons both forward clicks to the single click listener. The listener tells them apart by
 * the view tag set here, TAG_CANCLE or TAG_OPEN.
 */
package ctrip.android.pay.foundation.view.component

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import ctrip.android.pay.foundation.R
import ctrip.business.util.DeviceInfoUtil

/**
 * @title: PayPermissionTipView
 * @description:权限提醒view
 */
class PayPermissionTipView(context: Context) : LinearLayout(context) {

    /**
     * Read at click time, so it may be assigned after construction; while it is null, clicks do
     * nothing.
     */
    var click: OnClickListener? = null

    init {
        // -1 for both sides means MATCH_PARENT width and height.
        layoutParams = LayoutParams(-1, -1)
        (layoutParams as LayoutParams).leftMargin = DeviceInfoUtil.getPixelFromDip(15f)
        (layoutParams as LayoutParams).rightMargin = DeviceInfoUtil.getPixelFromDip(15f)
        val rootView = View.inflate(context, R.layout.pay_permission_tip, this)
        val cancle = rootView.findViewById<View>(R.id.pay_permission_cancle).apply {
            tag = TAG_CANCLE
        }
        cancle.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                click?.onClick(v)
            }
        })
        val open = rootView.findViewById<View>(R.id.pay_permission_start).apply {
            tag = TAG_OPEN
        }
        open.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                click?.onClick(v)
            }
        })
    }

    companion object {
        const val TAG_CANCLE = "cancle";
        const val TAG_OPEN = "open";
    }
}
