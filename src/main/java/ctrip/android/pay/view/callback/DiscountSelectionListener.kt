/*
 * Notified when the selected discount index changes or the selection is cleared.
 */
package ctrip.android.pay.view.callback

interface DiscountSelectionListener {
    fun onSelectionChanged(index: Int)
    fun onSelectionCleared()
}
