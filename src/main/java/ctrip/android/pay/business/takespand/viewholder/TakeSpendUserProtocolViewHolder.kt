/*
 * Looks up the protocol TextView inside a given parent view and fills it with the agreement
 * declaration built by TakeSpendUtils, with link clicks enabled. The caller can then toggle the
 * parent's visibility to show or hide the whole block. Setup runs once in init and is skipped when
 * the TextView is not found or the context is null.
 */
package ctrip.android.pay.business.takespand.viewholder

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.utils.TakeSpendUtils
import ctrip.android.pay.foundation.util.Views

class TakeSpendUserProtocolViewHolder(
    private val mParentView: View, private val mContext: Context?, private val showProDesc: String?,
    private val protocolDesc: String?
) {

    private val mPayTvProtocol: TextView?

    init {
        mPayTvProtocol = Views.findViewById(mParentView, R.id.pay_tv_takespend_protocol) as TextView?
        setTakeSpendProtocol()
    }

    /**
     * 支付页，旅游基金协议
     */
    private fun setTakeSpendProtocol() {
        if (mPayTvProtocol != null && mContext != null) {
            // LinkMovementMethod lets clickable spans in the built text respond to taps.
            mPayTvProtocol.movementMethod = LinkMovementMethod.getInstance()
            mPayTvProtocol.text = TakeSpendUtils.buildAgreementDeclaration(
                mContext as Activity?,
                showProDesc, protocolDesc
            )
        }
    }

    fun hideProtocolAndUserName() {
        mParentView.visibility = View.GONE
    }

    fun showProtocolAndUserName() {
        mParentView.visibility = View.VISIBLE
    }
}
