/*
 * Contract letting a dialog host pass bundle data to its content, build the views, then start
 * work.
 */
package ctrip.android.pay.view.fragment.dialog.presenter

import android.os.Bundle
import android.widget.RelativeLayout

interface ICustomDialogPresenter {
    fun buildView(rootView: RelativeLayout)
    fun setBundleData(data: Bundle)
    fun startPresent()
}
