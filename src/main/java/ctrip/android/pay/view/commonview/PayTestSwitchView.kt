/*
 * Builds a one-row debug toggle from XML attributes: a title and a key read from the
 * PayTestSwitchView styleable. The constructors inflate the row layout first and bind the
 * attributes second, so the title TextView and the CtripSettingSwitchBar exist when they are
 * looked up. The switch starts from the boolean stored under the key in PaySPUtil, and each toggle
 * writes the new state back under that same key.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PaySPUtil

class PayTestSwitchView : LinearLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        bindAttributes(attrs)
    }

    /**
     * Index 0 of the styled attributes is read as the title and index 1 as the key. If either is
     * null or blank the method returns early, which leaves the inflated row with its layout
     * defaults and no listener, so toggling it changes nothing stored.
     */
    private fun bindAttributes(attrs: AttributeSet?) {
        // When ASMUtils returns a handler for this method, the call and its arguments go to
        // accessFunc and the body below is skipped; the same pattern recurs through these files.
        if (ASMUtils.getInterface("6daaeb8b823cf891456f948ebf702dcf", 1) != null) {
            ASMUtils.getInterface("6daaeb8b823cf891456f948ebf702dcf", 1).accessFunc(1, arrayOf<Any?>(attrs), this)
            return
        }
        val styledAttributes = context?.obtainStyledAttributes(attrs, R.styleable.PayTestSwitchView)
        val title = styledAttributes?.getString(0)
        val key = styledAttributes?.getString(1)
        styledAttributes?.recycle()
        if (title.isNullOrBlank() || key.isNullOrBlank()) return
        findViewById<TextView>(ctrip.android.pay.business.R.id.pay_test_switch_title)?.text = title
        findViewById<CtripSettingSwitchBar>(ctrip.android.pay.business.R.id.pay_test_switch)?.apply {
            setOnCheckdChangeListener(CheckedChangeListener(key))
            // A stored null falls back to false, so a key that was never set shows the switch off.
            setSwitchChecked(PaySPUtil.getInfoInPaySP(key, false) ?: false)
        }
    }

    /**
     * Must run before bindAttributes, since it inflates the layout that holds the title and the
     * switch into this view. It also makes the row horizontal, vertically centered, full width and
     * as tall as the dimen_45dp resource.
     */
    fun initView() {
        if (ASMUtils.getInterface("6daaeb8b823cf891456f948ebf702dcf", 2) != null) {
            ASMUtils.getInterface("6daaeb8b823cf891456f948ebf702dcf", 2).accessFunc(2, arrayOf<Any?>(), this)
            return
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PayResourcesUtil.getDimensionPixelSize(ctrip.android.pay.business.R.dimen.dimen_45dp))
        inflate(context, ctrip.android.pay.business.R.layout.pay_test_switch_view, this)
    }

    /**
     * Keeps the key that it persists under, and one instance is created for each view whose
     * attributes bind successfully.
     */
    private class CheckedChangeListener(val key: String): CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            // The Boolean is passed to accessFunc as a byte: 1 for checked and 0 for unchecked.
            if (ASMUtils.getInterface("8a42a8024c1e1a96ab8f227d58af695d", 1) != null) {
                ASMUtils.getInterface("8a42a8024c1e1a96ab8f227d58af695d", 1)
                        .accessFunc(1, arrayOf<Any?>(button, (if (isChecked) 1 else 0).toByte()), this)
                return
            }
            // Stores exactly the new checked state: checking writes true and unchecking writes
            // false.
            if (isChecked) PaySPUtil.setInfoToPaySP(key, true)
            else PaySPUtil.setInfoToPaySP(key, false)
        }

    }
}
