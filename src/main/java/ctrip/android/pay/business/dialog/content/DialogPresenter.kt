/*
 * Dialog content contract: it receives its Bundle first, then builds its views into the host
 * layout.
 */
package ctrip.android.pay.business.dialog.content

import android.os.Bundle
import android.widget.RelativeLayout

interface DialogPresenter {
    fun buildView(rootView: RelativeLayout)

    fun setBundleData(data: Bundle)
}
