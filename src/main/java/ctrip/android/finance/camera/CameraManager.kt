/*
 * Wraps a single legacy android.hardware.Camera for a capture screen. openCamera must run first.
 * startPreview then reads the camera's parameters, turns on continuous-picture focus when the
 * camera offers it, picks a preview size and a picture size close to the screen's aspect ratio,
 * and binds the preview to a SurfaceTexture. The camera, its parameters and the previewing flag
 * are shared state; startPreview, stopPreview and release are synchronized on the instance, but
 * openCamera and takePicture are not. takePicture clears previewing, so startPreview has to run
 * again before the next shot.
 */
package ctrip.android.finance.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Camera.Parameters
import android.hardware.Camera.PictureCallback
import android.hardware.Camera.ShutterCallback
import android.hardware.Camera.Size
import android.util.Log
import android.view.WindowManager
import ctrip.android.basebusiness.camera.CamParaUtil
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.LogUtil
import java.util.Collections
import java.util.Comparator

/**
 * 相机管理类
 */
class CameraManager {

    /**
     * Shared instance, created when the companion is first loaded; the constructor is public, so
     * other instances can still be built.
     */
    companion object InstanceProvider {
        val instance = CameraManager()
    }

    /**打印的tag**/
    private val tag = "FinanceCameraManager"
    /**相机操作管理类**/
    private var camera: Camera? = null
    /**
     * Null until the first startPreview, which re-reads it from the camera on every start and
     * writes it back after changing it.
     */
    private var parameters: Parameters? = null
    /**是否正在预览**/
    private var previewing: Boolean = false
    /**相机可缩放比例**/
    private var zoom: Float = -1f


    /**
     * 打开相机
     */
    fun openCamera(cameraId: Int) {
        // Camera.open throws a RuntimeException when the camera can't be opened, and nothing here
        // catches it; until this succeeds, startPreview returns without doing anything.
        camera = Camera.open(cameraId)
    }


    /**
     * Synchronized so that starting, stopping and releasing never interleave on the shared camera
     * and previewing flag.
     */
    @Synchronized
    fun startPreview(surface: SurfaceTexture?, degrees: Int) {
        LogUtil.d("CameraManager", "doStartPreview...")
        try {
            // Returns with no effect when no camera is open or a preview is already running, so
            // repeated calls are harmless until stopPreview or takePicture clears previewing.
            if (camera == null || previewing) {
                return
            }
            camera?.let { cameraIns ->
                // 设置预览照片的显示方向
                cameraIns.setDisplayOrientation(degrees)
                parameters = cameraIns.getParameters()
                parameters?.setPictureFormat(ImageFormat.JPEG) //设置照片输出的格式
                // 获取对焦支持
                CamParaUtil.getInstance().printSupportFocusMode(parameters!!)
                // If continuous-picture focus is not offered, the focus mode the camera already
                // has is kept.
                val supportedFocusMode = parameters?.getSupportedFocusModes()
                //找到自动对焦模式
                if (null != supportedFocusMode && supportedFocusMode.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    //连续对焦
                    parameters?.focusMode = Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
                // The screen size comes from the current activity's default display; any exception
                // here or below is caught and logged, and previewing stays false.
                val windowManager = CtripPayInit.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val defaultDisplay = windowManager.getDefaultDisplay()
                val screenResolution = Point()
                defaultDisplay.getSize(screenResolution)
                //将屏幕长宽放置为高长
                val screenResolutionForCamera = Point()
                screenResolutionForCamera.x = screenResolution.x
                screenResolutionForCamera.y = screenResolution.y
                // 保证预览方向正确
                if (screenResolution.x < screenResolution.y) {
                    screenResolutionForCamera.x = screenResolution.y
                    screenResolutionForCamera.y = screenResolution.x
                }
                //找到相机支持的分辨率
                parameters?.let { parametersIns ->
                    val bestPreviewSize = findBestPreviewSize(parametersIns, screenResolutionForCamera)
                    // Both searches get the same landscape screen point, but each returns the size
                    // in the camera's own width and height order.
                    val bestPictureSize = findBestPictureSize(parametersIns, screenResolutionForCamera)
                    parametersIns.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y)
                    parametersIns.setPictureSize(bestPictureSize.x, bestPictureSize.y)
                }
                // The edited parameters only take effect once written back here, which must happen
                // before startPreview.
                cameraIns.parameters = parameters
                // The texture is bound before the preview starts so that frames have somewhere to
                // go.
                cameraIns.setPreviewTexture(surface)
                cameraIns.startPreview()//开启预览
                // Set only after startPreview returns, so a failure anywhere above leaves the flag
                // false and a later call can try again.
                previewing = true
            }
        } catch (e: Throwable) {
            // Errors go to the pay log and are not rethrown; the caller sees only that previewing
            // did not start.
            PayLogUtil.logExceptionWithDevTrace(e, "pay_CameraManager_doStartPreview_error")
        }
    }


    /**
     * 匹配相机的分辨率
     */
    private fun findBestPictureSize(parameters: Parameters, screenResolution: Point): Point {
        // When the camera reports no picture sizes, its current picture size is returned
        // unchanged. Otherwise this list is sorted and trimmed in place.
        var tmpBestPictureSizes: MutableList<Size>? = parameters.getSupportedPictureSizes() //所有的picture尺寸
        val bestPictureSizes: MutableList<Size>?
        //如果没有找到合适的，则设置为默认
        if (tmpBestPictureSizes == null) {
            Log.w("CameraConfiguration", "Device returned no supported Picture sizes; using default")
            val defaultSize = parameters.getPictureSize()
            val defaultPictureResolution =
                Point(defaultSize.width, defaultSize.height)
            return defaultPictureResolution
        }
        bestPictureSizes = tmpBestPictureSizes
        // Sorted by area, largest first, so the first size left after filtering is the largest
        // suitable one.
        Collections.sort(bestPictureSizes!!, PictureSizeComparator())
        // For example, a 1920x1080 screen gives a ratio of 1.778.
        val screenAspectRatio = screenResolution.x.toDouble() / screenResolution.y.toDouble()
        val it = bestPictureSizes.iterator()
        while (it.hasNext()) {
            val supportedPictureSize = it.next()
            val realWidth = supportedPictureSize.width
            val realHeight = supportedPictureSize.height
            // Drops any candidate with fewer than 153,600 pixels, that is 320 times 480.
            if (realWidth * realHeight < 320 * 480) {  // 移除低于这个值的分辨率
                it.remove()
                continue
            }
            // Candidates are flipped into landscape order before comparing; for example, 1080x1920
            // is treated as 1920x1080.
            val isCandidatePortrait = realWidth < realHeight
            val maybeFlippedWidth =  if (isCandidatePortrait) realHeight else realWidth
            val maybeFlippedHeight = if (isCandidatePortrait) realWidth else realHeight
            // 宽高比与屏幕相差超过0.15的移除
            val aspectRatio = maybeFlippedWidth.toDouble() / maybeFlippedHeight.toDouble()
            // Example against a 1.778 screen: 1600x1200 has a ratio of 1.333 and a distortion of
            // 0.444, so it is removed; 1280x720 has a ratio of 1.778 and a distortion of 0, so it
            // stays.
            val distortion = Math.abs(aspectRatio - screenAspectRatio)
            if (distortion > 1.5e-1) {
                it.remove()
                continue
            }
            // 与屏幕分辨率完全一致的情况
            if (maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
                val exactPoint =  Point(realWidth, realHeight)
                Log.i("CameraConfiguration", "Found Picture size exactly matching screen size: $exactPoint")
                return exactPoint
            }
        }
        // 没有完全一致的，就返回最大的合适尺寸
        if (!bestPictureSizes.isEmpty()) {
            val largestPicture = bestPictureSizes[0]
            val largestSize = Point(largestPicture.width, largestPicture.height)
            Log.i("CameraConfiguration", "Using largest suitable Picture size: $largestSize")
            return largestSize
        }
        // Every candidate was filtered out, so the current picture size is used even though it may
        // not match the screen ratio.
        val defaultSize = parameters.pictureSize
        val defaultPictureResolution =  Point(defaultSize.width, defaultSize.height)
        Log.i("CameraConfiguration", "No suitable preview sizes, using default: $defaultPictureResolution")
        return defaultPictureResolution
    }


    /**
     * 匹配预览图的分辨率
     */
    private fun findBestPreviewSize(parameters: Parameters, screenResolution: Point): Point {
        // Runs the same search over the supported preview sizes; because the two lists differ, the
        // preview and picture sizes chosen can differ.
        var tmpBestPreviewSizes: MutableList<Size>? = parameters.getSupportedPreviewSizes() //所有的预览尺寸
        val bestPreviewSizes: MutableList<Size>?

        //如果没有找到合适的，则设置为默认
        if (tmpBestPreviewSizes == null) {
            Log.w("CameraConfiguration", "Device returned no supported preview sizes; using default")
            val defaultSize = parameters.getPreviewSize()
            val defaultPreviewResolution =  Point(defaultSize.width, defaultSize.height)
            return defaultPreviewResolution
        }
        bestPreviewSizes = tmpBestPreviewSizes
        // Largest area first, through PreviewSizeComparator.
        Collections.sort(bestPreviewSizes!!, PreviewSizeComparator())
        val screenAspectRatio = screenResolution.x.toDouble() / screenResolution.y.toDouble()
        val it = bestPreviewSizes.iterator()
        while (it.hasNext()) {
            val supportedPreviewSize = it.next()
            val realWidth = supportedPreviewSize.width
            val realHeight = supportedPreviewSize.height
            if (realWidth * realHeight < 320 * 480) {  // 移除低于这个值的分辨率
                it.remove()
                continue
            }
            val isCandidatePortrait = realWidth < realHeight
            val maybeFlippedWidth =  if (isCandidatePortrait) realHeight else realWidth
            val maybeFlippedHeight = if (isCandidatePortrait) realWidth else realHeight
            //宽高比与屏幕相差超过0.15的移除
            val aspectRatio = maybeFlippedWidth.toDouble() / maybeFlippedHeight.toDouble()
            val distortion = Math.abs(aspectRatio - screenAspectRatio)
            // The 0.15 ratio tolerance is the same one the picture-size search uses.
            if (distortion > 1.5e-1) {
                it.remove()
                continue
            }
            //与屏幕分辨率完全一致的情况
            if (maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
                val exactPoint = Point(realWidth, realHeight)
                Log.i("CameraConfiguration", "Found preview size exactly matching screen size: $exactPoint")
                return exactPoint
            }
        }
        // 没有完全一致的，就返回最大的合适尺寸
        if (!bestPreviewSizes.isEmpty()) {
            val largestPreview = bestPreviewSizes[0]
            val largestSize = Point(largestPreview.width, largestPreview.height)
            Log.i("CameraConfiguration", "Using largest suitable preview size: $largestSize")
            return largestSize
        }
        // The current preview size is the fallback when nothing survived.
        val defaultSize = parameters.previewSize
        val defaultPreviewResolution =  Point(defaultSize.width, defaultSize.height)
        Log.i("CameraConfiguration", "No suitable preview sizes, using default: $defaultPreviewResolution")
        return defaultPreviewResolution
    }


    /**
     * 停止预览
     */
    @Synchronized
    fun stopPreview() {
        // Clearing previewing makes the next startPreview do its full setup again, including
        // re-reading the parameters.
        if (camera != null) {
            camera!!.stopPreview()
            previewing = false
        }
    }


    /**
     * 关闭相机 释放资源
     */
    @Synchronized
    fun release() {
        // Leaves previewing as it is; with camera null, startPreview, stopPreview and takePicture
        // do nothing until openCamera runs again.
        if (camera != null) {
            camera!!.release()
            camera = null
        }
    }


    /* 拍照的快门回调，仅打印日志 */
    private var shutterCallback: ShutterCallback = ctrip.android.finance.camera.CameraManager.LogShutterCallback


    /**
     * 拍照
     * @param jpegCallBack 图片回调
     */
    fun takePicture(jpegCallBack: PictureCallback) {
        // Shoots only while previewing; otherwise the request is silently dropped. The raw
        // callback is null, so only the shutter log and the JPEG data are delivered.
        if (previewing && camera != null) {
            camera!!.takePicture(shutterCallback, null, jpegCallBack)
            // The camera stops the preview after a capture, so startPreview must run again.
            previewing = false
        }
    }


    /**
     * Orders sizes by pixel area, descending; for example, 1920x1080 (2,073,600) comes before
     * 1280x720 (921,600). A null entry throws at the non-null assertion.
     */
    class PictureSizeComparator : Comparator<Size?> {
        override fun compare(lhs: Size?, rhs: Size?): Int {
            // Compare in reverse order:
            return compareArea(lhs!!, rhs!!)
        }

        private fun compareArea(lhs: Size, rhs: Size): Int {
            val lhsArea = lhs.height * lhs.width
            val rhsArea = rhs.height * rhs.width
            // The arguments are swapped to give descending order; equal areas compare as 0, and
            // Collections.sort is stable, so such sizes keep their list order.
            return Integer.compare(rhsArea, lhsArea) // Reversed sort
        }
    }

    /**
     * Same descending-area order as PictureSizeComparator, used for preview sizes.
     */
    internal class PreviewSizeComparator :  Comparator<Size?> {
        override fun compare(lhs: Size?, rhs: Size?): Int {
            // Compare in reverse order:
            return compareArea(lhs!!, rhs!!)
        }

        private fun compareArea(lhs: Size, rhs: Size): Int {
            val lhsArea = lhs.height * lhs.width
            val rhsArea = rhs.height * rhs.width
            return Integer.compare(rhsArea, lhsArea) // Reversed sort
        }
    }

    /**
     * 拍照使用的快门回调，仅打印日志
     */
    object LogShutterCallback : ShutterCallback {
        /**
         * Only logs; giving takePicture a shutter callback at all lets the shutter moment be
         * recorded.
         */
        override fun onShutter() {
            LogUtil.d("CameraManager", "myShutterCallback:onShutter...")
        }
    }


}
