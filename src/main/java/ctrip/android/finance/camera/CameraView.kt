/*
 * Contract for a capture screen: it takes capture and cancel listeners and a custom type, exposes
 * its preview TextureView, and shows loading.
 */
package ctrip.android.finance.camera

import android.view.TextureView
import android.view.View

/**
 * @className:ctrip.android.finance.camera.CameraView
 */
interface CameraView {

    fun setTakePhotoListener(listener: View.OnClickListener)

    fun setCancelListener(listener: View.OnClickListener)

    fun setCustomType(customType: String)

    fun getTextureView(): TextureView

    fun startLoading()

}
