/*
 * Overlay that shows a tapped code image enlarged. show attaches the view to the Activity's decor
 * view, copies the drawable and rotation, hides the source image and fades in. dismiss fades out
 * and hands the close to FullViewAnimatorListener. mAtomicBoolean records whether the overlay is
 * showing, and that flag gates dismiss.
 */
package ctrip.android.pay.qrcode.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ctrip.android.pay.qrcode.callback.FullViewAnimatorListener
import ctrip.android.pay.qrcode.callback.KeyBackListener
import ctrip.android.pay.qrcode.callback.TextAnimatorListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全屏放大展示二维码/条形码：盖在 Activity 内容之上，点击或返回键关闭
 */
class QRCodeFullView(context: Context) : FrameLayout(context) {

    /** 被放大的原图 */
    var mInImageView: ImageView? = null
    /** 全屏展示的图 */
    var mCurrentImageView: ImageView? = ImageView(context)
    /** 条形码下方的付款码数字 */
    var mCodeImg: TextView? = TextView(context)
    var mTipImg: ImageView? = null
    /**
     * show sets this to true. While it is null, isShowing reads false and dismiss does nothing.
     */
    var mAtomicBoolean: AtomicBoolean? = AtomicBoolean(false)
    private var showType = ""

    val isShowing: Boolean
        get() = mAtomicBoolean?.get() == true

    init {
        setBackgroundColor(Color.WHITE)
        visibility = View.GONE
        // Focusable in touch mode so that requestFocus in show can receive key events for the
        // back-key listener.
        isFocusableInTouchMode = true
        addView(mCurrentImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        mCodeImg?.gravity = Gravity.CENTER
        mCodeImg?.visibility = View.GONE
        addView(mCodeImg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setOnKeyListener(KeyBackListener(this))
        setOnClickListener { dismiss(true) }
    }

    @JvmOverloads
    fun show(imageView: ImageView, rotation: Float, showType: String, code: String = "") {
        // The view attaches itself only once. When the context is not an Activity, show returns
        // without showing anything.
        if (parent == null) {
            val content = (context as? Activity)?.window?.decorView as? ViewGroup ?: return
            content.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        this.showType = showType
        mInImageView = imageView
        mCurrentImageView?.rotation = rotation
        mCurrentImageView?.setImageDrawable(imageView.drawable)
        // The number text takes the same rotation so that it lines up with the rotated code.
        mCodeImg?.rotation = rotation
        mAtomicBoolean?.set(true)
        visibility = View.VISIBLE
        // The source image is made invisible rather than gone, so its layout space stays.
        imageView.visibility = View.INVISIBLE
        requestFocus()
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            addListener(TextAnimatorListener(this@QRCodeFullView, code))
            start()
        }
    }

    /**
     * 原图已换成新码时同步刷新
     */
    fun refresh(code: String) {
        // Reads the drawable again from the source view, so a code swapped there appears here too.
        mCurrentImageView?.setImageDrawable(mInImageView?.drawable)
        // The number text updates only when it is already shown.
        if (mCodeImg?.visibility == View.VISIBLE) {
            showText(code)
        }
    }

    fun showText(code: String) {
        // A blank code leaves the current text and its visibility unchanged.
        if (code.isBlank()) return
        mCodeImg?.text = code
        mCodeImg?.visibility = View.VISIBLE
    }

    fun dismiss(isAnim: Boolean) {
        if (!isShowing) return
        val listener = FullViewAnimatorListener(this, showType)
        if (isAnim) {
            ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                addListener(listener)
                start()
            }
        } else {
            // Without animation, the listener's end handling runs at once with a null animator.
            listener.onAnimationEnd(null)
        }
        isClickable = true
    }

    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        mCurrentImageView?.setImageDrawable(null)
    }
}
