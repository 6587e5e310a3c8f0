/*
 * Keeps weak references to every activity created after init, in creation order, so the pay module
 * can find the newest one, check for a class, or finish them all. init registers one callback
 * object, which appends on create and drops matching entries on destroy;
 * removePayLifecycleCallback unregisters that same object. Every resume also calls the single
 * optional listener from setListener.
 */
package ctrip.android.pay.foundation.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil
import java.lang.ref.WeakReference

object PayActivityStack {
    /**
     * Ordered oldest to newest, and the last entry is treated as the top; weak references keep the
     * list from holding activities alive.
     */
    private val mActivities = mutableListOf<WeakReference<Activity>>()

    /**
     * Called on every activity resume; while null, nothing is notified.
     */
    private var callback : CtripDialogHandleEvent? = null


    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        // Unregistering needs this exact instance, which is why it is held in lifecycleCallbacks.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    @JvmStatic
    @Synchronized
    fun removePayLifecycleCallback(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(PayActivityStack::class.java) { mActivities.add(WeakReference(activity)) }

            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                LogUtil.e("pay", "mCurrentVisibleActivity " + activity.javaClass.name)
                callback?.callBack()

            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                synchronized(PayActivityStack::class.java) {
                    // Removing through the iterator allows dropping entries during the walk, and
                    // every entry equal to the destroyed activity goes, not just the first.
                    val iterator: MutableIterator<WeakReference<Activity>> = mActivities.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().get() == activity) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

    @Synchronized
    fun getTopActivity(): Activity? {
        // Returns null both for an empty list and when the last entry's activity has already been
        // collected.
        return if (mActivities.isEmpty()) {
            null
        } else mActivities[mActivities.size - 1].get()
    }

    @Synchronized
    fun size(): Int {
        return mActivities.size
    }

    @Synchronized
    fun empty(): Boolean {
        return mActivities.size < 1
    }

    /**
     * Declared as an operator so callers can write cls in PayActivityStack; only an exact class
     * match counts, so subclasses do not.
     */
    operator fun contains(cls: Class<*>): Boolean {
        synchronized(this) {
            for (activity in mActivities) {
                if (activity.get()?.javaClass == cls) {
                    return true
                }
            }
        }
        return false
    }

    fun finishAllActivities() {
        synchronized(this) {
            // finish() only requests finishing, so entries stay listed until onActivityDestroyed
            // removes them.
            for (activityRef in mActivities) {
                if (activityRef.get() != null) {
                    activityRef.get()!!.finish()
                }
            }
        }
    }

    /**
     * Drops every entry for the activity before finishing it, without taking the lock itself.
     */
    private fun finishAndRemoveActivity(activity: Activity) {
        val iterator: MutableIterator<WeakReference<Activity>> = mActivities.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().get() == activity) {
                iterator.remove()
            }
        }
        activity.finish()
    }

    @VisibleForTesting
    @Synchronized
    fun removeAllActivities() {
        finishAllActivities()
        // Clearing right away empties the list now, so the later destroy callbacks find nothing
        // left to remove.
        mActivities.clear()
    }

    /**
     * Only one listener is kept, and setting a new one replaces the old.
     */
    fun setListener(listener: CtripDialogHandleEvent){
        callback = listener
    }

    fun removeListener(){
        callback = null
    }
}
