/*
 * Receives loaded text items; the list may be null or empty.
 */
package ctrip.android.pay.business.increment

import ctrip.android.pay.foundation.viewmodel.TextItemModel

interface TextItemsCallback {
    fun onResult(loadedItems:ArrayList<TextItemModel>?)
}
