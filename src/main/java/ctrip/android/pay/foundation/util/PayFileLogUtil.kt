/*
 * Appends timestamped debug lines to a text file under the CommLog folder, on a background thread,
 * and only outside the production environment. The String overload wraps its message and forwards
 * it to the WriteToFileLog overload. That overload reads the content and the time only when the
 * background task runs, not when the log call is made.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.basebusiness.env.Env
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A new formatter for each read means no SimpleDateFormat instance is shared between background
 * threads.
 */
private val currentTime: String
        get() {
            val date = Date()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            return simpleDateFormat.format(date)
        }


private const val PAY_LOG_TAG = "PAY_LOG_TAG"

fun payFileWritePaymentLog(msg: String) {

    payFileWritePaymentLog(object : WriteToFileLog {
        override fun getContent(): String {
            return msg
        }
    })
}

fun payFileWritePaymentLog(writeToFileLog: WriteToFileLog) {
    if (Env.isProductEnv()) {
        return
    }
    ThreadUtils.runOnBackgroundThread {
        val text = currentTime + " | " + writeToFileLog.getContent()
        val date = Date()
        // The pattern stops at the hour, so all lines written within the same hour go into one
        // file.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH")
        val time = simpleDateFormat.format(date)
        var folder = FileUtil.FOLDER
        folder += "CommLog/"
        val fileName: String = "${PAY_LOG_TAG}_$time.txt"
        // Locking on the constant makes folder creation and appends from concurrent tasks run one
        // at a time.
        synchronized(PAY_LOG_TAG) {
            val folderFile = File(folder)
            if (!folderFile.exists()) {
                folderFile.mkdir()
            }
            FileUtil.writeToFile("$PAY_LOG_TAG | $text\n", folder + fileName)
        }
    }
}
