/*
 * Hosts a full-screen camera screen whose overlay view is built by reflection from a class name
 * read through ConfigAccessor, and returns a result code, plus an image path after a capture, to
 * the caller. Once the overlay's TextureView reports its surface, startPreview opens a camera
 * through CameraManager and starts the preview. A tap on the capture button calls takePicture with
 * this activity as callback. onPictureTaken stops the preview and hands the bytes to saveImage on
 * a background thread. saveImage decodes, crops and writes a JPEG, then posts setResult and finish
 * back to the UI thread.
 */
package ctrip.android.finance.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.finance.camera.CustomCameraManager.ConfigAccessor
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

/**
 * Also serves as the camera's picture callback and as the preview surface's listener, so the
 * camera lifecycle follows the surface lifecycle.
 */
class CustomCameraActivity : CtripBaseActivity(),Camera.PictureCallback,TextureView.SurfaceTextureListener {

    /**
     * Keys under which the result code and saved file path are put into the result Intent.
     */
    companion object {

        //保存的图片地址key
        val imagePathKey : String = "image-path"
        //结果码key
        val resultCodeKey : String = "result-code"
    }

    private val logTag = "CustomCameraActivity"
    private var textureView: TextureView? = null
    //图片保存地址
    private val photoFolder = FileUtil.MEDIA_FOLDER + "photo/"
    //当前使用前摄
    private var frontCamera: Boolean = false
    private var cameraHelper : CameraManager? = null
    //摄像头旋转角度
    private var cameraRotation = 0
    //拍照中
    private var takingPhoto : Boolean = false


    /**
     * setupWindow runs before super.onCreate because requestWindowFeature must happen before any
     * content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupWindow()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_root_camera_view)

        cameraHelper = CameraManager.instance

        initCameraView()
        // The listener is attached after initCameraView; if the overlay failed to load,
        // textureView stays null and no preview is started.
        textureView?.surfaceTextureListener = this

        //目录不存在创建目录
        val file = File(photoFolder)
        if (!file.exists() || !file.isDirectory) {
            file.mkdirs()
        }

        takingPhoto = false

        // Stops and releases any camera session held by the shared CameraManager instance before
        // this screen's surface becomes available.
        cameraHelper!!.stopPreview()
        cameraHelper!!.release()

    }

    /**
     * Builds the overlay view through reflection. The class named by getHint() must have a public
     * constructor taking a Context. The view is attached only if it implements both CameraView and
     * View. Any Throwable ends the activity with openFailCode and is logged.
     */
    private fun initCameraView() {
        try {
            val clazzName = ConfigAccessor.instance.config.getHint()

            val clazz = baseContext.classLoader.loadClass(clazzName);
            val constructorMethod = clazz.getConstructor(Context::class.java)
            val cameraView = constructorMethod.newInstance(baseContext)
            if (cameraView is CameraView && cameraView is View) {

                textureView = cameraView.getTextureView()

                cameraView.setCancelListener (View.OnClickListener {
                    returnResult(ConfigAccessor.cancelCode)
                })

                // takingPhoto is set before the capture starts, so the back key is ignored from
                // this point on.
                cameraView.setTakePhotoListener (View.OnClickListener {
                    cameraView.startLoading()
                    takingPhoto = true
                    cameraHelper!!.takePicture(this)
                })

                cameraView.setCustomType(ConfigAccessor.instance.config.getCameraFacing())

                //添加到跟布局
                findViewById<RelativeLayout>(R.id.root_view).addView(cameraView)

                // Each key in the extras map is used as a view tag, and the TextView carrying that
                // tag gets the mapped text.
                bindTexts(cameraView, ConfigAccessor.instance.config.getExtras())
            }

        } catch (t: Throwable) {
            returnResult(ConfigAccessor.openFailCode)
            PayLogUtil.logExceptionWithDevTrace(t,
                                                 "c_pay_call_camera_failed")
        }
    }

    private fun bindTexts(
        view : View,
        map: HashMap<String, CharSequence>
    ) {
        for ((key, value) in map) {
            val textView = view.findViewWithTag<TextView>(key)
            textView.text = value
        }
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }

    /**
     * Used for the cancel and open-failure paths. The result is always RESULT_CANCELED, and the
     * specific reason is given only by the code extra.
     */
    private fun returnResult(code : String) {
        val intent = Intent()
        intent.putExtra(resultCodeKey, code)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * 开启预览
     */
    private fun startPreview(surfaceTexture: SurfaceTexture) {
        val cameraNum = Camera.getNumberOfCameras()
        var cameraId = 0

        val cameraInfo = Camera.CameraInfo()
        if (frontCamera) {
            for (i in 0 until cameraNum) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i
                    break
                }
            }
        } else {
            for (i in 0 until cameraNum) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i
                    break
                }
            }
        }

        //设置显示
        cameraHelper!!.openCamera(cameraId)
        // The rotation depends on the chosen camera's sensor orientation, so it is computed after
        // the camera id is known.
        cameraRotation = calculateDisplayRotation(this, cameraId)
        cameraHelper!!.startPreview(surfaceTexture, cameraRotation)


    }

    /**
     * The preview is stopped right away so the frame stays frozen while decoding and file writing
     * run off the UI thread.
     */
    override fun onPictureTaken(data: ByteArray?, camera: Camera) {
        cameraHelper!!.stopPreview()
        ThreadUtils.runOnBackgroundThread(object : Runnable {
            override fun run() {
                saveImage(data)
            }
        })
    }

    /**
     * 图片保存
     */
    private fun saveImage(data: ByteArray?) {
        var saveSuccess = true
        //拍照成功时，data为原始完整图片数据
        var bitmap: Bitmap? = null

        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        }
        val file = File(photoFolder + System.currentTimeMillis() + ".jpg")

        try {
            val fos = FileOutputStream(file)
            //对于使用前置摄像头的用户，由于图像预览做了镜像反转，这里也需要对图片做镜像反转
            if (bitmap != null) {
                val matrix = Matrix()
                if (frontCamera) {
                    matrix.preRotate(270f)
                    matrix.setScale(-1f, 1f)
                    matrix.postTranslate(bitmap.width.toFloat(), 0f)
                    matrix.postRotate(90f)
                }
                //裁剪不需要的图片
                val rect = computeCropRect(bitmap)

                val croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, false)
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                fos.flush()
                fos.close()


                //通知媒体库
                ThreadUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        val uri = "file://" + file.absolutePath
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri))
                        sendBroadcast(intent)
                    }
                })
            }
        } catch (e: Throwable) {
            saveSuccess = false
            PayLogUtil.logExceptionWithDevTrace(e,
                                                 "c_pay_save_camera_file_failed")
        }

        // Copied into a val so the Runnable below captures a fixed value.
        val isSaved = saveSuccess

        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                val intent = Intent()
                if (isSaved) {
                    intent.putExtra(resultCodeKey, ConfigAccessor.successCode)
                    intent.putExtra(imagePathKey, file.getAbsolutePath())
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    intent.putExtra(resultCodeKey, ConfigAccessor.saveFailCode)
                    intent.putExtra(imagePathKey, file.getAbsolutePath())
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        })
    }

    /**
     * While takingPhoto is true, the back key is consumed so the activity cannot close in the
     * middle of a capture.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (takingPhoto) {
                return true
            }else{
                return super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        LogUtil.d(logTag,"onSurfaceTextureAvailable  width = $width height = $height")
        startPreview(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        LogUtil.d(logTag,"onSurfaceTextureSizeChanged  width = $width height = $height")
    }

    /**
     * Returning true tells the TextureView that it may release the SurfaceTexture itself, after
     * the camera has been stopped and released.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraHelper!!.stopPreview()
        cameraHelper!!.release()
        //销毁 camera
        LogUtil.d(logTag,"onSurfaceTextureDestroyed  ")
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * 计算裁剪区域
     */
    private fun computeCropRect(bitmap : Bitmap) : Rect {

        var left = 0
        var top = 0
        var right = bitmap.width
        var bottom = bitmap.height
        val config = ConfigAccessor.instance.config
        if (ConfigAccessor.clipType.equals(config.getClipType(),true)) {

            // Both frame dimensions come from screen height. The box is 0.7 of that height, and
            // the other side is that divided by 0.63; for a screen height of 2000, frameHeight =
            // 1400 and frameWidth ≈ 2222.
            val frameHeight = DeviceUtil.getScreenHeight() * 0.7
            val frameWidth = frameHeight / 0.63

            val screenHeight = DeviceUtil.getScreenHeight()
            val screenWidth = DeviceUtil.getScreenWidth()

            val ratio = config.getRatio()

            val widthScale = screenWidth.toFloat() / bitmap.width
            val heightScale = screenHeight.toFloat() / bitmap.height

            val xOffset = ((screenWidth - frameWidth) / 2 * (1 - ratio) / widthScale).toInt()
            // The spare vertical space is split 40% above the frame. For a screen height of 2000,
            // a bitmap height of 4000 and ratio 0: heightScale = 0.5, top = 600*0.4/0.5 = 480, and
            // bottom = 1400/0.5 + 480 = 3280.
            val yOffset = ((screenHeight - frameHeight) * 0.4 * (1 - ratio) / heightScale).toInt()

            left = xOffset
            top = yOffset
            right = xOffset + (((screenWidth - frameWidth) * ratio + frameWidth) / widthScale).toInt()
            bottom = ((frameHeight + (screenHeight - frameHeight) * ratio) / heightScale).toInt() + yOffset
        }

        return Rect(left,top,right,bottom)
    }

    /**
     * Returns the display orientation for the camera preview from the sensor orientation and the
     * current display rotation. For a back camera with orientation 90 in portrait, the result is
     * (90 - 0 + 360) % 360 = 90. For a front camera with orientation 270, the result is (360 -
     * 270) % 360 = 90.
     */
    private fun calculateDisplayRotation(activity: android.app.Activity, cameraId: Int): Int {
        // 默认是竖屏
        var displayDegrees = 0
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)
        val windowManager = activity.getWindowManager()
        val display = windowManager.getDefaultDisplay()
        val rotation = display.getRotation()

        when (rotation) {
            Surface.ROTATION_90 -> displayDegrees += 90
            Surface.ROTATION_180 -> displayDegrees += 180
            Surface.ROTATION_270 -> displayDegrees += 270
        }

        // For the front camera, the angle is subtracted from 360 to account for its mirrored
        // preview.
        return if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (cameraInfo.orientation + displayDegrees) % 360) % 360
        } else {
            (cameraInfo.orientation - displayDegrees + 360) % 360
        }
    }

}
