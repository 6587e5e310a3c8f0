/*
 * Abstract base for discount holders that supply views through ViewSupplier: createView just
 * returns createMainView, and each subclass also builds a backup view and an optional discount
 * item view.
 */
package ctrip.android.pay.view.viewholder

import android.view.View
import ctrip.android.pay.business.bankcard.field.ViewSupplier
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.base.component.CtripServiceFragment
import ctrip.business.ViewModel

/**
 * item view holder base class, supplies its views through [ViewSupplier].
 */
abstract class BaseViewHolder(
    val fragment: CtripServiceFragment?,
    private val viewModel: ViewModel?,
) :
    ViewSupplier {
    /**
     * Reached through createView, and a subclass may return null.
     */
    abstract fun createMainView(): View?

    override fun createView(): View? = createMainView()

    abstract fun createBackupView(): View?

    abstract fun createItemView(): PayTypeDiscountItemView?
}
