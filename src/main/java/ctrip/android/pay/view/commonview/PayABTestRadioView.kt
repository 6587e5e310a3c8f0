/*
 * Shows a titled group of four radio options, A to D, and stores the chosen letter in the pay
 * preferences under a key read from XML attributes. The constructor inflates the layout, reads
 * attributes and finds the views, then restores the saved letter before attaching the change
 * listener. Because the listener comes last, restoring does not write the value back.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PaySPUtil

class PayABTestRadioView : LinearLayout {

    private var radioGroup: RadioGroup? = null

    private var optionA: RadioButton? = null

    private var optionB: RadioButton? = null

    private var optionC: RadioButton? = null
    private var optionD: RadioButton? = null

    private var storeKey: String? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.pay_abtest_view, this as ViewGroup)

        initFromAttributes(attrs)
        restoreSelection()
    }

    private fun initFromAttributes(attrs: AttributeSet?) {
        // When ASMUtils returns a handler for this key and index, the call goes to its accessFunc
        // and the local body is skipped. Every method below uses the same guard.
        if (ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 1) != null) {
            ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 1).accessFunc(1, arrayOf(attrs), this)
            return
        }
        val ta = context.obtainStyledAttributes(attrs, ctrip.android.pay.R.styleable.PayABTestRadioView)
        // attribute 0 is the title text, attribute 1 the preference key
        val titleText = ta.getString(0)
        // storeKey stays null if the attribute is unset, and it is passed to PaySPUtil unchanged
        // for both reads and writes.
        storeKey = ta.getString(1)
        ta.recycle()

        val tvTitle = findViewById<TextView>(R.id.pay_ab_title)
        tvTitle?.text = titleText

        // These fields stay nullable because findViewById returns null for an id missing from the
        // layout.
        radioGroup = findViewById(R.id.pay_ab_root)
        optionA = findViewById(R.id.pay_a)
        optionB = findViewById(R.id.pay_b)
        optionC = findViewById(R.id.pay_c)
        optionD = findViewById(R.id.pay_d)
    }

    private fun restoreSelection() {
        if (ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 2) != null) {
            ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 2).accessFunc(2, arrayOf<Any>(), this)
            return
        }
        // With nothing saved, getStoreValue yields "A", so option A is checked. Any other unknown
        // value leaves every option unchecked.
        val storeValue = getStoreValue()
        when (storeValue) {
            "A" -> optionA?.isChecked = true
            "B" -> optionB?.isChecked = true
            "C" -> optionC?.isChecked = true
            "D" -> optionD?.isChecked = true
            else -> {}
        }

        radioGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (ASMUtils.getInterface("26d70dc51687c309b0e570adefbbf137", 1) != null) {
                    ASMUtils.getInterface("26d70dc51687c309b0e570adefbbf137", 1).accessFunc(1, arrayOf<Any?>(group, checkedId), this)
                    return
                }
                // This mirrors the restore mapping above. Any other id, such as -1 after the group
                // is cleared, saves nothing.
                when (checkedId) {
                    R.id.pay_a -> saveSelection("A")
                    R.id.pay_b -> saveSelection("B")
                    R.id.pay_c -> saveSelection("C")
                    R.id.pay_d -> saveSelection("D")
                    else -> {}
                }
            }
        })
    }

    private fun saveSelection(value: String) {
        if (ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 3) != null) {
            ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 3).accessFunc(3, arrayOf<Any>(value), this)
            return
        }
        PaySPUtil.setInfoToPaySP(storeKey, value)
    }

    private fun getStoreValue(): String {
        if (ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 4) != null) {
            return ASMUtils.getInterface("c0297ea875b4a4542150a1d845d1c5a6", 4).accessFunc(4, arrayOf<Any>(), this) as String
        }
        // "A" is both the PaySPUtil default and the fallback for a null result, so this path never
        // returns null.
        return PaySPUtil.getInfoInPaySP(storeKey, "A") ?: "A"
    }
}
