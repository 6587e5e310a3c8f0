/*
 * Watches a media URI and, when the latest image there looks like a fresh screenshot, posts the
 * dialog callback to the main thread. onChange reads the path, size and date taken from the last
 * row, checks that the file exists, then queries again by that path and requires the same date
 * taken. The path must contain a screenshot keyword and must not contain _ctrip_logo. The size
 * must be positive and the date taken within ten seconds.
 */
package ctrip.android.pay.qrcode.observer

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import java.io.File

class ScreenshotObserver(private val context: Context, private val callback: CtripDialogHandleEvent) : ContentObserver(null) {

    /**
     * The observer is built with a null handler, so callback.callBack() is posted through this
     * main-looper handler to reach the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        LogUtil.d("pay_qrcode_resolver", "selfChange = $selfChange  uri = $uri")

        var cursor: Cursor? = null
        var cursor1: Cursor? = null
        val contentResolver = context.contentResolver
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            uri ?: return

            // Queries all rows and columns of the changed URI; a null cursor or an empty result
            // ends the check.
            cursor = contentResolver.query(uri, null, null, null, null)
            cursor ?: return

            if (cursor.count <= 0) {
                cursor.close()
                return
            }

            // The last row is treated as the most recently added image.
            if (!cursor.moveToLast()) {
                cursor.close()
                return
            }

            // 获取ContentProvider图片路径
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            // 获取截图大小
            val size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
            // 获取截图时间
            val dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
            val file = File(path)
            if (!file.exists()) {
                cursor.close()
                return
            }

            // The second query filters by the exact file path. Its date taken must equal the first
            // row's, so a row that changed between the two queries is dropped.
            cursor1 = contentResolver.query(uri, null, MediaStore.Images.Media.DATA + "=?", arrayOf(path), null)
            if (cursor1 != null && cursor1.count > 0) {
                if (!cursor1.moveToFirst()) {
                    cursor.close()
                    cursor1.close()
                    return
                }
                val temp = cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                if (temp != dateTaken) {
                    cursor.close()
                    cursor1.close()
                    return
                }

                // 判断图片路径是否含有指定关键字段，判断是否为截屏
                if ((path.contains("Screenshot") ||
                                path.contains("截屏")) && size > 0 && isWithinScreenshotWindow(temp)) {

                    // 增加判断1：路径是否含有：_ctrip_logo
                    if (path.contains("_ctrip_logo")) {
                        cursor.close()
                        cursor1.close()
                        return
                    }

                    cursor.close()
                    cursor1.close()

                    // 回调
                    if (!StringUtil.emptyOrNull(path)) {
                        handler.post(object : Runnable {
                            override fun run() {
                                callback.callBack()
                            }
                        })
                    }
                } else {
                    cursor.close()
                    cursor1.close()
                }
            } else {
                cursor.close()
                cursor1?.close()
            }
        } catch (e: Exception) {
            // Any Exception, such as a failed query or column read, is printed and swallowed after
            // both cursors are closed.
            e.printStackTrace()
            cursor?.close()
            cursor1?.close()
        } catch (e: Throwable) {
            cursor?.close()
            cursor1?.close()
            // Other Throwables close both cursors and are then rethrown.
            throw e
        }
    }

    /**
     * 判断是否在[截屏窗口]内
     */
    private fun isWithinScreenshotWindow(time: Long): Boolean {
        // DATE_TAKEN is in milliseconds. For example, with currentTime 20000 and time 15000, the
        // difference is 5000 and passes. A future time gives a negative difference and fails, as
        // does any difference over 10000.
        val currentTime = System.currentTimeMillis()
        // 最大区间 10秒
        val range = (currentTime - time) in 0..10000
        return range
    }
}
