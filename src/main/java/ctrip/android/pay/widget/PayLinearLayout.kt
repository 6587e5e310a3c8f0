/*
 * Provides a LinearLayout that swallows all touch input while a loading flag is set. When created
 * inside a FragmentActivity, it fetches the activity-scoped LoadingViewModel and observes its
 * loading LiveData through LoadingObserver, which writes each value into isLoading.
 * dispatchTouchEvent reads that flag on every touch.
 */
package ctrip.android.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import ctrip.android.pay.view.viewmodel.LoadingViewModel

class PayLinearLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var isLoading = false

    init {
        if(getContext() is FragmentActivity){
            val activity=getContext() as FragmentActivity
            val loadingViewModel = ViewModelProvider(activity).get(LoadingViewModel::class.java)
            loadingViewModel.loadingLiveData.observe(getContext() as FragmentActivity, LoadingObserver(this))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true reports the event as consumed, so no child ever sees it while loading.
        if(isLoading){
            return true
        }

        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }
}
