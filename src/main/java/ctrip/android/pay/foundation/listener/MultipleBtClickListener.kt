/*
 * Callback for a click on one of several buttons, given by position.
 */
package ctrip.android.pay.foundation.listener

interface MultipleBtClickListener {
    fun onClick(position : Int)
}
