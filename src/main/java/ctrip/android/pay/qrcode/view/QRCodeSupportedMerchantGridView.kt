/*
 * Shows a grid of merchant logo images loaded from URL strings, and hides itself when there are
 * none. setLogos replaces the contents of logoUrls and refreshes the inner adapter. The adapter
 * reads that same list on every call, so the list and the adapter share state. Each cell reuses
 * its inflated item view through a ViewHolder held in the view's tag. It asks the image loader to
 * fetch the URL, showing a default merchant icon while loading and on failure.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.image.ImageLoaderHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.component.WrapGridView
import ctrip.business.imageloader.DisplayImageOptions

class QRCodeSupportedMerchantGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WrapGridView(context, attrs, defStyle){
    var logoUrls : MutableList<String>? = mutableListOf()

    private var adapter : LogoAdapter? = LogoAdapter()
    init {
        setAdapter(adapter)
    }

    /**
     * Null or empty input leaves the list cleared and the grid GONE; otherwise the URLs are copied
     * in and the grid is shown. The notify call runs in both cases, so old cells are dropped.
     */
    fun setLogos(logos : List<String>?){
        logoUrls?.clear()
        if(!CommonUtil.isListEmpty(logos)){
            logoUrls?.addAll(logos!!)
            setVisibility(View.VISIBLE)
        }else{
            setVisibility(View.GONE)
        }
        adapter?.notifyDataSetChanged()
    }

    inner class LogoAdapter: BaseAdapter(){

        override fun getCount(): Int {
            return logoUrls?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return logoUrls?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A convertView without a tag is treated as new and inflated with no parent. It is then
         * tagged with its holder so later reuse skips the view lookup.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val holder : ViewHolder
            var convertView = convertView
            if (convertView != null && convertView.tag != null) {
                holder = convertView.tag as ViewHolder
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_open_supported_merchant_layout_item, null)
                holder = ViewHolder(convertView)
                convertView!!.tag = holder
            }

            val item = getItem(position) as String
            holder.getImageView()?.tag = item
            // Options are built for each cell from the loader's shared options, overriding only
            // the loading and failure images.
            val logoOption = DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.getInstance().options)
                .showImageOnLoading(R.drawable.pay_qrcode_merchant_default_icon)
                .showImageOnFail(R.drawable.pay_qrcode_merchant_default_icon)
                .build()
            ImageLoaderHelper.loadImage(item, holder.getImageView(), logoOption)
            return convertView
        }
        inner class ViewHolder constructor(view : View?){
            private var imageView : ImageView?= Views.findViewById(view, R.id.pay_qrcode_supported_merchant_logo)
            fun getImageView() : ImageView?{
                return imageView
            }
        }
    }
}
