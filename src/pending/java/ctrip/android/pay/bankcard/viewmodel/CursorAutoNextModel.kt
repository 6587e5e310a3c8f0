/*
 * Holds an EditText together with a length, an index and an item type. These default to null or
 * zero.
 */
package ctrip.android.pay.bankcard.viewmodel

import android.widget.EditText

import ctrip.business.ViewModel

class CursorAutoNextModel : ViewModel() {
    var editText: EditText? = null
    var length = 0
    var index = 0
    var itemType: Int = 0
}
