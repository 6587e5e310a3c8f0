/*
 * Inflates an installment title stub once and shows or hides it based on computed title text. The
 * constructor inflates the stub, looks up the title and stage-use views, and routes stage-use
 * clicks to the optional callback. bindInstallments then shows the block with the title found by
 * CreditCardInstallmentHelper, or hides it when no title is found.
 */
package ctrip.android.pay.installment.binding

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.CardInstallmentModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.utils.CreditCardInstallmentHelper
import ctrip.base.component.dialog.CtripDialogHandleEvent

class InstallmentStubHolder(
    private val installmentStub: ViewStub,
    val callBack: CtripDialogHandleEvent?
) {

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var stageUseView: TextView? = null

    init {
        inflate()
    }

    private fun inflate() {
        // A ViewStub can be inflated only once, so each stub needs its own holder; inflating the
        // same stub a second time throws.
        rootView = installmentStub.inflate()
        titleView = rootView?.findViewById(R.id.pay_installment_title)
        stageUseView = rootView?.findViewById(R.id.pay_stage_use)
        stageUseView?.setOnClickListener { callBack?.callBack() }
    }

    fun bindInstallments(
        model: CreditCardViewItemModel?,
        list: ArrayList<CardInstallmentModel>?
    ) {
        val finalText = CreditCardInstallmentHelper.findInstallmentTitle(model, list)
        if (!finalText.isNullOrBlank()) {
            titleView?.text = finalText
            rootView?.visibility = View.VISIBLE
        } else {
            rootView?.visibility = View.GONE
        }
    }

    fun hide() { rootView?.visibility = View.GONE }
}
