/*
 * Static helpers for the QR payment screens, exposed to Java through @JvmStatic. One group reads
 * and writes the ctrip_payment_setting shared preferences through the application from
 * CtripPayInit, and isRecordExpired uses getLong2 to judge a stored timestamp. The others format
 * card numbers and amounts for display, build the barcode and QR bitmaps, pass device info to a
 * callback, and keep the shared scan history at no more than ten entries, newest first.
 */
package ctrip.android.pay.qrcode.helper

import android.content.Context
import android.graphics.Bitmap

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel
import ctrip.android.pay.qrcode.callback.DeviceInfoCallback

object QRCodeUtils {

    // 第2位标志未设置时返回true
    @JvmStatic fun isFlagUnset(channelAbility: Int?): Boolean {
        // Masks bit value 2: an input of 6 gives 2, so false; 5 gives 0, so true; null also counts
        // as unset.
        return channelAbility == null || (channelAbility.and(2) != 2)
    }

    // 第4、8、12位后加三个空格，其余字符之间加一个空格
    @JvmStatic fun formatCardNumber(text: String): CharSequence {
        var result = text
        // Input "1234" becomes "1 2 3 4   " because a character at index 3, 7 or 11 keeps its
        // three spaces even when it is the last one. Blank or whitespace-only text yields an empty
        // string.
        return if (result.isBlank()) "" else {
            val sb = StringBuilder()
            for (i in 0 until text.length) {
                if (i == 3 || i == 7 || i == 11) {
                    sb.append(text[i].toString() + "   ")
                } else {
                    if (i != text.length - 1) {
                        sb.append(text[i].toString() + " ")
                    } else {
                        sb.append(text[i])
                    }
                }
            }
            result = sb.toString()
            result
        }
    }

    @JvmStatic fun fetchDeviceInfo(callback: DeviceInfoCallback) {
        DeviceInfos.instance
            .handlerGetDeviceInfos(object : DeviceInfos.GetDeviceInfosListener {
                override fun onGetDeviceInfos(
                    ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
                    isReadSuccess: Boolean
                ) {
                    // The callback always gets a non-null model. An empty
                    // PayDeviceInformationModel is passed when the device info or its field is
                    // null, and isReadSuccess is not checked.
                    callback.onDeviceInformation(
                        ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel
                            ?: PayDeviceInformationModel()
                    )
                }
            })
    }

    /**
     * 创建二维码bitmap
     */
    @JvmStatic fun createQRCodeBitmaps(qrCode: String): Array<Bitmap?>? {
        // Null signals a blank code; otherwise index 0 is the wide barcode and index 1 the
        // square QR code with the logo.
        return if (qrCode.isBlank()) {
            null
        } else {
            arrayOf<Bitmap?>(
                QrCodeBitmapFactory.createBarcodeBitmap(
                    qrCode,
                    QrCodeDimens.dp315Px,
                    QrCodeDimens.dp80Px
                ),
                QrCodeBitmapFactory.createQrCodeWithLogoResId(
                    qrCode,
                    QrCodeDimens.dip160Px, QrCodeDimens.dip160Px,
                    R.drawable.pay_qrcode_union_pay_within_qrcode_icon
                )
            )
        }
    }


    @JvmStatic fun saveString(key: String, value: String?) {
        // Null or blank values are not written, so an existing entry under the key stays in place.
        if (value.isNullOrBlank()) {
            return
        }
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.putString(key, value)
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit()
    }

    @JvmStatic fun getString2(key: String, defValue: String = ""): String {
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE
        )
        // Returns defValue when the key is absent. Reading a key that was stored as another type
        // throws ClassCastException.
        return sp.getString(key, defValue) ?: ""
    }

    @JvmStatic fun saveInteger(key: String, value: Int?) {
        if (value == null) return
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    @JvmStatic fun getInt2(key: String, defValue: Int): Int{
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE
        )
        return sp.getInt(key, defValue)
    }

    @JvmStatic fun saveLong(key: String, value: Long?) {
        if (value == null) return
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    @JvmStatic fun getLong2(key: String, defValue: Long): Long{
        val activity = CtripPayInit.getApplication()
        val sp = activity.applicationContext.getSharedPreferences(
            "ctrip_payment_setting", Context.MODE_PRIVATE)
        return sp.getLong(key, defValue)
    }

    // 最多保留10条记录，新记录放在最前
    @JvmStatic fun addScanCodeHistory(model: ScanCodeInfoModel) {
        val history = QRCodeScanHistory.scanCodeHistory
        // With exactly ten entries, the last and oldest one is dropped before the new one goes to
        // index 0, so the size stays ten.
        if (history.size == 10) {
            history.removeAt(9)
        }
        history.add(0, model)
    }

    /**
     * 将金额分成两份
     */
    @JvmStatic fun splitAmount(amount: String): List<String> {
        // Examples: "" gives [0, 00], "12" gives [12, 00], and "12.50" gives [12, 50].
        return if (amount.isBlank()) {
            val list = ArrayList<String>()
            list.add("0")
            list.add("00")
            list
        } else if (!amount.contains(".")) {
            val list = ArrayList<String>()
            list.add(amount)
            list.add("00")
            list
        } else {
            // "12." splits to ["12", ""] and returns ["12"], while "." returns an empty list, so
            // the result can hold fewer than two parts.
            val split = amount.split(Regex("\\."))
            if (split.isNullOrEmpty()) {
                emptyList()
            } else {
                //删除末尾的空串
                for (i in split.indices.reversed()) {
                    if (split[i].isNotEmpty()) {
                        return split.subList(0, i + 1)
                    }
                }
                emptyList()
            }
        }
    }

    @JvmStatic fun isRecordExpired(): Boolean {
        val recordTime = getLong2("sp_record_time", 0)
        // Elapsed time is cut to whole days by integer division. 6.9 days gives 6, so the record
        // has not expired; 7 or more days has expired. A stored 0, meaning nothing was recorded,
        // also counts as expired.
        return recordTime == 0L || (System.currentTimeMillis() - recordTime) / (1000 * 60 * 60 * 24) >= 7L
    }

}
