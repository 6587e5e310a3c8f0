/*
 * Hosts the half-screen scan-to-pay sheet for a payment request URL taken from the intent, and
 * finishes at once when that URL is empty. onCreate attaches a ScanPayPresenter and sends the
 * first request. Replies come back through handleResult and handleError, which either show or
 * refresh a ScanPayFragment or act on the error code. Codes 5 and 6 send the user to bind a card
 * or set a password. The flags set there are read by onNewIntent and onResume to request again or
 * close. Every close goes through finishCurrentActivity, which also clears ScanPayHolder.
 */
package ctrip.android.pay.qrcode.scan.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.presenter.ScanPayPresenter
import ctrip.android.pay.qrcode.scan.sender.service.QRCodePayListResponse
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayInfo
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayRequest
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.StringUtil

internal class ScanPayActivity : CtripPayBaseActivity2(), FragmentResultHandler<QRCodePayListResponse, MessageData?> {

    private var scanViewContainer: LinearLayout? = null

    /**
     * Set by onNewIntent and consumed by onResume, which then sends a fresh request and resets it.
     */
    private var needsRefresh: Boolean = false
    /**
     * True while the user is away in the bind-card or set-password flow; if onResume sees it
     * without needsRefresh, the sheet closes.
     */
    private var returnFromPay: Boolean = false
    private var requestUrl: String = ""
    private var presenter: ScanPayPresenter = ScanPayPresenter()
    /**
     * Card id from the latest onNewIntent; cleared to an empty string once a refresh has used it.
     */
    private var cardId: String? = ""

    override fun handleResult(result: QRCodePayListResponse) {
        showPayResult(result)
    }

    override fun handleError(error: MessageData?) {
        // A null error becomes MessageData(null, null); its null code matches no branch in
        // handlePayError, so it shows a toast and closes.
        handlePayError(error ?: MessageData(null, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips setContentView and the presenter, so nothing is requested without a
        // URL.
        if (!readRequestUrl()) {
            closeScanPay()
            return
        }
        setContentView(R.layout.pay_qrcode_scan_pay_half_fragment_layout)
        bindViews()
        loadPayInfo()
    }

    private fun readRequestUrl(): Boolean {
        val requestURL = intent.getStringExtra("PAYMENT_REQUEST_URL")
        if (StringUtil.emptyOrNull(requestURL)) return false
        requestUrl = requestURL!!
        return true
    }

    private fun bindViews() {
        scanViewContainer = findViewById(R.id.scan_pay_view_container)
    }

    private fun loadPayInfo() {
        // The view is attached before the first request, which uses the card record id currently
        // held by PayAlertActions.
        presenter.attachView(this)
        requestScanPay(PayAlertActions.cardRecordId)
    }

    private fun requestScanPay(cardRecordID: String?) {
        presenter.sendPayRequest(ScanPayRequest(requestUrl, cardRecordID))
    }

    fun showPayResult(result: QRCodePayListResponse) {
        val scanPayInfo = ScanPayInfo(requestUrl, result)
        // A response that fails ScanPayInfo validation closes the sheet with a fixed error toast
        // instead of showing it.
        if (!scanPayInfo.isValidate()) {
            showToastAndClose(MessageData(0, "系统异常，请重试（ScanPay-1）"))
            return
        }
        scanViewContainer?.visibility = View.VISIBLE
        val fragment = supportFragmentManager?.findFragmentByTag(ScanPayFragment.tag)
        // Looking the fragment up by tag keeps later results, such as the refresh after binding a
        // card, from stacking a second sheet; the existing one is re-initialised and redrawn in
        // place.
        if (fragment != null && fragment is ScanPayFragment) {
            fragment.initPresenter(scanPayInfo)
            fragment.updateView()
        } else {
            val fragment = ScanPayFragment()
            val bundle = Bundle()
            // A new fragment receives the data as the serializable VIEW_DATA argument.
            bundle.putSerializable("VIEW_DATA", scanPayInfo)
            fragment.arguments = bundle

            CtripFragmentExchangeController.addFragment(
                supportFragmentManager, fragment, R.id.scan_pay_view_container, ScanPayFragment.tag,
                ctrip.android.pay.foundation.R.anim.pay_anim_fragment_bottom_in,
                ctrip.android.pay.foundation.R.anim.pay_fragment_out,
                ctrip.android.pay.foundation.R.anim.pay_fragment_close_in,
                ctrip.android.pay.foundation.R.anim.pay_fragment_close_out
            )
        }
    }

    fun handlePayError(error: MessageData) {
        // Code 1 and any unlisted or null code show a toast and close. Codes 5 and 6 log the
        // alert, then show a confirm-or-close dialog whose confirm logs again and opens the
        // matching flow.
        when (error.errorCode) {
            1 -> showToastAndClose(error)
            5 -> {
                PayLogUtil.payLogAction("pay_activescan_alert_bindcard", ScanPayHolder.cachedSession())
                showErrorAlert(error.errorMessage, "现在就去", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        PayLogUtil.payLogAction("c_pay_activescan_alert_bindcard_comfirm", ScanPayHolder.cachedSession())
                        onBindCardConfirmed()
                    }
                }, BindCardCloseAction)
            }
            6 -> {
                PayLogUtil.payLogAction("pay_activescan_alert_setpassword", ScanPayHolder.cachedSession())
                showErrorAlert(error.errorMessage, "现在就去", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        PayLogUtil.payLogAction("c_pay_activescan_alert_setpassword_comfirm", ScanPayHolder.cachedSession())
                        onSetPasswordConfirmed()
                    }
                }, SetPasswordCloseAction)
            }
            else -> showToastAndClose(error)
        }
    }

    override val contextActivity: FragmentActivity?
        get() = this

    private fun showToastAndClose(data: MessageData) {
        CommonUtil.showToast(data.errorMessage)
        closeScanPay()
    }

    private fun closeScanPay() {
        finishCurrentActivity()
    }

    override fun finishCurrentActivity() {
        super.finishCurrentActivity()
        // Zero animation ids drop the exit transition, and clearing ScanPayHolder afterwards keeps
        // the cached session from outliving the sheet.
        overridePendingTransition(0, 0)
        ScanPayHolder.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        cardId = intent?.getStringExtra("cardId")
        // For example, after onBindCardConfirmed any new intent marks a refresh even without a
        // cardId, while at other times only a non-empty cardId does.
        if (!StringUtil.emptyOrNull(cardId) || returnFromPay) needsRefresh = true
    }

    override fun onResume() {
        super.onResume()
        // 收到新卡或从绑卡/设密码页返回时重新请求，未完成则关闭
        when {
            // needsRefresh is checked first, so a return that brings a card refreshes the sheet
            // instead of closing it. setCardRecordId runs only when the refresh came from a card
            // and not from bind-card or set-password. All three flags are reset afterward so a
            // later resume does not request again.
            needsRefresh -> {
                if (!returnFromPay)
                    PayAlertActions.setCardRecordId(cardId)
                requestScanPay(PayAlertActions.cardRecordId)

                cardId = ""
                needsRefresh = false
                returnFromPay = false
            }
            returnFromPay -> closeScanPay()
        }
    }

    private fun onBindCardConfirmed() {
        // Set before leaving so the resume that follows knows this flow was entered.
        returnFromPay = true
        PayAlertActions.openBindCardList(this)
    }

    private fun onSetPasswordConfirmed() {
        returnFromPay = true
        PayAlertActions.openSetPassword(this)
    }

    private fun showErrorAlert(message: String?, confirmText: String, confirmEvent: CtripDialogHandleEvent, closeEvent: CtripDialogHandleEvent) {
        // The close button finishes the activity before running closeEvent, so the close log call
        // runs after finish has been requested.
        AlertUtils.showExcute(
                this, message, confirmText, "关闭", "ErrorAlert",
                confirmEvent,
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        closeScanPay()
                        closeEvent.callBack()
                    }
                }
        )
    }
}
