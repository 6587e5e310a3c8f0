/*
 * Resizes the activity's content view and shifts half-screen payment fragments while the soft
 * keyboard is open. A global layout listener records the root's full height on its first pass and
 * then compares every later visible-frame height against it. The keyboard counts as open when it
 * hides more than a quarter of that height. The full height, screen height and shown flag live in
 * the companion object, so every instance shares them. release both unregisters the listener and
 * clears those shared values.
 */
package ctrip.android.pay.business.bankcard.billaddress

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class KeyboardLayoutAdjuster(activity: CtripBaseActivity) {

    /**
     * Set through SoftInputHelper. The next layout pass that finds the keyboard closed runs
     * closeEvent once and clears this flag.
     */
    private var pendingClose = false
    private var closeEvent: CtripDialogHandleEvent? = null

    private var rootView: View? = null
    /**
     * Null when the content view's params are not LinearLayout ones, and every height write is
     * then skipped.
     */
    private var contentParams: LinearLayout.LayoutParams? = null

    private var listening: Boolean = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var lastVisibleHeight = 0

    companion object {
        private var keyboardShown: Boolean = false
        private var screenHeight: Int = 0
        private var fullHeight = 0

        fun isKeyboardShown(): Boolean {
            return keyboardShown
        }

        fun setFullHeight(h: Int) {
            fullHeight = h
        }

        fun getScreenHeight(): Int {
            return screenHeight
        }
    }

    init {
        listening = true

        val content = activity.findViewById<View>(android.R.id.content)
        // Reads the measured height, which is 0 if the content view has not been measured yet or
        // is not a FrameLayout.
        screenHeight = (content as? FrameLayout)?.measuredHeight ?: 0

        rootView = content as? FrameLayout

        layoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The first layout pass, or any pass after the shared full height was reset, records
                // the root height as the full height; later passes compare against it.
                if (listening || fullHeight == 0) {
                    setFullHeight(rootView?.height ?: 0)
                    listening = false
                }

                adjustLayout(activity)
            }
        }

        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        contentParams = rootView?.layoutParams as? LinearLayout.LayoutParams

        // Set as soon as an adjuster is created, whether or not a keyboard is open, and cleared
        // only by release.
        keyboardShown = true
    }

    private fun adjustLayout(activity: CtripBaseActivity) {
        val baseCacheTag = activity.supportFragmentManager.findFragmentByTag(CardStorage.cachedLabel)
        val baseHalfTag: Fragment? = activity.supportFragmentManager.findFragmentByTag(CardStorage.cachedTag)

        val visibleHeight = getVisibleFrameHeight()

        // Runs only when the visible height changed since the last handled pass, so the layout
        // this method requests does not loop.
        if (visibleHeight != lastVisibleHeight) {
            val heightDiff = fullHeight - visibleHeight
            // The keyboard counts as open once it covers more than a quarter of the full height
            val keyboardVisible = heightDiff > fullHeight / 4

            if (keyboardVisible) {
                // Example: full height 2000 and visible height 1200 give a diff of 800, above 500,
                // so the content becomes 1200 high and both fragments get a top margin of 800. A
                // visible height of 1900 gives a diff of 100, which counts as closed.
                contentParams?.height = fullHeight - heightDiff

                setTopMargin(baseHalfTag, heightDiff)
                setTopMargin(baseCacheTag, heightDiff)
            } else {
                contentParams?.height = fullHeight

                resetTopMargin(baseHalfTag)
                resetTopMargin(baseCacheTag)
                
                if (pendingClose) {
                    pendingClose = false
                    closeEvent?.callBack()
                }
            }

            rootView?.requestLayout()

            lastVisibleHeight = visibleHeight
        }
    }

    /**
     * Measures live each time instead of using cached state, with the same quarter threshold as
     * adjustLayout.
     */
    fun isKeyboardVisible(): Boolean {
        val h = getVisibleFrameHeight()
        val d = fullHeight - h

        return d > fullHeight / 4
    }

    /**
     * Restores only the content height. Fragment margins and the last seen height are left for the
     * next layout pass.
     */
    fun restoreLayout() {
        if (isKeyboardVisible()) {
            contentParams?.height = fullHeight
            rootView?.requestLayout()
        }
    }

    fun setTopMargin(fragment: Fragment?, height: Int) {
        if (fragment !is PayBaseHalfScreenFragment) return

        var target: View? = fragment?.getPayRootView()?.findViewById(R.id.pay_fl_custom_view)

        if (target == null) return

        // Assumes the custom view sits in a RelativeLayout; other params types would fail this
        // cast.
        var param = target.layoutParams as RelativeLayout.LayoutParams
        param.topMargin = height

        target.layoutParams = param
    }

    fun resetTopMargin(fragment: Fragment?) {
        if (fragment !is PayBaseHalfScreenFragment) return

        var target: View? = fragment?.getPayRootView()?.findViewById(R.id.pay_fl_custom_view)

        if (target == null) return

        var param = target.layoutParams as RelativeLayout.LayoutParams
        param.topMargin = 0

        target.layoutParams = param
    }

    /**
     * Acts only while the listener is registered, so a second call does nothing. Because
     * fullHeight becomes 0, any other live adjuster re-records it on its next layout pass.
     */
    fun release() {
        if (layoutListener != null) {
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)

            layoutListener = null
            listening = false
            keyboardShown = false
            screenHeight=0
            fullHeight=0
            pendingClose = false
            closeEvent = null
        }
    }

    fun setCloseEvent(closeEvent: CtripDialogHandleEvent) {
        this.closeEvent = closeEvent
    }

    fun setPendingClose(pendingClose: Boolean) {
        this.pendingClose = pendingClose
    }

    private fun getVisibleFrameHeight(): Int {
        val r = Rect()
        rootView?.getWindowVisibleDisplayFrame(r)

        // Height of the window area that stays visible, which shrinks while the soft keyboard
        // covers part of the screen.
        return r.bottom - r.top
    }

}
