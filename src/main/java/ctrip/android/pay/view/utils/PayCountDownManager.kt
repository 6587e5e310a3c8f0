/*
 * Runs one countdown and passes each tick and the finish to every registered listener. The
 * constructor takes seconds, turns them into milliseconds and starts the timer at once with a
 * one-second interval. Listeners added later get only the remaining ticks. On the lifecycle
 * destroy event the list is cleared and the timer is cancelled, so no listener gets any further
 * callback.
 */
package ctrip.android.pay.view.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.pay.foundation.lifecycle.PayLifecycleObserver

class PayCountDownManager(time: Long) : PayLifecycleObserver {
    private val listeners : MutableList<CountDownListener> = mutableListOf()
    private var mTimer: NotifyingCountDownTimer? = null

    init {
        // A time of zero creates no timer, so listeners are never called. For example, a time of
        // 30 counts down 30000 ms in 1000 ms steps.
        if(time != 0L) {
            mTimer = NotifyingCountDownTimer(time * 1000, 1000)
            mTimer!!.start()
        }
    }

    interface CountDownListener {
        fun onTick2(millisUntilFinished: Long)
        fun onFinish2()
    }

    fun addListener(listener: CountDownListener?) {
        if (ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 1) != null) { ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 1).accessFunc(1, arrayOf(listener), this); return }

        // Null and duplicate listeners are ignored, so a listener is called only once per tick.
        listener?.let {
            if (!listeners.contains(it)) {
                listeners.add(it)
            }
        }
    }

    fun removeListener(listener: CountDownListener?) {
        if (ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 2) != null) { ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 2).accessFunc(2, arrayOf(listener), this); return }

        // A null listener does nothing.
        listener?:return
        listeners.remove(listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 3) != null) { ASMUtils.getInterface("0386b69559242d0ae6a266f7edab564d", 3).accessFunc(3, arrayOf(), this); return }

        listeners.clear()
        // mTimer is null when the manager was built with a time of zero, hence the safe call.
        mTimer?.cancel()
    }

    // Notifying count down timer inner class
    inner class NotifyingCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (ASMUtils.getInterface("921ba32ae5b959fad90c1b2737398c02", 1) != null) { ASMUtils.getInterface("921ba32ae5b959fad90c1b2737398c02", 1).accessFunc(1, arrayOf(millisUntilFinished), this); return }

            // The loop runs over a copy of the list, so a listener can add or remove listeners,
            // including itself, during its callback without a ConcurrentModificationException.
            listeners.toList().forEach {
                it.onTick2(millisUntilFinished)
            }
        }
        override fun onFinish() {
            if (ASMUtils.getInterface("921ba32ae5b959fad90c1b2737398c02", 2) != null) { ASMUtils.getInterface("921ba32ae5b959fad90c1b2737398c02", 2).accessFunc(2, arrayOf(), this); return }

            // This also uses a copy, so listeners that remove themselves on finish are handled
            // safely.
            listeners.toList().forEach {
                it.onFinish2()
            }
        }
    }
}
