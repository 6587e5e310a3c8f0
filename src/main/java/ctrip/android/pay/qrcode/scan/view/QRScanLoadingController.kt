/*
 * Shows and removes a non-cancelable progress dialog fragment through the FragmentManager passed
 * to create. The loading flag stops repeated show calls from stacking dialogs. hide clears the
 * flag even when removal throws, so the next show adds a fresh dialog. Both calls are marked to
 * run on the UI thread.
 */
package ctrip.android.pay.qrcode.scan.view

import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2

class QRScanLoadingController : LoadingController {
    private var fragmentManager: FragmentManager? = null
    private var loading = false

    @UiThread
    override fun show() {
        // This tag must match the literal that hide removes by, or the dialog would never be found
        // again.
        val TAG = "CtripPayQRScanLoading.Loading.TAG"
        if (!loading) {
            loading = true
            val loadingDialog = CtripProcessDialogFragmentV2()
            loadingDialog.isCancelable = false
            loadingDialog.setContentText("")
            // With a null manager the flag is still set but nothing is added, so later show calls
            // do nothing until hide runs.
            val transaction = fragmentManager?.beginTransaction()
            transaction?.add(loadingDialog as Fragment, TAG)
            transaction?.commitAllowingStateLoss()
        }
    }

    @UiThread
    override fun hide() {
        try {
            CtripFragmentExchangeController
                .removeFragment(
                    fragmentManager,
                    "CtripPayQRScanLoading.Loading.TAG"
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loading = false
    }

    companion object {
        fun create(fm: FragmentManager?): QRScanLoadingController {
            return QRScanLoadingController().apply {
                fragmentManager = fm
            }
        }
    }
}
