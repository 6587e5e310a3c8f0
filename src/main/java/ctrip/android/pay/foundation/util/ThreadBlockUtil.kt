/*
 * Parks the calling thread for up to a time limit until another thread calls threadUnlock, keeping
 * the parked thread in one shared field. Only one thread is tracked, so a second threadLock call
 * overwrites the first. If threadUnlock runs before threadLock, the field is null, nothing is
 * unparked, and the later lock waits out its full limit.
 */
package ctrip.android.pay.foundation.util

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport

object ThreadBlockUtil {

    private var mCurrentThread: Thread? = null

    fun threadLock(blockMaxSeconds:Long = 16){
        try {
            mCurrentThread = Thread.currentThread()
            PayLogUtil.payLogDevTrace("o_pay_threadLock", mCurrentThread?.name.toString())
            // The default of 16 seconds is 16,000,000,000 ns; parkNanos returns on unpark, on
            // timeout, on interrupt or spuriously, with no indication of which.
            LockSupport.parkNanos(mCurrentThread, TimeUnit.SECONDS.toNanos(blockMaxSeconds))
        } catch (t: Throwable){
            PayLogUtil.logExceptionWithDevTrace(t, "o_pay_threadLock_error")
        }
    }

    fun threadUnlock(){
        try {
            var thread = mCurrentThread
            PayLogUtil.payLogDevTrace("o_pay_threadUnlock", mCurrentThread?.name.toString())
            if(thread != null){
                LockSupport.unpark(thread)
                // Clearing the field makes a repeated unlock a no-op.
                mCurrentThread = null
            }
        } catch (t: Throwable){
            PayLogUtil.logExceptionWithDevTrace(t, "o_pay_threadUnlock_error")
        }
    }
}
