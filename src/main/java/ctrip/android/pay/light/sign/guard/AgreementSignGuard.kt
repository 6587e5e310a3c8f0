package ctrip.android.pay.light.sign.guard

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.PayAgreementSignedActivity
import ctrip.android.pay.light.R
import ctrip.android.pay.light.sign.listener.PayAgreementListener
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.io.Serializable

/**
 * Checks before agreement signing (third-party app installed), plus helpers
 * to start the sign page and to show the retry dialog.
 */
object AgreementSignGuard {

    /**
     * Check if Alipay is installed. Shows error dialog if not.
     */
    @JvmStatic
    fun checkAlipayInstalled(activity: CtripBaseActivity?, handleEvent: CtripDialogHandleEvent?): Boolean {
        // On false the caller should stop signing; the dialog has already been shown with the
        // given handler.
        if (!PackageUtils.isAlipayLocalInstalled()) {
            AlertUtils.showErrorInfo(
                activity, getString(R.string.pay_light_alipay_uninstalled),
                getString(R.string.pay_foundation_ok),
                "isSupportAlipaySign", handleEvent
            )
            return false
        }
        return true
    }

    /**
     * Check if WeChat is installed. Shows error dialog if not.
     */
    fun checkWechatInstalled(activity: CtripBaseActivity?, handleEvent: CtripDialogHandleEvent?): Boolean {
        // Mirrors the Alipay check, using WxApiManager's installed state and its own dialog tag.
        if (!WxApiManager.getInstance().isWxAppInstalled) {
            AlertUtils.showErrorInfo(
                activity, getString(R.string.pay_light_wechat_uninstalled),
                getString(R.string.pay_foundation_ok),
                "isSupportWechatSign", handleEvent
            )
            return false
        }
        return true
    }

    /**
     * Start PayAgreementSignedActivity with the given model and callback.
     */
    @JvmStatic
    fun startSignActivity(context: Activity?, model: PayAgreementSignedModel?, callback: PayAgreementListener?) {
        // Returns silently without a callback when either the activity or the model is null.
        if (context == null || model == null) return
        // The listener is passed through a static field, not the intent, so it stays set on the
        // activity class after this call.
        PayAgreementSignedActivity.callbackListener = callback
        val intent = Intent(context, PayAgreementSignedActivity::class.java)
        // The model must be Serializable at runtime; the cast throws otherwise, and the sign page
        // reads it under this extra key.
        intent.putExtra("THIRD_PAY_SIGN_MODEL", model as Serializable)
        context.startActivity(intent)
    }

    /**
     * Show a retry/cancel dialog with the given message.
     */
    @JvmStatic
    fun showRetryDialog(
        activity: FragmentActivity, message: String?,
        retryListener: CtripDialogHandleEvent, cancelListener: CtripDialogHandleEvent
    ) {
        // Shows no title, and the two false flags are passed to showExcute alongside the
        // "queryThirdPayFailedDialog" tag.
        AlertUtils.showExcute(
            activity, "", message,
            activity.getString(R.string.pay_foundation_retry),
            activity.getString(R.string.cancel),
            "queryThirdPayFailedDialog", false, false,
            retryListener, cancelListener
        )
    }
}
