/*
 * Asks the launcher to add a home-screen shortcut that opens the payment QR code page through a
 * ctrip deep link handled by IntentUriHandlerActivity. addShortcut takes the application context
 * of the current activity and branches on the platform. Below Android 8.0 it sends the legacy
 * install-shortcut broadcast; from 8.0 on it builds a ShortcutInfoCompat and requests pinning.
 * Both paths catch any exception, including a failed non-null cast on the label or icon, and only
 * log a trace with the inputs.
 */
package ctrip.android.pay.qrcode.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.schema.IntentUriHandlerActivity
import ctrip.foundation.FoundationContextHolder

/**
 * 在桌面添加付款码快捷方式
 */
object DesktopShortcut {

    fun addShortcut(shortcutLabel: String?, shortcutIcon: Int?) {
        // With no current activity there is no context, so the call only logs the trace below and
        // adds nothing.
        val context = FoundationContextHolder.getCurrentActivity()?.applicationContext
        context?.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                addShortcutLowVersion(this, shortcutLabel, shortcutIcon)
            } else {
                addShortcutHighVersion(this, shortcutLabel, shortcutIcon)
            }
        } ?: run {
            PayLogUtil.payLogDevTrace("o_pay_qrcode_add_desktop_failed", "context is null")
        }
    }

    private fun addShortcutHighVersion(context: Context, shortcutLabel: String?, shortcutIcon: Int?) {
        try {
            val shortcutIntent = Intent(context, IntentUriHandlerActivity::class.java)
            shortcutIntent.action = Intent.ACTION_VIEW
            shortcutIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            shortcutIntent.data = Uri.parse("ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&source=desktop&BACKGROUNDCOLOR=1")
            shortcutIntent.putExtra("duplicate", false) //可否增加多个快捷
            // The launcher fires this callback after the pin request; it wraps an empty broadcast
            // intent, and FLAG_IMMUTABLE is required when targeting Android 12 and above.
            val callback = PendingIntent.getBroadcast(context, 0, Intent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // The fixed id means repeated requests refer to the same shortcut; a null icon or
            // label makes the casts throw, which ends in the catch block.
            val shortcutInfo = ShortcutInfoCompat.Builder(context, "UnionPay")
                .setIcon(IconCompat.createWithResource(context, shortcutIcon as Int))
                .setShortLabel(shortcutLabel as String)
                .setIntent(shortcutIntent)
                .build()
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, callback.intentSender)
        } catch (e: Exception) {
            PayLogUtil.payLogDevTrace("o_pay_qrcode_add_desktop_high_version_failed", "exception:${e.message} shortcutLabel:$shortcutLabel shortcutIcon:$shortcutIcon context:${context}")
        }
    }

    private fun addShortcutLowVersion(context: Context, shortcutLabel: String?, shortcutIcon: Int?) {
        try {
            val installShortcutIntent = Intent()
            // Legacy launchers read the name, icon resource and target intent from these extras,
            // and a duplicate extra set to false asks them not to add a second copy.
            installShortcutIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            // 获取快捷键的名称
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel as String)
            // 快捷图标
            val iconRes = Intent.ShortcutIconResource.fromContext(context, shortcutIcon as Int)
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes)
            //是否允许重复创建
            installShortcutIntent.putExtra("duplicate", false)
            //创建快捷方式的intent
            val shortcutIntent = Intent(context, IntentUriHandlerActivity::class.java)
            shortcutIntent.data = Uri.parse("ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&source=desktop&BACKGROUNDCOLOR=1")
            // 设置内部打开行为
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            // 发送广播，创建快捷方式
            context.sendBroadcast(installShortcutIntent)
        } catch (e: Exception) {
            PayLogUtil.payLogDevTrace("o_pay_qrcode_add_desktop_low_version_failed", "exception:${e.message} shortcutLabel:$shortcutLabel shortcutIcon:$shortcutIcon context:${context}")
        }

    }
}
