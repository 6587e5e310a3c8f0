/*
 * Renders a padded row with a title, an optional clickable protocol line and a switch for turning
 * on finger authentication alongside the password. Each of the three constructors repeats the same
 * setup: layout params, padding, background, layout inflation, blue switch colour and link
 * handling on the protocol text. refreshView fills the title and protocol text, and a tap on the
 * protocol span opens the given URL. switch, isOpen and setSwitchListener pass straight through to
 * the CtripSettingSwitchBar.
 */
package ctrip.android.pay.business.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar
import ctrip.android.basebusiness.ui.switchview.CtripSimpleSwitch
import ctrip.android.pay.business.R
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class PayPasswordFingerSwitchView : ConstraintLayout {

    /**
     * bindView looks views up lazily by id, so these fields can be read only after the layout has
     * been inflated into this view.
     */
    private val titleView: TextView by bindView(R.id.pay_password_finger_title)

    private val protocalView: TextView by bindView(R.id.pay_password_finger_protocal)

    private val switchView: CtripSettingSwitchBar by bindView(R.id.pay_password_finger_switch)

    /**
     * Padding is 20dp left and right and 16dp top and bottom; any change to this setup has to be
     * repeated in the other two constructors.
     */
    constructor(context: Context) : super(context){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F),
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F)
        )
        setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_f6f8fa))
        // Inflation must come before the switchView and protocalView accesses below, because their
        // lazy lookups would find nothing in an empty layout.
        inflate(getContext(), R.layout.pay_password_finger_open_layout, this)

        switchView.setSwitchColor(CtripSimpleSwitch.SwitchColor.Blue)

        // LinkMovementMethod lets the clickable span built in showProtocol receive taps.
        protocalView.movementMethod = LinkMovementMethod.getInstance()
        protocalView.highlightColor = Color.TRANSPARENT   // 去除点击阴影

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F),
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F)
        )
        setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_f6f8fa))
        inflate(getContext(), R.layout.pay_password_finger_open_layout, this)

        switchView.setSwitchColor(CtripSimpleSwitch.SwitchColor.Blue)

        protocalView.movementMethod = LinkMovementMethod.getInstance()
        protocalView.highlightColor = Color.TRANSPARENT   // 去除点击阴影
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F),
            DeviceUtil.getPixelFromDip(20F),
            DeviceUtil.getPixelFromDip(16F)
        )
        setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_f6f8fa))
        inflate(getContext(), R.layout.pay_password_finger_open_layout, this)

        switchView.setSwitchColor(CtripSimpleSwitch.SwitchColor.Blue)

        protocalView.movementMethod = LinkMovementMethod.getInstance()
        protocalView.highlightColor = Color.TRANSPARENT   // 去除点击阴影
    }

    /**
     * A blank or null protocol hides the protocol line; otherwise the protocol name is placed into
     * the string resource and only that name is made clickable.
     */
    private fun showProtocol(protocal: String?, url: String?) {
        titleView.text = PayResourcesUtil.getString(R.string.pay_password_finger_title_tip)
        if (protocal.isNullOrBlank()) {
            protocalView.visibility = View.GONE
            return
        }
        protocalView.visibility = View.VISIBLE
        PayResourcesUtil.getString(R.string.pay_password_finger_open_protocal,protocal).let{
            // If the formatted text does not contain the protocol name, the method returns with
            // the line already visible and its previous text unchanged.
            val startPos = it.indexOf(protocal)
            if (startPos < 0) return
            // The span runs from the match to its end; a protocol 6 characters long found at index
            // 4 covers indices 4 to 10 in pay_color_0086f6.
            protocalView.text = CharsHelper.SpanBuilder(it)
                .clickableSpanFrom(
                    startPos,
                    startPos + protocal.length,
                    color = PayResourcesUtil.getColor(R.color.pay_color_0086f6),
                    clickListener = View.OnClickListener {
                        // When the context is not an Activity, the cast passes null to openUrl.
                        PayJumpUtil.openUrl(context as? Activity,url,"",true,true)
                    })
                .build()
        }
    }

    /**
     * showProtocol overwrites the title with the fixed tip string, so that string is what the
     * title ends up showing.
     */
    fun refreshView(protocaText: String?, protocalUrl: String?) {
        titleView.text = protocalUrl
        showProtocol(protocaText, protocalUrl)
    }

    fun setSwitchListener(listener: CompoundButton.OnCheckedChangeListener?){
        switchView.setOnCheckdChangeListener(listener)
    }

    /**
     * Skips setSwitchChecked when the switch already matches the requested state.
     */
    fun switch(open:Boolean){
        if (switchView.isSwitchChecked == open) return
        switchView.setSwitchChecked(open)
    }

    fun isOpen():Boolean{
        return switchView.isSwitchChecked
    }


}
