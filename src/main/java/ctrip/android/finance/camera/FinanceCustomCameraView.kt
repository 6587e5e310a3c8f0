/*
 * Provides a camera overlay built by inflating custom_camera into this RelativeLayout. It exposes
 * the preview TextureView and its button hooks to the hosting activity through CameraView.
 * startLoading swaps the capture controls for a progress bar and disables cancel, and stopLoading
 * reverses this.
 */
package ctrip.android.finance.camera

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R

class FinanceCustomCameraView(context: Context) : RelativeLayout(context), CameraView {

    private val previewView: TextureView
    private val takePhotoButton: ImageView
    private val cancelButton: SVGImageView
    private val progressBar: ProgressBar
    private val takePhotoText : TextView
    private val focusView : CameraFocusView

    /**
     * The cancel icon is an SVG, tinted with pay_color_fffcfa before its source is set.
     */
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.custom_camera, this)
        previewView = inflate.findViewById(R.id.photo_shadow)
        takePhotoButton = inflate.findViewById(R.id.take_photo)
        cancelButton = inflate.findViewById(R.id.cancel_action)
        progressBar = inflate.findViewById(R.id.take_photo_progress)
        takePhotoText = inflate.findViewById(R.id.take_photo_text)
        focusView = inflate.findViewById(R.id.camera_focus_view)

        cancelButton.setSvgPaintColor(context.resources.getColor(R.color.pay_color_fffcfa))
        cancelButton.setSvgSrc(R.drawable.pay_quick_close,getContext())

    }
    override fun getTextureView() : TextureView{
        return previewView
    }

    override fun setCancelListener(listener: OnClickListener) {
        cancelButton.setOnClickListener(listener)
    }

    override fun setTakePhotoListener(listener: OnClickListener) {
        takePhotoButton.setOnClickListener(listener)
    }

    override fun startLoading() {
        progressBar.visibility = View.VISIBLE
        cancelButton.isEnabled = false
        takePhotoButton.visibility = View.INVISIBLE
        takePhotoText.visibility = View.INVISIBLE
    }

    fun stopLoading() {
        progressBar.visibility = View.GONE
        cancelButton.isEnabled = true
        takePhotoButton.visibility = View.VISIBLE
        takePhotoText.visibility = View.VISIBLE
    }

    /**
     * The type string is passed straight to the focus view, which decides how to draw it.
     */
    override fun setCustomType(type : String){
        focusView.setType(type)
    }
}
