/*
 * Drives the payment-code page: buildView assembles a QRCodeView with a pay-type item from
 * PayTypeItemPresenter, and updateQrCode then renders each generated code into it and into
 * whichever full-screen view is open. Tapping the QR or bar image creates a QRCodeFullView from
 * the weakly held view context and shows it, so buildView must run first or the non-null assertion
 * on payCodeView throws. Window secure flags are changed only when the held context is an
 * Activity, and onDestroy2 closes full views and clears the flag.
 */
package ctrip.android.pay.qrcode.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.observer.ScreenshotObserver
import ctrip.android.pay.qrcode.view.QRCodeFullView
import ctrip.android.pay.qrcode.view.QRCodeImageView
import ctrip.android.pay.qrcode.view.QRCodeView
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.concurrent.atomic.AtomicBoolean

class QRCodePagePresenter(
    context: Context,
    private val cardListener: CardSelectionCallback,
    screenShotCallback: CtripDialogHandleEvent
) : WeakViewPresenter<Context>(context) {
    private var screenShot: ScreenshotObserver

    // 展示付款码的View
    private var payCodeView: QRCodeView? = null
    private var payTypePresenter: PayTypeItemPresenter? = null

    //用于全屏展示二维码/条形码的View
    private var qrCodeFullView: QRCodeFullView? = null
    private var barCodeFullView: QRCodeFullView? = null

    private var qrCode = "" // 二维码内容

    private val pending = AtomicBoolean(false)

    private val context: Context = context

    private val imageClickListener = object : QRCodeImageView.ClickListener {
        override fun onQRCodeClick() {
            // Created on the first tap and reused after that; it stays null if the weak view
            // reference is gone, so the tap then does nothing.
            if (qrCodeFullView == null) qrCodeFullView = getView()?.let { QRCodeFullView(it) }
            qrCodeFullView?.show(payCodeView!!.getQRCodeImg(), 0f, "")
        }

        override fun onBarCodeClick() {
            if (barCodeFullView == null) barCodeFullView = getView()?.let { QRCodeFullView(it) }
            // The barcode is shown turned 90 degrees with the code text passed along, which is why
            // updateQrCode stores qrCode.
            barCodeFullView?.show(payCodeView!!.getBarCodeImg(), 90f, "BarcodeFormat.CODE_128", qrCode)
        }

    }

    init {
        screenShot = ScreenshotObserver(context, screenShotCallback)
    }

    /**
     * 创建预览付款码的View
     */
    fun buildView(): View? {
        if (qrCodeFullView == null) {
            val context = getView()
            if (context != null) {
                payCodeView = QRCodeView(context, QRCodeImageView(context))
                payCodeView?.setQRCodeImageClickListener(imageClickListener)
                if (payTypePresenter == null) {
                    // The cast requires the view context to be a CtripBaseActivity; the presenter
                    // is created once and reused across calls.
                    payTypePresenter = PayTypeItemPresenter(context as CtripBaseActivity, cardListener)
                }
                payCodeView?.addPayTypeItem(payTypePresenter?.createView()!!)
            }
        }
        return payCodeView
    }

    fun updateQrCode(generateQrResponseModel: GenerateQRResponseModel) {
        // Nothing changes when bitmap creation yields null, so the old image and qrCode remain.
        QRCodeUtils.createQRCodeBitmaps(generateQrResponseModel.qrcode)?.let { qRCodeImage ->
            qrCode = generateQrResponseModel.qrcode
            payTypePresenter?.bindPayType(generateQrResponseModel.payTypeInfoModel!!)
            payCodeView?.setQRCodeImage(qRCodeImage)
            // At most one full view is refreshed, and the QR view takes precedence when both
            // report showing.
            if (qrCodeFullView?.isShowing == true) {
                qrCodeFullView?.refresh(generateQrResponseModel.qrcode)
            } else if (barCodeFullView?.isShowing == true) {
                barCodeFullView?.refresh(generateQrResponseModel.qrcode)
            }
        }
    }

    fun dismissFullView(isAnim: Boolean = false) {
        if (dismissView(barCodeFullView, isAnim) != null) dismissView(qrCodeFullView, isAnim)
    }

    /**
     * Returns null after dismissing a view that was showing, and false when it was not showing.
     */
    private fun dismissView(view: QRCodeFullView?, isAnim: Boolean): Boolean? {
        if (view?.isShowing == true) {
            view.dismiss(false)
        } else {
            return false
        }
        return null
    }

    fun addSecureFlag() {
        val activity = context
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; any other
        // context type is left untouched.
        if (activity is Activity) activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun clearSecureFlag() {
        val activity = context
        if (activity is Activity) activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onStart() {
        super.onStart()
        payTypePresenter?.onStart()
    }

    override fun onDestroy2() {
        super.onDestroy2()
        dismissFullView()
        clearSecureFlag()
        barCodeFullView?.onDestroy()
    }
}
