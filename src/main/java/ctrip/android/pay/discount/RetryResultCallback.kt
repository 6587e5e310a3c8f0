/*
 * Wraps a ResultCallback for the points-bind route: a result with code 0 and non-null data goes
 * straight to the wrapped callback, while anything else shows a network alert offering a retry.
 * Retrying restarts startPointsBind with the same fragment, models and wrapped callback.
 */
package ctrip.android.pay.discount

import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

internal class RetryResultCallback(
    private val callback: ResultCallback<CreditCardViewItemModel?, Void?>?,
    private val fragment: Fragment,
    private val cardSecondRouteModel: CardSecondRouteModel,
    private val creditCardViewItemModel: CreditCardViewItemModel,
    private val discountCacheModel: DiscountCacheModel
) : ResultCallback<CreditCardViewItemModel?, Void?> {
    override fun onResult(result: Result<CreditCardViewItemModel?>?): Void? {
        return handleResult(result)
    }
    fun handleResult(result: Result<CreditCardViewItemModel?>?): Void? {
        // A null result, any code other than 0, or null data all count as failure; for example
        // code 0 with null data still shows the alert.
        if (result == null || result.code != 0 || result.data == null) {
            AlertUtils.showExcute(
                fragment, "",
                getString(R.string.pay_network_not_available),
                getString(ctrip.android.pay.fastpay.R.string.pay_foundation_retry),
                getString(R.string.pay_cancel), "tag.pay.point.used.route.failure.dialog", false,
                false, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        // Only the first handler argument is set; it reruns startPointsBind with
                        // the same inputs this object was built with.
                        PointsBindPresenter.WalletNavigatorInstance.startPointsBind(fragment, cardSecondRouteModel, creditCardViewItemModel, callback, discountCacheModel)
                    }
                }, null
            )
        } else {
            callback?.onResult(result)
        }
        return null
    }

}
