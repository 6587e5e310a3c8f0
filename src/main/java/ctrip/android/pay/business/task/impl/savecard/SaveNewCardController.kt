/*
 * Runs the dialog that asks whether to keep a just-used card for later payments, reporting the
 * choice to the caller through a binder. setBundleData reads the binder and the view model, and
 * buildView then builds the card view and wires its two buttons. Confirm starts the spinner and
 * sends the save request, and a successful reply stops it and sends code 0. A failed reply shows a
 * toast and sends nothing, while cancel sends -1 without any request.
 */
package ctrip.android.pay.business.task.impl.savecard

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.dialog.content.DialogPresenter
import ctrip.android.pay.business.image.BundleDataHelper
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.foundation.server.service.SaveUsedCardResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 弹窗   是否保存常用卡
 */
class SaveNewCardController : DialogPresenter {


    /**
     * Results go back as binder transaction codes (0 saved, -1 skipped) with an empty parcel and
     * FLAG_ONEWAY, so the dialog never blocks waiting on the receiver; if no binder was supplied,
     * no result is sent.
     */
    var callback: IBinder? = null
        private set
    var saveNewCardViewModel: SaveNewCardViewModel? = null
        private set
    var saveNewCardView: SaveNewCardView? = null
        private set

    override fun buildView(rootView: RelativeLayout) {
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        // Must come first because showCardView creates saveNewCardView, which is null until then.
        showCardView(rootView)
        rootView.addView(saveNewCardView, layoutParams)
    }

    override fun setBundleData(data: Bundle) {
        callback = data.getBinder("callback")
        // Runs before getSerializable so the bundle is prepared before the view model is read out
        // of it.
        BundleDataHelper.applyClassLoader(data, SaveNewCardViewModel::class.java)
        // A missing key gives null, in which case the card fields are left unfilled and the save
        // request is sent with a null model.
        saveNewCardViewModel = data.getSerializable("saveNewCardViewModel") as SaveNewCardViewModel?
    }

    fun submitSaveCard() {
        PayBusinessSOTPClient.saveNewCard(saveNewCardViewModel, object : PaySOTPCallback<CtripBusinessBean> {
            override fun onSucceed(bean: CtripBusinessBean) {
                // The response is not inspected, so any successful reply counts as saved; a bean
                // of another type would throw ClassCastException here.
                handleSaveSuccess(bean as SaveUsedCardResponse)
                return
            }

            fun handleSaveSuccess(response: SaveUsedCardResponse) {
                saveNewCardView?.endLoading()
                callback?.transact(0, Parcel.obtain(), null, IBinder.FLAG_ONEWAY)
                return
            }

            // No callback is sent on failure, so the dialog stays open with its buttons re-enabled
            // and the user can retry or skip.
            override fun onFailed(error: SOTPClient.SOTPError?) {
                saveNewCardView?.endLoading()
                CommonUtil.showToast("网络不给力")
                return
            }
        })
    }


    fun showCardView(rootView: RelativeLayout) {
        saveNewCardView = SaveNewCardView(rootView.context)
        PayLogTraceUtil.logPage(saveNewCardViewModel?.logTraceViewModel, "pay_show_savecard")
        saveNewCardViewModel?.let {
            saveNewCardView?.setSaveNewCardView(it)
        }

        saveNewCardView?.setOkBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PayLogUtil.payLogAction("c_paysavecard_success", saveNewCardViewModel?.logTraceViewModel)
                // Loading starts before the request so both buttons are disabled until onSucceed
                // or onFailed calls endLoading, preventing duplicate submissions.
                saveNewCardView?.startLoading()
                submitSaveCard()
            }
        })
        saveNewCardView?.setCancelBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PayLogUtil.payLogAction("c_pay_savecard_skip", saveNewCardViewModel?.logTraceViewModel)
                // Skipping sends -1 immediately and makes no network call.
                callback?.transact(-1, Parcel.obtain(), null, IBinder.FLAG_ONEWAY)
            }
        })
    }

}
