/*
 * Handles drawable loads for a card item icon. A failed load hides the ImageView given at
 * construction. A completed load shows the drawable only in the callback's view, and only when
 * that view's tag equals s.
 */
package ctrip.android.pay.view.viewmodel

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import ctrip.business.imageloader.listener.DrawableLoadListener

/**
 * 新卡条目图标加载回调
 */
class CardImageLoadListener : DrawableLoadListener {

    private var imageView: ImageView

    constructor(imageView: ImageView) {
        this.imageView = imageView
    }

    override fun onLoadingStarted(s: String?, view: ImageView?) {
    }

    override fun onLoadingFailed(s: String?, view: ImageView?, throwable: Throwable?) {
        imageView.visibility = View.GONE
    }

    override fun onLoadingComplete(s: String?, view: ImageView?, drawable: Drawable?) {
        if (drawable != null && s != null) {
            // A null view gives null here, which cannot equal the non-null s, so nothing is shown.
            if (s == view?.tag) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(drawable)
            }
        }
    }
}
