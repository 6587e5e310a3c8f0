/*
 * A bottom-anchored panel that lists QR payment cards in a vertical RecyclerView through
 * QRCardListAdapter, which gets the card list, the bank icon URL and the selection callback.
 * needShowBack decides the panel size: a fixed 320dp height on a grey background, or the full
 * parent height with no background set. The back button closes the fragment tagged
 * TAG_QRCODE_BANK_LIST_DIALOG. setCardsData fills the list after construction.
 */
package ctrip.android.pay.view.commonview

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
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.view.adapter.QRCardListAdapter
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class QRCodeCardListView(
    context: Context,
    bankIconUrl: String,
    clickListener: CardSelectionCallback,
    needShowBack: Boolean = true
) : RelativeLayout(context) {

    val bankListView by bindView<RecyclerView>(R.id.pay_qrcode_card_list_view)
    val backBtn by bindView<View>(R.id.pay_qrcode_card_list_back_btn)
    var payTypeList = ArrayList<QRCardInfoModel>()
    var adapter: QRCardListAdapter

    init {
        // The adapter is given payTypeList here, and setCardsData later adds to that same list.
        adapter = QRCardListAdapter(payTypeList, bankIconUrl, clickListener)
        LayoutInflater.from(context).inflate(R.layout.pay_qrcode_card_list_layout, this)
        val listHeight = if (needShowBack) {
            DeviceUtil.getPixelFromDip(320f)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // FrameLayout params mean the view expects a FrameLayout parent, where it sits at the
        // bottom, centred horizontally.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        this.layoutParams = layoutParams
        bankListView.adapter = adapter
        bankListView.layoutManager = LinearLayoutManager(context)
        if (needShowBack) {
            setBackgroundColor(getColor(ctrip.android.pay.fastpay.R.color.pay_color_f6f6f8))
        }
        backBtn.setOnClickListener {
            // The context must be a FragmentActivity, otherwise this cast throws when the button
            // is clicked.
            CtripFragmentExchangeController.removeFragment((context as FragmentActivity).supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG")
        }
    }

    fun setCardsData(list: List<QRCardInfoModel>) {
        // This appends to the list, so cards from an earlier call stay and a repeated call adds
        // them again.
        payTypeList.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
