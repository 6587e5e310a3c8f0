/*
 * Shows an SVG icon with two looks, normal and loading, each made of a color and an SVG resource,
 * and runs a loading animation while in the loading state. setResource stores both looks and
 * repaints. startLoading and stopLoading flip the loading flag, repaint through refreshSvg, start
 * or stop the animation, and tell the optional OnLoadingChangeListener the new state. As a
 * LoadingProgressListener, showProgress and dismissProgress trigger the same calls, but only while
 * the view is attached to a window.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import androidx.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.utils.LoadingAnimationUtil
import ctrip.android.pay.foundation.listener.LoadingProgressListener

class FastPayInfoLoadingView : SVGImageView, LoadingProgressListener {

    @ColorInt
    private var normalColor: Int = 0
    @ColorInt
    private var loadingColor: Int = 0
    private var normalResId: Int = 0
    private var loadingResId: Int = 0

    private var loading: Boolean = false
    var isLoadingEnabled: Boolean = true
    private var loadingChangeListener: OnLoadingChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Until this is called, all four values stay 0, so refreshSvg would pass 0 as both the color
     * and the resource id.
     */
    fun setResource(@ColorInt normalColor: Int, normalResId: Int, @ColorInt loadingColor: Int, loadingResId: Int) {
        this.normalColor = normalColor
        this.normalResId = normalResId
        this.loadingColor = loadingColor
        this.loadingResId = loadingResId
        refreshSvg()
    }

    /**
     * Picks the pair that matches the current flag; for example, loading true gives loadingColor
     * with loadingResId.
     */
    private fun refreshSvg() {
        val currentColor: Int = if (loading) loadingColor else normalColor
        val currentResId: Int = if (loading) loadingResId else normalResId
        setSvgPaintColor(currentColor)
        setSvgSrc(currentResId, context)
    }

    fun setOnLoadingChangeListener(listener: OnLoadingChangeListener?) {
        loadingChangeListener = listener
    }

    fun startLoading() {
        loading = true
        // flush resource style
        refreshSvg()
        // The animation starts after the loading look is applied, so it runs on the loading
        // resource.
        LoadingAnimationUtil.startLoadingAnimation(this as View)

        // The listener receives the flag after the change, which here is always true.
        loadingChangeListener?.onLoadingChanged(this, loading)
    }

    fun stopLoading() {
        // Runs in the reverse order of startLoading: the animation stops before the flag and the
        // look go back to normal.
        LoadingAnimationUtil.stopLoadingAnimation(this as View)
        loading = false
        // flush resource style
        refreshSvg()
        loadingChangeListener?.onLoadingChanged(this, loading)
    }


    override fun dismissProgress() {
        // Calls that arrive while the view is detached are ignored, so the flag, the look and the
        // listener all stay unchanged.
        if (isAttachedToWindow) {
            stopLoading()
        }
    }

    override fun showProgress() {
        if (isAttachedToWindow) {
            startLoading()
        }
    }

    /**
     * Returns this same view, typed as the LoadingProgressListener interface.
     */
    val loadingListener: LoadingProgressListener
        get() = this

    interface OnLoadingChangeListener {
        fun onLoadingChanged(view: FastPayInfoLoadingView, loading: Boolean)
    }

}
