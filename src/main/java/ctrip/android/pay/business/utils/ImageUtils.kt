/*
 * Wraps CtripImageLoader to show a remote image in an ImageView. When the caller passes no
 * options, it uses the singleton's cached default options plus a default bank icon for empty URIs
 * and failures. The URL is stored as the view's tag before loading, and the default listener only
 * applies a result while the tag still equals that URL. A recycled view that has since been given
 * another URL is therefore not overwritten by an older load.
 */
package ctrip.android.pay.business.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import ctrip.android.pay.business.R
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.business.imageloader.listener.DrawableLoadListener
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil

class ImageUtils private constructor() {

    /**
     * Built once in init; displayImage still rebuilds the defaults if this is null.
     */
    var defaultOptions: DisplayImageOptions? = null
        private set

    init {
        // 设置默认配置
        defaultOptions = createDefaultOptions()
    }

    private fun createDefaultOptions(): DisplayImageOptions {
        return DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .setWebpEnable(true)
            .setFadeDuration(200)
            .build()
    }

    companion object {
        @JvmStatic
        val instance = ImageUtils()

        @JvmStatic
        @JvmOverloads
        fun displayImage(
            imageUrl: String?,
            imageView: ImageView?, options: DisplayImageOptions? = null,
            listener: DrawableLoadListener? = null
        ) {
            // With an empty or null URL, or a null view, nothing is loaded and the view keeps its
            // current image and tag.
            if (StringUtil.emptyOrNull(imageUrl) || imageView == null) {
                return
            }
            imageView.tag = imageUrl
            var imageOptions: DisplayImageOptions
            if (options == null) {
                // Builds new options from the defaults rather than changing them, adding the
                // default bank icon for empty URIs and failures.
                imageOptions = DisplayImageOptions.Builder()
                    .cloneFrom(
                        if (instance.defaultOptions == null) instance.createDefaultOptions() else instance.defaultOptions!!
                    )
                    .showImageForEmptyUri(R.drawable.pay_ico_bank_default)
                    .showImageOnFail(R.drawable.pay_ico_bank_default)
                    .build()
            } else {
                imageOptions = options
            }
            // A caller-supplied listener replaces this one entirely, so the tag check and the
            // fallback below do not run in that case.
            val imageListener: DrawableLoadListener = listener ?: (object : DrawableLoadListener {
                override fun onLoadingStarted(imageUrl: String?, view: ImageView?) {}
                override fun onLoadingComplete(
                    imageUrl: String?,
                    view: ImageView?,
                    drawable: Drawable?
                ) {
                    if (drawable != null && imageUrl != null && imageUrl == view?.tag) {
                        view?.setImageDrawable(drawable)
                        return
                    }
                    // This fallback applies only when the caller gave options and the view still
                    // wants this URL. With the default options nothing is set here.
                    if (options != null && view != null && imageUrl == view.tag) {
                        view.setImageDrawable(
                            options.getImageOnFail(FoundationContextHolder.context.resources)
                        )
                    }
                }

                override fun onLoadingFailed(
                    imageUrl: String?,
                    view: ImageView?,
                    throwable: Throwable?
                ) {
                    // A failure for a URL the view no longer wants is ignored.
                    if (imageUrl != view?.tag) {
                        return
                    }
                    if (options != null && view != null) {
                        view.setImageDrawable(
                            options.getImageOnFail(FoundationContextHolder.context.resources)
                        )
                    }
                }
            })
            CtripImageLoader.getInstance().displayImage(
                imageUrl, imageView, imageOptions, imageListener
            )
        }
    }
}
