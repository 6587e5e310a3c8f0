/*
 * Adds a modify link to the right end of the editable info bar used for the cardholder name. The
 * link TextView is created only the first time setModifyText is called with true. After that it is
 * only switched between VISIBLE and GONE. The constructor's call with false does nothing, because
 * no link exists yet. A click listener must be set after the link has been created, since
 * setModifyTextClickListener does nothing while mModifyTv is null.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.light.R
import ctrip.business.util.DeviceInfoUtil

/**
 * 此类用于编辑持卡人姓名用
 * 新增可修改的view
 *
 */
class CardHolderView : PayEditableInfoBar {

	/**
	 * Null until setModifyText(true, ...) first runs. The show, hide and listener methods use safe
	 * calls, so they do nothing before then.
	 */
	protected var mModifyTv: TextView? = null

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setModifyText(false, R.string.pay_cardholder_update)
	}

	private fun createModifyTextView(textId : Int): TextView{
		var tv = TextView(context)
		setTextAndAppearance(tv ,textId,
				ctrip.android.pay.fastpay.R.style.pay_text_13_0086F6
		)
		tv.id =
			ctrip.android.pay.fastpay.R.id.pay_cardholder_view_id
		return tv
	}

	fun setTextAndAppearance(textView: TextView, textResId: Int, style: Int){
		textView.text = resources.getString(textResId)
		textView.setTextAppearance(context,style)
	}

	fun setModifyText(isHasText: Boolean, textResId : Int){
		if(isHasText){
			// textResId only takes effect when the link is first created. Later calls with a
			// different id keep the existing text.
			if(mModifyTv == null){
				mModifyTv = createModifyTextView(textResId)
				// Right-aligned, vertically centered and as tall as the bar, with a 5dp right
				// margin.
				val modifyParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
				modifyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
				modifyParams.addRule(RelativeLayout.CENTER_VERTICAL)
				modifyParams.rightMargin = DeviceInfoUtil.getPixelFromDip(5f)
				mModifyTv?.gravity = Gravity.CENTER_VERTICAL
				addView(mModifyTv, modifyParams)
			}
			showModifyText()
		}else{
			hideModifyText()
		}
	}

	fun hideModifyText(){
		mModifyTv?.visibility = View.GONE
	}



	fun showModifyText(){
		mModifyTv?.visibility = View.VISIBLE
	}

	fun setModifyTextClickListener(onClickListener: View.OnClickListener){
		mModifyTv?.setOnClickListener(onClickListener)
	}
}
