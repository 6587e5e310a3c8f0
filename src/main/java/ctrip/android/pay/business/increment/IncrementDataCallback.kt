/*
 * Passes a nullable list of TextItemModel to whoever implements it.
 */
package ctrip.android.pay.business.increment

import ctrip.android.pay.foundation.viewmodel.TextItemModel

interface IncrementDataCallback {
    fun callback(datasList: ArrayList<TextItemModel>?)
}
