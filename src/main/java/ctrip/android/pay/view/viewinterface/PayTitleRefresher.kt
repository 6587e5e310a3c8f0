/*
 * Both methods accept null, so implementers must handle a missing title or time text.
 */
package ctrip.android.pay.view.viewinterface

/**
 * A pay page title that shows the page title and the time left to pay.
 */
interface PayTitleRefresher {
    fun refreshTitle(title: String?)

    fun refreshTime(timeText: CharSequence?)
}
