/*
 * Sizes and fills a tag image once its bitmap loads, or hides the tag and logs a trace when
 * loading fails. The text and image views arrive through Ref holders read at callback time, so by
 * then they must hold a TextView and an ImageView, or null. A null image view skips every image
 * update.
 */
package ctrip.android.pay.view.viewmodel

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.server.model.TagShowModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.imageloader.listener.ImageLoadListener
import ctrip.business.pic.album.utils.DensityUtils
import kotlin.jvm.internal.Ref

class TagImageLoadListener(private val tagModel: TagShowModel, private val layout: PayTypeItemLayout, private val textRef: Ref.ObjectRef<*>, private val imageRef: Ref.ObjectRef<*>) : ImageLoadListener {
    override fun onLoadingStarted(s: String?, view: ImageView?) {
    }

    override fun onLoadingComplete(s: String?, view: ImageView?, bitmap: Bitmap?) {
        if (bitmap != null) {
            if (s == null) {
                return
            }
            //宽度取标签文字宽度，无文字时取图片宽度
            val width: Float
            val measureWidth = layout.measureText(textRef.element as TextView?, tagModel.text);
            // Width follows the measured tag text. For example, text measuring 60 gives 90,
            // stretched with FIT_XY, while no text (0) falls back to the bitmap's own width with
            // CENTER_INSIDE.
            if (measureWidth == 0f) {
                width = bitmap.width.toFloat()
                (imageRef.element as ImageView?)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            } else {
                width = (measureWidth + 30).toFloat()
                (imageRef.element as ImageView?)?.scaleType = ImageView.ScaleType.FIT_XY
            }
            (imageRef.element as ImageView?)?.layoutParams = RelativeLayout.LayoutParams(width.toInt(), DensityUtils.dp2px(layout.context, 15))
            (imageRef.element as ImageView?)?.setImageBitmap(bitmap)

        }
    }

    override fun onLoadingFailed(s: String?, view: ImageView?, throwable: Throwable?) {
        // Hides the tag root regardless of s and logs a dev trace carrying the order, request and
        // merchant ids.
        layout.tagViewRoot?.visibility = View.GONE
        PayLogUtil.logDevTrace("o_pay_download_tagImage_fail", PayLogUtil.getTraceExt(
                PayOrderCommModel.orderId,
                PayOrderCommModel.requestId,
                PayOrderCommModel.getMerchantId(), ""))
        if (s != view?.tag) {
            return;
        }
    }
}
