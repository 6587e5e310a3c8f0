/*
 * Shows an SVG icon that swaps between a normal and a loading color and resource pair, driven by
 * the ProgressDisplay callbacks. setResource supplies both pairs; until it runs, all four values
 * are 0. showProgress and dismissProgress go to startLoading and stopLoading only while the view
 * is attached to a window. Each of those sets mLoading, redraws through updateDrawableState, then
 * notifies the optional listener.
 */
package ctrip.android.pay.foundation.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.listener.LoadingListener
import ctrip.android.pay.foundation.util.Views

class PayInfoLoadingView : SVGImageView, ProgressDisplay, LoadingListener {
    private var mNormalColor: Int = 0
    private var mLoadingColor: Int = 0
    private var mNormalResId: Int = 0
    private var mLoadingResId: Int = 0
    private var mLoading: Boolean = false
    private var mLoadingEnabled = true

    private var mOnLoadingChangeListener: OnLoadingChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setResource(@ColorInt normalColor: Int, normalResId: Int,
                    @ColorInt loadingColor: Int, loadingResId: Int) {
        mNormalColor = normalColor
        mNormalResId = normalResId
        mLoadingColor = loadingColor
        mLoadingResId = loadingResId
        // Redraws at once, so new resources take effect even if loading is already in progress.
        updateDrawableState()
    }

    private fun updateDrawableState() {
        // Color and resource are picked from the same flag, so they always match one state; with
        // mLoading true, loadingColor and loadingResId are used.
        val color = if (mLoading) mLoadingColor else mNormalColor
        val resId = if (mLoading) mLoadingResId else mNormalResId
        setSvgPaintColor(color)
        setSvgSrc(resId, context)
    }

    fun setOnLoadingChangeListener(listener: OnLoadingChangeListener?) {
        mOnLoadingChangeListener = listener
    }

    fun startLoading() {
        mLoading = true
        updateDrawableState()
        Views.rotateView(this)
        // The listener is called only after the flag and drawable are updated, so it sees the new
        // state.
        mOnLoadingChangeListener?.onLoadingChanged(this, mLoading)
    }

    fun stopLoading() {
        // Any running animation is cleared before the normal drawable comes back.
        clearAnimation()
        mLoading = false
        updateDrawableState()
        mOnLoadingChangeListener?.onLoadingChanged(this, mLoading)
    }

    fun setLoadingEnabled(loadingEnabled: Boolean) {
        mLoadingEnabled = loadingEnabled
    }

    fun isLoadingEnabled() = mLoadingEnabled

    interface OnLoadingChangeListener {
        /**
         * 当加载状态发生变化时回调。
         *
         * @param loadingView   PayInfoLoadingView。
         * @param isLoading     是否处于加载状态。
         */
        fun onLoadingChanged(loadingView: PayInfoLoadingView, isLoading: Boolean)
    }

    /**
     * Returns this same view, which itself implements ProgressDisplay (and LoadingListener).
     */
    fun getLoadingListener(): ProgressDisplay {
        return this
    }
    /**
     * 显示Loading
     */
    override fun showProgress() {
        // A call made while detached is dropped, not deferred, so the view stays in its current
        // state.
        if (isAttachedToWindow) {
            startLoading()
        }
    }

    /**
     * 隐藏Loading
     */
    override fun dismissProgress() {
        if (isAttachedToWindow) {
            stopLoading()
        }
    }
}
