/*
 * Shows an optional explanation block for a finance pay way. initView binds the container, copies
 * instructionDesc and introduceTip from financeInfo and hides the block, then updateView decides
 * whether it is visible. The tip icon opens a single-button alert whose title and text are both
 * taken from introduceTip.
 */
package ctrip.android.pay.business.viewholder

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewholder.IPayBaseViewHolder
import ctrip.android.pay.business.utils.TakeSpendUtils
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.FoundationContextHolder

class PayTakeSpendIntroduceViewHolder(private val activity: FragmentActivity?, val financeInfo: FinanceExtendPayWayInformationModel?, val rootView: View?) : IPayBaseViewHolder {
    private var container: View? = null
    private var introduceDesc: TextView? = null
    private var introduceIcon: SVGImageView? = null
    private var instructionDesc:String? = null
    private var introduceTip:String? = null
    override fun initView(): View? {
        if (rootView == null) {
            // Without a given rootView, the layout is inflated with no parent, so the caller must
            // attach the returned view.
            container = LayoutInflater.from(FoundationContextHolder.getContext()).inflate(R.layout.pay_take_spend_introduce_layout, null)
        }
        else {
            container = rootView
        }
        introduceDesc = container?.findViewById(R.id.pay_introduce_take_spend_desc)
        introduceIcon = container?.findViewById(R.id.pay_introduce_take_spend_info)

        instructionDesc = financeInfo?.instructionDesc
        introduceTip = financeInfo?.introduceTip

        loadData(false)
        return container
    }

    /**
     * Always hides the container first. It becomes visible only when isTakeSpend is true and
     * instructionDesc is non-blank; for example, updateView(false) leaves it hidden.
     */
    private fun loadData(isTakeSpend: Boolean) {
        container ?: return
        container?.visibility = View.GONE
        if (!isTakeSpend) return
        if (!instructionDesc.isNullOrBlank()) {
            container?.visibility = View.VISIBLE
            introduceDesc?.movementMethod = LinkMovementMethod.getInstance()
            introduceDesc?.setText(instructionDesc)
        }

        // The local copy lets the compiler smart-cast the mutable field after the blank check.
        val tip = introduceTip
        if (!tip.isNullOrBlank()) {
            introduceIcon?.visibility = View.VISIBLE

            // Title and content are extracted from the same tip using the keys "title" and "desc".
            // They are computed once here and captured by the click listener.
            var title = TakeSpendUtils.getIntroduceTitleOrContent(tip, "title")
            var content = TakeSpendUtils.getIntroduceTitleOrContent(tip, "desc")
            introduceIcon?.setOnClickListener {
                AlertUtils.showSingleButtonWithTitle( activity, title, content,
                        PayResourcesUtil.getString(R.string.pay_yes_i_know), null)
            }
        }
    }

    override val view: View?
        get() = container

    /**
     * Does nothing; visibility changes go through updateView instead.
     */
    override fun refreshView() {

    }

    fun updateView(takeSpend: Boolean) {
        loadData(takeSpend)
    }
}
