/*
 * Lists ID card types in a RecyclerView, showing a check icon on the row whose iDCardType matches
 * the current selection. Row taps are forwarded to the registered IPayIDTypeOnItemClickCallback
 * with the model and position, and setSelectCard changes the selection and redraws the list only
 * when the type actually differs.
 */
package ctrip.android.pay.business.bankcard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.IPayIDTypeOnItemClickCallback
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

class CertificationListAdapter(
        private val mIdCardChildModelList: List<IDCardChildModel?>?,
        private val mContext: Context?,
        private var mSelectCardModel: IDCardChildModel?
) : RecyclerView.Adapter<CertificationListAdapter.CertificationViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored meanwhile.
     */
    private var mItemClickListener: IPayIDTypeOnItemClickCallback? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CertificationViewHolder {
        return CertificationViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.pay_certification_select_item_layout, viewGroup, false))
    }

    override fun onBindViewHolder(certificationViewHolder: CertificationViewHolder, i: Int) {
        val idCardChildModel = mIdCardChildModelList?.get(i)
        certificationViewHolder.payTvCardName.text = idCardChildModel?.idCardName
        // Matches by type, not object identity: with selection type 1, a row of type 1 gets the
        // check and a row of type 2 does not; a null row and a null selection also match. The GONE
        // branch is needed because recycled holders may still show an earlier check.
        if (idCardChildModel?.iDCardType == mSelectCardModel?.iDCardType) {
            certificationViewHolder.paySvgChecked.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_0086f6))
            certificationViewHolder.paySvgChecked.setSvgSrc(R.raw.pay_idcard_select, mContext)
            certificationViewHolder.paySvgChecked.visibility = View.VISIBLE
        } else {
            certificationViewHolder.paySvgChecked.visibility = View.GONE
        }
        certificationViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null != mItemClickListener) {
                    // Reads the list again at tap time, using the position captured during
                    // binding.
                    mItemClickListener?.onItemClick(mIdCardChildModelList?.get(i), i)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mIdCardChildModelList?.size ?: 0
    }

    inner class CertificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var payTvCardName: TextView = itemView.findViewById<View>(R.id.pay_tv_idcard_name) as TextView
        var paySvgChecked: SVGImageView = itemView.findViewById<View>(R.id.pay_svg_idcard) as SVGImageView

    }

    fun setOnItemClickListener(itemClickListener: IPayIDTypeOnItemClickCallback?) {
        mItemClickListener = itemClickListener
    }

    fun setSelectCard(selectModel: IDCardChildModel?) {
        // Same type means no change, so the old model object is kept and no redraw happens.
        if (mSelectCardModel?.iDCardType != selectModel?.iDCardType) {
            mSelectCardModel = selectModel
            notifyDataSetChanged()
        }
    }
}
