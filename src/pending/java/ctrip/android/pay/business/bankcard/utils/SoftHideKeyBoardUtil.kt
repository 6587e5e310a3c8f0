/*
 * Watches the activity content view's layout passes to detect the soft keyboard, then resizes the
 * content and the input area of half-screen input fragments to match. The constructor registers a
 * global layout listener; its first callback records the content height, and each callback
 * compares the visible window height against it. The heights live in the companion object, so all
 * instances share them, and removeGlobalLayoutListener clears them. A caller can arm a one-shot
 * callback with setCloseState and setCloseEventCallback; it runs on the next pass that finds the
 * keyboard hidden.
 */
package ctrip.android.pay.business.bankcard.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.PayBaseInputHalfFragment
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class SoftHideKeyBoardUtil(activity: CtripBaseActivity) {
    private var usableHeightPrevious = 0
    private var mChildOfContent: View? = null
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var frameLayoutParams: LinearLayout.LayoutParams? = null
    private var mCloseEvent: CtripDialogHandleEvent? = null
    private var mCloseState = false
    private var isfirst = true

    init {
        //获取windowHeight
        val content = activity.findViewById<View>(android.R.id.content)
        // Read at construction, so it is 0 if the content view has not been measured yet.
        windowHeight = (content as? FrameLayout)?.measuredHeight ?: 0
        mChildOfContent = content as? FrameLayout

        mListener = object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if (isfirst) {
                    contentHeight = mChildOfContent?.height ?: 0
                    isfirst = false
                }
                possiblyResizeChildOfContent(activity)
            }
        }
        mChildOfContent?.viewTreeObserver?.addOnGlobalLayoutListener(mListener)
        val frameLayoutParams = mChildOfContent?.layoutParams
        // Stays null unless the content view's params are LinearLayout.LayoutParams, and in that
        // case the height changes below do nothing.
        this.frameLayoutParams = frameLayoutParams as? LinearLayout.LayoutParams
        isInit = true
    }

    /**
     * Runs only when the visible height differs from the last pass; usableHeightPrevious starts at
     * 0, so the first pass always runs.
     */
    private fun possiblyResizeChildOfContent(activity: CtripBaseActivity?) {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            //键盘高度
            val heightDifference = contentHeight - usableHeightNow
            // A drop of more than a quarter of contentHeight counts as a shown keyboard; e.g.
            // contentHeight 2000 with a visible height of 1200 gives 800 > 500, so the height
            // becomes 1200 and the input topMargin 800, while a visible height of 1900 gives 100
            // and is treated as hidden.
            if (heightDifference > contentHeight / 4) {
                // keyboard probably just became visible
                frameLayoutParams?.height = contentHeight - heightDifference

                activity?.supportFragmentManager?.fragments?.forEach { item ->
                    if (item is PayBaseInputHalfFragment) updateInputLayoutParams(item, heightDifference)
                }
            } else {
                // keyboard probably just became hidden
                frameLayoutParams?.height = contentHeight
                activity?.supportFragmentManager?.fragments?.forEach { fragmentItem ->
                    if (fragmentItem is PayBaseInputHalfFragment) {
                        resetInputLayoutParams(fragmentItem)
                    }
                }
                // mCloseState is cleared before the callback, so each arming fires it at most
                // once.
                if(mCloseState){
                    mCloseState = false
                    mCloseEvent?.callBack()
                }
            }
            mChildOfContent?.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    /**
     * 键盘是否正在显示
     */
    fun isSoftKeyboardShow(): Boolean {
        val usableHeightNow = computeUsableHeight()
        //键盘高度
        val heightDifference: Int = contentHeight - usableHeightNow
        // Same quarter-height test as the layout pass, computed on demand; with contentHeight 0 it
        // returns false.
        return heightDifference > contentHeight / 4
    }

    /**
     * 恢复activity的layout大小
     */
    fun resetParentView() {
        // 判断键盘是否弹出, 键盘弹出才去恢复可用布局大小
        if (isSoftKeyboardShow()) {
            frameLayoutParams?.height = contentHeight
            mChildOfContent?.requestLayout()
        }
    }

    /**
     * pay_fl_custom_view must have RelativeLayout.LayoutParams, or the cast throws; fragments that
     * are not PayBaseHalfScreenFragment are skipped.
     */
    fun updateInputLayoutParams(fragment: Fragment?, heightDifference: Int) {
        if (fragment is PayBaseHalfScreenFragment) {
            var view = fragment.payRootView?.findViewById<View>(R.id.pay_fl_custom_view)
            if (view != null) {
                val layoutParams = view?.layoutParams as RelativeLayout.LayoutParams
                val topMargin = heightDifference
                layoutParams?.topMargin = topMargin
                view?.layoutParams = layoutParams
            }
        }
    }

    fun resetInputLayoutParams(fragment: Fragment?) {
        if (fragment is PayBaseHalfScreenFragment) {
            var view = fragment.payRootView?.findViewById<View>(R.id.pay_fl_custom_view)
            if (view != null) {
                val layoutParams = view?.layoutParams as RelativeLayout.LayoutParams
                val topMargin = 0
                layoutParams?.topMargin = topMargin
                view?.layoutParams = layoutParams
            }
        }
    }

    /**
     * Does nothing after the first call, since mListener is then null; otherwise it also clears
     * the shared heights and the close callback.
     */
    fun removeGlobalLayoutListener() {
        mListener?.let {
            mChildOfContent?.viewTreeObserver?.removeOnGlobalLayoutListener(mListener)
            mListener = null
            isfirst = false
            isInit = false
            windowHeight = 0
            contentHeight = 0
            mCloseState = false
            mCloseEvent = null
        }

    }

    fun setCloseEventCallback(closeEvent: CtripDialogHandleEvent) {
        mCloseEvent = closeEvent
    }
    fun setCloseState(closeState: Boolean){
        mCloseState = closeState
    }
    private fun computeUsableHeight(): Int {
        val r = Rect()
        // 将当前内容布局的可见区域保存到r
        mChildOfContent?.getWindowVisibleDisplayFrame(r)
        // This is the height of the visible window frame, which shrinks when the keyboard covers
        // part of the window.
        return r.bottom - r.top // 返回r的可视区域垂直高度
    }

    companion object {
        var isInit = false
        var windowHeight = 0
        var contentHeight = 0
    }
}
