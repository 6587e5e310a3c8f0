/*
 * Loads remote images into ImageViews through CtripImageLoader with a shared default option set.
 * loadImage tags the view with the URL and builds options from the caller's or from the
 * singleton's defaults, adding a default bank icon for empty or failed loads. It also supplies a
 * fallback listener when none is given. The fallback listener only touches the view while the
 * view's tag still equals the URL the result belongs to.
 */
package ctrip.android.pay.business.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import ctrip.android.pay.business.R
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.business.imageloader.listener.DrawableLoadListener
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil

class ImageLoaderHelper private constructor() {
    var options: DisplayImageOptions? = null
        private set

    init {
        options = buildDefaultOptions()
    }

    /**
     * Caches in memory and on disk, enables WebP and fades images in over 200 ms.
     */
    private fun buildDefaultOptions(): DisplayImageOptions {
        return DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .setWebpEnable(true)
            .setFadeDuration(200)
            .build()
    }

    companion object {
        private val instance = ImageLoaderHelper()

        fun getInstance(): ImageLoaderHelper {
            return instance
        }

        @JvmStatic
        @JvmOverloads
        fun loadImage(
            url: String?,
            view: ImageView?,
            options: DisplayImageOptions? = null,
            listener: DrawableLoadListener? = null
        ) {
            // A null or empty URL or a missing view does nothing and leaves whatever the view
            // already shows.
            if (!StringUtil.emptyOrNull(url) && view != null) {
                // The tag records which URL the view currently wants, so the fallback listener
                // drops late results for an earlier URL on a reused view.
                view.tag = url
                val finalOptions = options ?: DisplayImageOptions.Builder()
                    .cloneFrom(getInstance().options ?: getInstance().buildDefaultOptions())
                    .showImageForEmptyUri(R.drawable.pay_ico_bank_default)
                    .showImageOnFail(R.drawable.pay_ico_bank_default)
                    .build()
                // The fallback receives the caller's options, not finalOptions, so when no options
                // are given its failure branches set nothing.
                val finalListener = listener ?: FallbackLoadListener(options)
                CtripImageLoader.getInstance().displayImage(url, view, finalOptions, finalListener)
            }
        }

        private class FallbackLoadListener(private val options: DisplayImageOptions?) : DrawableLoadListener {

            override fun onLoadingStarted(imageUri: String?, view: ImageView?) {
            }

            override fun onLoadingComplete(url: String?, view: ImageView?, drawable: Drawable?) {
                if (drawable != null && url != null && url == view?.tag) {
                    view?.setImageDrawable(drawable)
                } else if (url == view?.tag) {
                    options?.let { opts ->
                        view?.setImageDrawable(opts.getImageOnFail(FoundationContextHolder.context.resources))
                    }
                }
            }

            override fun onLoadingFailed(url: String?, view: ImageView?, e: Throwable?) {
                if (url == view?.tag) {
                    options?.let { opts ->
                        view?.setImageDrawable(opts.getImageOnFail(FoundationContextHolder.context.resources))
                    }
                }
            }
        }
    }
}
