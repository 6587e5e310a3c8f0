/*
 * Hosts the QR payment code page: it builds a QRPageView with a custom title bar and reads
 * REQUEST_ID, TYPE and SOURCE from the host activity's intent. It then creates a QRCodePresenter,
 * which either consumes the intent or generates a code, and later pushes content views back
 * through updateView for layout and styling. Actions from the "more" menu come back through the
 * QRCodeActionCallback methods; they open H5 pages, switch small-amount password-free payment,
 * stop the code or add a desktop shortcut. Operate requests go through
 * UnionPayQRCodeService.stopQRCode, and their callbacks update the presenter's pay-status bits or
 * close the page. Lifecycle events are forwarded to the presenter, and back handling finishes the
 * host and recycles the shared QRCodeDataHolder.
 */
package ctrip.android.pay.qrcode.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.callback2.NewIntentListener
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.ImmersionBars
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService
import ctrip.android.pay.qrcode.callback.QRCodeActionCallback
import ctrip.android.pay.qrcode.callback.QRCodeFullViewCallback
import ctrip.android.pay.qrcode.callback.TipAnimatorListener
import ctrip.android.pay.qrcode.helper.DesktopShortcut
import ctrip.android.pay.qrcode.helper.QRCodeScanHistory
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.qrcode.helper.QrCodeUrls
import ctrip.android.pay.qrcode.helper.ShakeAnimator
import ctrip.android.pay.qrcode.helper.openH5WithParams
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.presenter.QRCodePresenter
import ctrip.android.pay.qrcode.presenter.QrCodeVerifyPresenter
import ctrip.android.pay.qrcode.presenter.contract.QRCodeView2
import ctrip.android.pay.qrcode.view.QRCodeOpenTipView
import ctrip.android.pay.qrcode.view.QRPageView
import ctrip.android.pay.qrcode.view.QrFunctionMenu
import ctrip.android.pay.qrcode.view.ShortcutDialog
import ctrip.android.pay.qrcode.view.host.QRPageHost
import ctrip.android.pay.view.QRCodeAlertView
import ctrip.android.view.h5.CtripH5Manager
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.NetworkStateUtil

class QRCodeFragment : CtripServiceFragment(), IOnKeyBackEvent, QRCodeActionCallback, QRPageHost, ShortcutDialog.ShortcutCallback {

    /**
     * Created in onCreateView, so it is null before the view exists; nearly every use goes through
     * safe calls.
     */
    private var qrCodePresenter: QRCodeView2? = null
    private var qrPageView: QRPageView? = null
    /**
     * Content view most recently passed to updateView; it stops the same view from being added
     * again, and its tag feeds getCurrentViewTag.
     */
    private var currentView: View? = null
    /**
     * Set in onSaveInstanceState and reset in onResume; onDestroy reads it to keep the static scan
     * history when the destroy follows a state save.
     */
    private var stateSaved: Boolean = false
    /**
     * Falls back to "" when the intent has no REQUEST_ID; it is sent with every logged action and
     * every operate request.
     */
    private var requestId: String = ""
    private var type: String? = null
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A restored instance starts with the flag cleared, so a later destroy clears the scan
            // history unless another save happens first.
            stateSaved = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        qrPageView = QRPageView(context!!)
        qrPageView?.apply {
            // The title bar stays hidden until updateView shows it along with the first content
            // view.
            mTitleView?.visibility = View.GONE
            if (visibility == View.GONE) {
            }
            mTitleView?.setRightSvgSrc(R.color.color_666666, ctrip.android.pay.fastpay.R.raw.pay_more_menu_svg)
            mTitleView?.setCustomViewSvgShow(View.VISIBLE)
            mTitleView?.setBackSvgClickListener(View.OnClickListener { consumeKeyBackEvent() })
            mTitleView?.setCloseSvgVisibility(View.GONE)
            mTitleView?.setLineVisibility(View.GONE)
            mTitleView?.setIconPadding(PayCustomTitleView.getIconBoth(), getDimensionPixelOffset(R.dimen.DP_12))
        }
        // Hides the more icon (INVISIBLE keeps its space) and the shortcut hint until the
        // presenter calls setTitleRightButtonShow(true).
        setTitleRightButtonShow(false)
        // The first tap while the red dot shows stores ORCODESHORTCUT_ISSHOW=1, which
        // updateShortcutView reads, so the dot and tip never come back.
        qrPageView?.mTitleView?.setCustomViewClickListener(View.OnClickListener {
            if (qrPageView?.mTitleView?.mShortcutdotView?.visibility == View.VISIBLE) {
                qrPageView?.mTitleView?.mShortcutdotView?.visibility = View.GONE
                QRCodeUtils.saveInteger("ORCODESHORTCUT_ISSHOW", 1)
            }
            qrPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
            context!!.let {
                // The menu receives the isFlagUnset result for the current pay status and this
                // fragment as its callback, so its choices arrive in the action methods below.
                val menu = QrFunctionMenu(it, QRCodeUtils.isFlagUnset(qrCodePresenter?.getPayStatus()), this@QRCodeFragment)
                //提供特有的弹窗类型
                showCustomDialog(null, activity as CtripBaseActivity, menu.menuView, "TAG_QRCODE_MORE_MENU_DIALOG",
                        true, false)
            }
            PayLogUtil.logAction("c_pay_qrcode_showqr_more", 0L, requestId, "")
        })

        // Intent extras are read before the presenter is built, because its constructor takes
        // them.
        requestId = activity?.intent?.getStringExtra("REQUEST_ID") ?: ""
        type = activity?.intent?.getStringExtra("TYPE")
        source = activity?.intent?.getStringExtra("SOURCE")
        // A BACKGROUNDCOLOR of "1" gives a grey page; applyStyle can later replace this
        // background.
        if (activity?.intent?.getStringExtra("BACKGROUNDCOLOR") == "1") {
            qrPageView?.setBackgroundColor(resources.getColor(ctrip.android.pay.fastpay.R.color.pay_color_f2f4f6))
        }
        qrCodePresenter = QRCodePresenter(this, requestId, type, source)
        // When the presenter is null or handleIntent returns false, a fresh code is generated
        // instead.
        val handled = qrCodePresenter?.handleIntent(getHostActivity()?.intent) ?: false
        if (!handled) {
            qrCodePresenter?.generateQRCode(null, true)
        }
        return qrPageView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        qrCodePresenter?.onConfigChanged(newConfig)
    }

    /**
     * Presenter callback; passing the same view instance again is a no-op, so the page is only
     * rebuilt when the content actually changes.
     */
    override fun updateView(view: View, styleModel: QRCodeStyleModel) {
        if (currentView != view) {
            currentView = view
            // The page is logged only when the content view is tagged pay_qrcode_page_id, and
            // logPageToFirst then logs it at most once.
            if (ctrip.android.pay.fastpay.R.id.pay_qrcode_page_id == getCurrentViewTag()) {
                logPageToFirst("pay_qrcode")
            }
            qrPageView?.showTipView()
            qrPageView?.mTipParentView?.visibility = View.VISIBLE
            qrPageView?.addContentView(view)
            qrPageView?.mTitleView?.visibility = View.VISIBLE
            // The scan entry shows only when qrCodeScan equals "on", ignoring case; missing switch
            // info compares as false and hides it.
            qrPageView?.showScanView(qrCodePresenter?.getSwitchInfo()?.qrCodeScan.equals("on", true)) {
                CtripH5Manager.openUrl(activity, "example://wireless/common_show_qrcode_scan_page?source=qrcode", null)
            }
            qrPageView?.addDiscountBanner(qrCodePresenter?.getDiscounts())
            // The preference holds "true" or "false" and defaults to "true"; dismissing the
            // reminder on a rooted device stores "false", so it stays hidden afterwards.
            val remind = QRCodeUtils.getString2("pay_qrcode_show_remind_on_root_mobile", true.toString())
            if (DeviceUtil.isRoot() && remind != false.toString()) {
                qrPageView?.addRemindOnRootMobile(true) {
                    qrPageView?.addRemindOnRootMobile(false)
                    QRCodeUtils.saveString("pay_qrcode_show_remind_on_root_mobile", false.toString())
                }
            } else {
                qrPageView?.addRemindOnRootMobile(false)
            }
            qrPageView?.addBottomTip(getString(ctrip.android.pay.light.R.string.pay_qrcode_statement_server_union_pay))
            // The page is restyled only when its tag differs from the model's style value.
            if (qrPageView?.tag != styleModel.style) {
                applyStyle(styleModel)
            }
        }
    }

    /**
     * Recolours the title text, back arrow and more icon with titleTextColor. Style 2 treats
     * bgResource as a drawable and extends the status bar over the open-tip title; that title is
     * null unless the content is a QRCodeOpenTipView. Any other style treats bgResource as a
     * colour and sets dark status-bar text over grey, passing 51.
     */
    private fun applyStyle(model: QRCodeStyleModel) {
        val isSameStyle = qrPageView?.tag == model.style
        qrPageView?.mTitleView?.setTitle(getString(ctrip.android.pay.light.R.string.pay_qrcode_title), model.titleTextColor)
        qrPageView?.mTitleView?.setBackSvgSrc(model.titleTextColor, ctrip.android.pay.business.R.raw.pay_quick_left_arrow)
        qrPageView?.mTitleView?.setCloseSvgVisibility(View.GONE)
        qrPageView?.mTitleView?.setRightSvgSrc(model.titleTextColor, ctrip.android.pay.fastpay.R.raw.pay_more_menu_svg)
        qrPageView?.mTitleView?.setCustomViewSvgShow(View.VISIBLE)
        if (model.style == 2) {
            qrPageView?.setBackgroundResource(model.bgResource)
            CtripStatusBarUtil.setTranslucentForImageView(activity, 0, (qrPageView?.mContentView as? QRCodeOpenTipView)?.mOpenTitle)
        } else {
            qrPageView?.setBackgroundColor(getColor(model.bgResource))
            CtripStatusBarUtil.setTranslucentForImageView(activity, 0, qrPageView?.mTitleView)
            ImmersionBars.setFullScreenStatusBarWithDarkText(activity!!, getColor(ctrip.android.pay.fastpay.R.color.pay_color_f2f4f6), 51)
        }
        // Posted so the relayout runs after the current message, once the status-bar changes above
        // are in place.
        qrPageView?.post { qrPageView?.requestLayout() }
    }

    override fun logPageToFirst(pageName: String) {
        // sMadePageLog is a static flag shared through QRCodeDataHolder; once it is true, every
        // call here does nothing.
        if (!QRCodeDataHolder.sMadePageLog) {
            if (source.isNullOrEmpty()) {
                PayLogUtil.logPage(pageName)
            } else {
                val map = HashMap<String,Any>()
                map["source"] = source.toString()
                PayLogUtil.logPage(pageName,map)
            }
            QRCodeDataHolder.sMadePageLog = true
        }
    }

    /**
     * 设置更多按钮显示
     */
    override fun setTitleRightButtonShow(isShow: Boolean) {
        qrPageView?.mTitleView?.setCustomViewSvgShow(if (isShow) View.VISIBLE else View.INVISIBLE)
        updateShortcutView(isShow)
    }

    /**
     * The dot and tip show only while the stored flag is still 0 and the more icon is visible.
     * Tapping the tip hides only the tip, and the dot stays until the more menu is opened.
     */
    private fun updateShortcutView(isShowMoreIcon: Boolean) {
        if (QRCodeUtils.getInt2("ORCODESHORTCUT_ISSHOW", 0) == 0 && isShowMoreIcon) {
            qrPageView?.mTitleView?.mShortcutdotView?.visibility = View.VISIBLE
            qrPageView?.mTitleView?.mShortcutTipView?.visibility = View.VISIBLE
            qrPageView?.mTitleView?.setShortcutClickListener(View.OnClickListener {
                qrPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
            })
            val tipListener = TipAnimatorListener(0)
            ShakeAnimator.playShakeAnimation(qrPageView?.mTitleView?.mShortcutTipView as View, tipListener)
        } else {
            qrPageView?.mTitleView?.mShortcutdotView?.visibility = View.GONE
            qrPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
        }
    }

    override fun getCurrentViewTag(): Int {
        // Content tags are read as Int; an untagged or absent view yields 0.
        return if (currentView?.tag == null) 0 else currentView?.tag as Int
    }

    override fun getHostActivity(): CtripBaseActivity? {
        return activity as? CtripBaseActivity
    }

    /**
     * Takes effect only when the host is a CtripPayBaseActivity2; any other host ignores the
     * listener.
     */
    override fun setNewIntentListener(newIntentListener: NewIntentListener) {
        (activity as? CtripPayBaseActivity2)?.setNewIntentListener(newIntentListener)
    }

    /**
     * Mirrors setNewIntentListener and likewise does nothing for hosts that are not
     * CtripPayBaseActivity2.
     */
    override fun removeNewIntentListener(newIntentListener: NewIntentListener) {
        (activity as? CtripPayBaseActivity2)?.removeNewIntentListener(newIntentListener)
    }

    override fun onTradRecord() {
        openH5WithParams(context, QrCodeUrls.getTradeRecordUrl(), "", false)
    }

    /**
     * When true, the user confirms and an optType 2 request is sent; its callback regenerates the
     * code. When false, an alert is shown whose submit leads to card verification.
     */
    override fun onPaySet(isWithoutPWD: Boolean) {
        if (isWithoutPWD) {
            AlertUtils.showExcute(this, getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount),
                    getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount_alert),
                    getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount_confirm),
                    getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount_cancel),
                    "TAG_QRCODE_STOP", false, false, true,
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            val request = QRCodeRequestModel().apply {
                                optType = 2
                                requestId = this@QRCodeFragment.requestId
                            }
                            // The second argument true makes sendRequest pass the activity's
                            // support fragment manager to the service.
                            sendRequest(request, true, createPaySetCallback(true) {
                                qrCodePresenter?.generateQRCode(null, false, true)
                            })
                        }
                    }, null)
        } else {
            val alertView = QRCodeAlertView(context!!)
            // Submit removes this alert by tag, refreshes the presenter's view, then starts
            // verification.
            alertView.setSubmitCallBack {
                CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
                qrCodePresenter?.refreshView()
                verifyCardInfo()
            }
            showCustomDialog(this, activity as CtripBaseActivity, alertView,
                    "TAG_QRCODE_OPEN_PAYMENT_ALERT", true, false)
        }
    }

    /**
     * Uses the presenter both as the QRCodeFullViewCallback and as the source of the card id (its
     * getQRCodeUrl value); verification is skipped when either is null.
     */
    private fun verifyCardInfo() {
        val fullViewCall = qrCodePresenter as QRCodeFullViewCallback?
        val cardInfoId = qrCodePresenter?.getQRCodeUrl()
        if (fullViewCall != null && cardInfoId != null) {
            val verifyPresenter = QrCodeVerifyPresenter(fullViewCall, cardInfoId)
            verifyPresenter.attachView(this)
            verifyPresenter.showVerifyFragment(object : QrCodeVerifyData.OnConfirmListener {
                // Sends an optType 4 request carrying the entered code, with "" when the code is
                // null, and returns false without waiting for the reply. On success the callback
                // dismisses the verify fragment and regenerates the code; on failure it clears the
                // input only if the fragment is visible and the network is up.
                override fun onConfirm(fragment: QrCodeVerifyFragment?, data: String?): Boolean {
                    val request = QRCodeRequestModel().apply {
                        optType = 4
                        vCode = data ?: ""
                        this.cardInfoId = cardInfoId
                        requestId = this@QRCodeFragment.requestId
                    }
                    sendRequest(request, true, createPaySetCallback(false) data@{ success ->
                        if (success) {
                            fragment?.dismissAllowingStateLoss()
                            qrCodePresenter?.generateQRCode(null, false, true)
                        } else {
                            val view = verifyPresenter.verifyFragment
                            if (view != null && view.isVisible && NetworkStateUtil.checkNetworkState()) {
                                val frag = verifyPresenter.verifyFragment
                                frag?.clearInput()
                            }
                        }
                    })
                    return false
                }
            })
        }
    }

    override fun onInstructions() {
        openH5WithParams(context, QrCodeUrls.getDirectionUrl(), "&payagreeId=qrcodectrip", false, false)
    }

    override fun onOffUse() {
        // The first handler (continue) only closes the more menu; the second (stop) sends the
        // default optType 1 request, whose callback closes the page on success.
        AlertUtils.showExcute(this, "", getString(ctrip.android.pay.light.R.string.pay_qrcode_stop_tip),
                getString(ctrip.android.pay.light.R.string.pay_qrcode_stop_continue),
                getString(ctrip.android.pay.light.R.string.pay_qrcode_stop_use), "TAG_QRCODE_STOP", false, false, false,
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        onCancel()
                    }
                }, object : CtripDialogHandleEvent {
            override fun callBack() {
                sendRequest()
            }
        })
    }

    override fun onRefreshQRCode() {
        qrCodePresenter?.generateQRCode(null, true, true)
    }

    override fun onCancel() {
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_MORE_MENU_DIALOG")
    }

    /**
     * Defaults describe the stop request: optType 1, no fragment manager, and
     * createOperateCallback. The fragment manager is passed only when isWithoutPWD is true.
     */
    private fun sendRequest(request: QRCodeRequestModel = QRCodeRequestModel().apply {
        optType = 1
        requestId = this@QRCodeFragment.requestId
    }, isWithoutPWD: Boolean = false, callback: PaySOTPCallback<UnionPayQRCodeOperateResponse> = createOperateCallback()) {
        UnionPayQRCodeService.instance.stopQRCode(request, QRCodeOperateResultModel(), callback,
                if (isWithoutPWD) activity?.supportFragmentManager else null)
    }

    /**
     * Success closes the whole page through consumeKeyBackEvent; failure shows the error text when
     * one exists and otherwise stays silent.
     */
    private fun createOperateCallback(): PaySOTPCallback<UnionPayQRCodeOperateResponse> {
        return object : PaySOTPCallback<UnionPayQRCodeOperateResponse> {
            override fun onSucceed(response: UnionPayQRCodeOperateResponse) {
                consumeKeyBackEvent()
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                error?.errorInfo?.let { CommonUtil.showToast(it) }
            }
        }
    }

    /**
     * Tracks password-free payment in the bit with value 2 of the pay status. Closing ORs the bit
     * in when isFlagUnset is true (status 1 becomes 3); opening masks it out when isFlagUnset is
     * false (3 becomes 1). Any other combination leaves the status unchanged and shows no toast,
     * but still reports success.
     */
    private fun createPaySetCallback(isClosePWD: Boolean, callback: (Boolean) -> Unit): PaySOTPCallback<UnionPayQRCodeOperateResponse> {
        return object : PaySOTPCallback<UnionPayQRCodeOperateResponse> {
            override fun onSucceed(response: UnionPayQRCodeOperateResponse) {
                when {
                    isClosePWD && QRCodeUtils.isFlagUnset(qrCodePresenter?.getPayStatus()) -> {
                        CommonUtil.showToast(getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount_success))
                        qrCodePresenter?.setStatus(qrCodePresenter?.getPayStatus()!! or 2)
                    }
                    !isClosePWD && !QRCodeUtils.isFlagUnset(qrCodePresenter?.getPayStatus()) -> {
                        CommonUtil.showToast(getString(ctrip.android.pay.light.R.string.pay_qrcode_open_pwd_payment_with_small_amount_success))
                        qrCodePresenter?.setStatus(qrCodePresenter?.getPayStatus()!! and 2.inv())
                    }
                }
                (context as? FragmentActivity)?.let {
                    // Removes the open-payment alert by tag on both close and open success.
                    CtripFragmentExchangeController.removeFragment(it.supportFragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
                }
                callback(true)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                // A null or blank errorInfo falls back to the network-unavailable text;
                // callback(false) lets the verify flow clear its input.
                if (!(error?.errorInfo ?: "").isBlank()) {
                    CommonUtil.showToast(error?.errorInfo)
                } else {
                    CommonUtil.showToast(getString(ctrip.android.pay.light.R.string.pay_foundation_network_unavailable))
                }
                callback(false)
            }
        }
    }

    override fun getQRPageView(): QRPageView? {
        return qrPageView
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle calls are forwarded under the presenter's own names: onResume to onStart,
        // onPause to onResume2, and onStop to onPause2.
        qrCodePresenter?.onStart()
        stateSaved = false
    }

    override fun onPause() {
        super.onPause()
        qrCodePresenter?.onResume2()
    }

    override fun onStop() {
        super.onStop()
        qrCodePresenter?.onPause2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        qrCodePresenter?.onDestroy2()
        // The static scan history is cleared only when no state save happened after the last
        // resume.
        if (!stateSaved) {
            QRCodeScanHistory.scanCodeHistory.clear()
        }
    }

    /**
     * Shared by the back key, the title back icon, finishAndRecycle and a successful stop; it
     * returns true so the back event counts as handled.
     */
    override fun consumeKeyBackEvent(): Boolean {
        QRCodeDataHolder.removeAllH5Activity()
        getHostActivity()?.finishCurrentActivity()
        QRCodeDataHolder.recycle()
        return true
    }

    override fun finishAndRecycle() {
        consumeKeyBackEvent()
    }

    override fun onCreateShortcut() {
        PayLogUtil.logAction("c_pay_qrcode_add_desktop", 0L, requestId, "")
        DesktopShortcut.addShortcut(getString(ctrip.android.pay.light.R.string.pay_shortcut_title), ctrip.android.pay.fastpay.R.drawable.pay_shortcut_unionpay)
        // The explanatory dialog appears only while the stored QRCODESHORTCUT_DIALOG_ISSHOW flag
        // is 0; the shortcut itself is added every time.
        if (QRCodeUtils.getInt2("QRCODESHORTCUT_DIALOG_ISSHOW", 0) == 0) {
            val view = ShortcutDialog(context!!, this@QRCodeFragment).rootView
            //提供特有的弹窗类型
            showCustomDialog(null, activity as CtripBaseActivity, view, "TAG_QRCODE_SHORTCUT_DIALOG", true, false)
        }
    }

    override fun goShortcutBack() {
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_SHORTCUT_DIALOG")
    }

    override fun seeShortcutDetail() {
        // The shortcut dialog is closed before the detail page opens in the H5 container.
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_SHORTCUT_DIALOG")
        CtripH5Manager.openUrl(activity, "https://pages.payments.example/Finance/201907/Shortcut/index.html?navBarStyle=white", "", true, true)
    }

    companion object {
    }
}
