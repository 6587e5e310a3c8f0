/*
 * Shows a list of payment cards for choosing a pay way and reports the choice back to whatever
 * opened it. Its PayWaysInfo input arrives through the arguments in onCreate and is handed to a
 * PayWaysPresenter, which also supplies the list title, item click listener and card rows used to
 * build the view. As a ScanPayView attached to that presenter, it takes a result, which is passed
 * to the opener's callback before the back stack is popped, or an error, which is shown as a
 * toast.
 */
package ctrip.android.pay.scan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.qrcode.view.QRCodeCardListView
import ctrip.android.pay.scan.presenter.PayWaysPresenter
import ctrip.android.pay.scan.viewmodel.MessageData
import ctrip.android.pay.scan.viewmodel.PayWaysInfo
import ctrip.android.pay.scan.viewmodel.PaywayWithCouponsInfo

class ScanPaywaysFragment : TypeFragmentManager.BaseTypeFragment<PayWaysInfo, PaywayWithCouponsInfo>(),
    ScanPayView<PaywayWithCouponsInfo, MessageData> {
    /**
     * Created together with the fragment, so it exists before onCreate attaches the view and the
     * data.
     */
    private val paywaysPresenter = PayWaysPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 1) != null) {
            ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 1)
                .accessFunc(1, arrayOf<Any?>(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)
        // Both the view and the data are set here, before onCreateView asks the presenter for the
        // title, listener and cards. When initData returns null, the presenter gets no pay-way
        // info, but the list view is still built.
        paywaysPresenter.attachView(this)
        initData()?.let { paywaysPresenter.setPayWaysInfo(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 2) != null) {
            return ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 2)
                .accessFunc(2, arrayOf<Any?>(inflater, container, savedInstanceState), this) as View?
        }
        // Needs an attached context; the list's title, click listener and rows all come from the
        // presenter.
        return QRCodeCardListView(context!!, paywaysPresenter.getCardListTitle(), paywaysPresenter.getCardItemClickListener(), false).apply {
            setCardsData(paywaysPresenter.getCardsData())
        }
    }

    override fun handleResult(result: PaywayWithCouponsInfo) {
        if (ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 3) != null) {
            ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 3)
                .accessFunc(3, arrayOf<Any?>(result), this)
            return
        }
        // The callback is the one set by attachArguments. If none was set, the result is dropped,
        // but the activity's back stack is still popped.
        mViewDataCallBacker?.onResult(result)
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun handleError(error: MessageData) {
        if (ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 4) != null) {
            ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 4)
                .accessFunc(4, arrayOf<Any?>(error), this)
            return
        }
        // Errors only show a toast; the list stays open and nothing is sent to the callback.
        CommonUtil.showToast(error.errorMessage)
    }

    override fun getContextActivity(): FragmentActivity? {
        if (ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 5) != null) {
            return ASMUtils.getInterface("9c499bb41f847bbb53b70167bfb7ab1c", 5)
                .accessFunc(5, arrayOf<Any?>(), this) as FragmentActivity?
        }
        // Null while the fragment is not attached to an activity.
        return activity
    }

}
