/*
 * Card selection page opened from the payment detail page. onCreate attaches this fragment to a
 * PaywayPresenter as its view and gives it the request data. onCreateView builds a card list whose
 * icons, cards and selection listener all come from that presenter. The presenter reports back
 * through the FragmentResultHandler methods. A result goes to the caller's callback and closes the
 * page, while an error only shows a toast.
 */
package ctrip.android.pay.qrcode.scan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.qrcode.scan.presenter.PaywayPresenter
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.PayWaysInfo
import ctrip.android.pay.qrcode.scan.viewmodel.PaywayWithCouponsInfo
import ctrip.android.pay.view.commonview.QRCodeCardListView

class ScanPaywaysFragment : TypeFragmentManager.BaseTypeFragment<PayWaysInfo, PaywayWithCouponsInfo>(),
    FragmentResultHandler<PaywayWithCouponsInfo, MessageData?> {
    private val presenter = PaywayPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the data is set, so the presenter can already reach this view while it
        // processes the data.
        presenter.attachView(this)
        initData()?.let { presenter.setPayWaysInfo(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needs the presenter's data from onCreate, since the cards and icon address are read here
        // once.
        val listView = QRCodeCardListView(context!!, presenter.bankIconUrl(), presenter.createCardSelectListener(), false)
        listView.setCardsData(presenter.getCards())
        return listView
    }

    override fun handleResult(result: PaywayWithCouponsInfo) {
        mViewDataCallBacker?.onResult(result)
        // Pops the activity's fragment back stack after delivering the result, returning to the
        // page that opened it.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun handleError(error: MessageData?) {
        // Shows the error message as a toast and leaves the page open so another card can be
        // chosen.
        CommonUtil.showToast(error?.errorMessage)
    }

    override val contextActivity: FragmentActivity?
        get() = activity
}
