/*
 * Lays out a vertical, centred panel with a title TextView on top and a container of clickable
 * rows below it. The constructor builds the title and container once. initContainerItems then
 * replaces all rows with views inflated from ListItem data, and setTitleText changes the title.
 * Each row keeps its item id as its view tag, so a shared click listener can tell the rows apart.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.pay.fastpay.R
import ctrip.business.util.DeviceInfoUtil

/**
 * 居中列表
 */
open class PayCenterListDialog : LinearLayout{

    companion object{

    }

    var mTopView: TextView? = null
    var mContainer: LinearLayout? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        initViews()
    }

    private fun initViews() {
        this.setBackground(ContextCompat.getDrawable(context,R.drawable.pay_centerlist_bg))
        mTopView = TextView(context)
        // getDimensionPixelSize already returns pixels, so setting the size in raw pixel units
        // keeps it from being scaled a second time.
        mTopView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.pay_font_size_36).toFloat())
        mTopView!!.setTextColor(ContextCompat.getColor(context,R.color.pay_color_222222))

        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = DeviceInfoUtil.getPixelFromDip(25f)
        params.bottomMargin = DeviceInfoUtil.getPixelFromDip(25f)
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(20f)
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(20f)
        mTopView!!.layoutParams = params

        this.addView(mTopView)

        mContainer = LinearLayout(context)
        mContainer!!.orientation = LinearLayout.VERTICAL
        this.addView(mContainer)
    }

    fun initContainerItems(items: List<ListItem>?) {
        // Existing rows are removed first, so each call replaces the whole list; a null list
        // leaves the container empty.
        mContainer?.removeAllViews()
        items?.forEach {
            mContainer?.addView(buildItemView(it))
        }
    }

    private fun buildItemView(item: ListItem): View {
        // Inflating with a null parent means the item layout's own root layout params are not
        // applied when the view is added to the container.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_layout_centerlist_item, null)
        val mainText = view.findViewById(R.id.pay_centerlist_item_main) as TextView
        val subText = view.findViewById(R.id.pay_centerlist_item_secondary) as TextView
        // Rows with bold false get fake-bold main text and the normal selector; rows with bold
        // true keep regular text and get the bottom-row selector.
        if(!item.bold){
            val paint = mainText.paint
            paint.isFakeBoldText = true
            view.setBackgroundResource(R.drawable.pay_centerlist_item_selector)
        }else{
            view.setBackgroundResource(R.drawable.pay_centerlist_item_bottom_selector)
        }

        view.setTag(item.itemId)
        // Null or empty text hides the matching TextView rather than leaving an empty line.
        if(item.text.isNullOrEmpty()) {
            mainText.visibility = View.GONE
        } else {
            mainText.text = item.text
        }
        if(item.subText.isNullOrEmpty()) {
            subText.visibility = View.GONE
        } else {
            subText.text = item.subText
        }
        view.setOnClickListener(item.clickListener)

        return view
    }

    fun setTitleText(title: String) {
        mTopView?.text = title
    }

    class ListItem {
        var itemId: Int? = null
        var text: String? = null
        var subText: String? = null
        var clickListener: View.OnClickListener? = null
        var bold  = false
    }
}
