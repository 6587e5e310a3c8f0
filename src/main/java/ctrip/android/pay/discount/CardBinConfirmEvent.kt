/*
 * Dialog handler that, when confirmed, closes its fragment and then reports the presenter's card
 * model, card-type flag and discount info to the presenter's card-bin callback, with a last
 * argument of 0.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.view.fragment.CardBinFragment
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class CardBinConfirmEvent(
    private val fragment: CtripServiceFragment,
    private val presenter: CardBinPresenter,
    private val sourceId: String
) : CtripDialogHandleEvent {

    override fun callBack() {
        fragment.dismissSelf()

        // With no callback nothing is reported, though the fragment has already been dismissed.
        val callback: CardBinFragment.CardBinCallback? = presenter.getCardBinCallback()
        callback?.apply {
            onResult(
                presenter.getCardModel(),
                presenter.getNullCardTypeFlag()!!,
                presenter.getDiscountInfo(),
                0
            )
        }
    }
}
