package ctrip.android.pay.qrcode.verify

import android.os.Handler
import android.os.Looper
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A timer that calls [callback] after an adjustable delay, falling back to [defaultMillis] when no delay is set.
 */
class CallbackTimer(private val defaultMillis: Long, private val callback: CtripDialogHandleEvent) {

    private var expired = false

    private var delayMillis: Long = 0

    private var handler: Handler? = Handler(Looper.getMainLooper())

    // the task will mark this timer as expired
    private var timeoutTask: Runnable? = Runnable {
        cancel()
        expired = true
    }

    // the task will call callback function
    private var dismissTask: Runnable? = Runnable {
        callback.callBack()
        // Clearing running after the callback lets the timer be started again once it has fired.
        running.set(false)
    }

    // state of this timer
    private val running = AtomicBoolean(false)

    /**
     * adjust the delay milliseconds before call [callback]
     */
    fun setDelayMillis(delay: Long) {
        this.delayMillis = delay
    }

    /**
     * start this timer. When it returns, this timer schedules a task that calls [callback] after [delayMillis],
     * or after [defaultMillis] if no delay is set.
     */
    fun start() {
        // A second start while running is ignored and does not restart the countdown; a new delay
        // takes effect only on the next start.
        if (!running.get()) {
            running.set(true)
            schedule()
        }
    }

    private fun schedule() {
        // add a dismiss task
        handler!!.postDelayed(dismissTask, if (delayMillis > 0) delayMillis else defaultMillis)
    }

    /**
     * Cancel scheduled task.
     */
    fun cancel() {
        if (running.get()) {
            handler?.removeCallbacks(dismissTask)
            running.set(false)
        }
    }

    /**
     * Unlike cancel, this method will remove all scheduled tasks of this timer, and release memory.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        // After release, start would throw on the null handler, so the timer must not be reused.
        handler = null
        // drop references to the tasks
        dismissTask = null
        timeoutTask = null
    }
}
