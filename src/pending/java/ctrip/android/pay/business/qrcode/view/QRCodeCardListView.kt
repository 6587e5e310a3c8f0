/*
 * A panel that lists QR payment cards in a RecyclerView and closes its dialog fragment when back
 * is pressed. The init block inflates the layout before the bound views are used. It then sizes
 * the panel and attaches an adapter built on payTypeList. setCardsData appends to that same list
 * and notifies the adapter. hasBackground chooses between a 320dp grey panel and a full-height
 * white one.
 */
package ctrip.android.pay.business.qrcode.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.qrcode.adapter.QRCodeCardListAdapter
import ctrip.android.pay.business.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

/**
 * QRCode银行列表弹框页面
 */
class QRCodeCardListView(context: Context, bankIconUrl: String, clickListener: QRCardItemClickListener, hasBackground: Boolean = true) : RelativeLayout(context) {

    /**
     * Bound by id and resolved on first access, so the views are valid only after the inflate in
     * init.
     */
    val bankListView: RecyclerView by bindView(R.id.pay_qrcode_card_list_view)
    val backBtn: View by bindView(R.id.pay_qrcode_card_list_back_btn)
    var payTypeList = ArrayList<QRCardInfoModel>()
    var adapter = QRCodeCardListAdapter(payTypeList, bankIconUrl, clickListener)

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_qrcode_card_list_layout, this)
        // 320dp converted to pixels is the default height; without a background the panel fills
        // its parent instead.
        var height = DeviceUtil.getPixelFromDip(320f)
        if (!hasBackground) {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        // These are FrameLayout params, so the bottom gravity takes effect only when the parent is
        // a FrameLayout.
        layoutParams.gravity = Gravity.CENTER or Gravity.BOTTOM
        setLayoutParams(layoutParams)
        bankListView.adapter = adapter
        bankListView.layoutManager = LinearLayoutManager(context)
        if (hasBackground) {
            setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_f6f6f8))
        } else {
            setBackgroundColor(PayResourcesUtil.getColor(R.color.white))
        }
        // Casts context to FragmentActivity, so the view must be created with one. Back removes
        // the fragment tagged TAG_QRCODE_BANK_LIST_DIALOG.
        backBtn.setOnClickListener { CtripFragmentExchangeController.removeFragment((context as FragmentActivity).getSupportFragmentManager(), "TAG_QRCODE_BANK_LIST_DIALOG") }
    }

    /**
     * Appends rather than replaces, so a second call adds to the cards already shown.
     */
    fun setCardsData(list: List<QRCardInfoModel>) {
        payTypeList.addAll(list)
        adapter.notifyDataSetChanged()
    }

}
