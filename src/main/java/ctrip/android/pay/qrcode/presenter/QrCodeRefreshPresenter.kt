/*
 * Runs a CallbackTimer that fires the refresh callback after defaultMillis and ties it to the
 * lifecycle: it starts on resume, is cancelled on pause, and is released on destroy. After
 * onDestroy2 the timer is null, so every later call does nothing.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.pay.business.bankcard.presenter.PresenterLifecycle
import ctrip.android.pay.qrcode.verify.CallbackTimer
import ctrip.base.component.dialog.CtripDialogHandleEvent

class QrCodeRefreshPresenter(private val refreshQRPayCallBack: CtripDialogHandleEvent, private val defaultMillis: Long) : PresenterLifecycle {

  private var timer: CallbackTimer? = CallbackTimer(defaultMillis, refreshQRPayCallBack)

  fun start() {
    timer?.start()
  }

  fun stop() {
    timer?.cancel()
  }

  fun restart(delayMillis: Long) {
    // Updates the delay and starts the timer again.
    timer?.apply {
      cancel()
      setDelayMillis(delayMillis)
      start()
    }
  }

  override fun onResume2() {
    timer?.start()
  }

  override fun onPause2() {
    timer?.cancel()
  }

  override fun onStart() {
  }

  override fun onDestroy2() {
    stop()
    timer?.release()
    timer = null
  }
}
