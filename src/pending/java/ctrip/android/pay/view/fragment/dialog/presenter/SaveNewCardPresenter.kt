/*
 * Drives the save-card prompt. setBundleData takes the result binder and the serialized view
 * model, buildView creates the prompt view and wires its buttons, and confirming sends the save
 * request. Outcomes go back through the binder as one-way transactions: code 0 after a successful
 * save and -1 when the user skips.
 */
package ctrip.android.pay.view.fragment.dialog.presenter

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.widget.RelativeLayout

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.server.service.SaveUsedCardResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.sender.card.CardSaveSender
import ctrip.android.pay.view.commonview.SaveNewCardView
import ctrip.android.pay.view.utils.ArgumentUtil
import ctrip.android.pay.view.viewmodel.SaveNewCardViewModel
import ctrip.business.comm.SOTPClient

class SaveNewCardPresenter : ICustomDialogPresenter {

    /** 是否保存卡片弹框*/
    var successView: SaveNewCardView? = null

    var callback: IBinder? = null
    var mViewModel: SaveNewCardViewModel? = null

    override fun buildView(rootView: RelativeLayout) {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        initSaveNewCardView(rootView)
        rootView.addView(successView, layoutParams)
    }

    override fun setBundleData(data: Bundle) {
        callback = data.getBinder("callback")
        ArgumentUtil.prepareBundle(data, SaveNewCardViewModel::class.java)
        mViewModel = data.getSerializable("saveNewCardViewModel") as SaveNewCardViewModel?
    }

    override fun startPresent() {
        CardSaveSender.sendSaveCard(mViewModel, object : PaySOTPCallback<SaveUsedCardResponse> {
            override fun onSucceed(response: SaveUsedCardResponse) {
                successView?.endLoading()
                // Flag 1 makes the call one-way, so the caller does not wait for the receiving
                // side.
                callback?.transact(0, Parcel.obtain(), null, 1)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                successView?.endLoading()
                // A failure sends no result through the binder; only the toast tells the user.
                CommonUtil.showToast("网络不给力")
            }
        })
    }

    /**
     * Must run after setBundleData, because the view contents and every log call read mViewModel.
     * ShowDiscountResultPresenter also calls it directly to embed this view.
     */
    fun initSaveNewCardView(rootView: RelativeLayout) {
        successView = SaveNewCardView(rootView.context)
        PayLogTraceUtil.logPage(mViewModel?.logTraceViewModel, "pay_show_savecard")
        mViewModel?.let { successView?.setSaveNewCardView(it) }
        successView?.setOkBtnClickListener(View.OnClickListener {
            //保存信用卡信息
            PayLogTraceUtil.logCode(mViewModel?.logTraceViewModel, "c_paysavecard_success")
            // The loading state stays shown until one of the request callbacks ends it.
            successView?.startLoading()
            startPresent()
        })
        successView?.setCancelBtnClickListener(View.OnClickListener {
            PayLogTraceUtil.logCode(mViewModel?.logTraceViewModel, "c_pay_savecard_skip")
            callback?.transact(-1, Parcel.obtain(), null, 1)
        })
    }

}
