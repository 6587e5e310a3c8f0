/*
 * Shows one switch that turns a stored "abDebugOpen" flag in the pay preferences on or off.
 * onCreateView inflates the layout and reads the flag to set the switch's starting state. It then
 * attaches one shared listener, which writes every change back under the same key.
 */
package ctrip.android.pay.view.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PaySPUtil
import ctrip.base.component.CtripServiceFragment

class PayABTestFragment : CtripServiceFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When ASMUtils returns a handler for this method, the view from that handler is returned
        // and none of the code below runs.
        if (ASMUtils.getInterface("f9c2118f8327b8ac0fa551a1969c5f58", 1) != null) return ASMUtils.getInterface("f9c2118f8327b8ac0fa551a1969c5f58", 1).
                accessFunc(1, arrayOf(inflater, container, savedInstanceState), this) as View?

        val view: View = inflater.inflate(R.layout.pay_abtest_fragment, null)
        val bar: CtripSettingSwitchBar = view.findViewById(R.id.pay_abtest_switch)
        bar.apply {
            this.setOnCheckdChangeListener(DebugSwitchListener)
            // The result is compared with true, so any other result leaves the switch off.
            this.setSwitchChecked(PaySPUtil.getInfoInPaySP("abDebugOpen", false) == true)
        }
        return view
    }

    /**
     * This listener is a stateless singleton that holds no reference to a fragment, so one
     * instance serves every fragment view.
     */
    private object DebugSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // the patch dispatcher receives the flag as a byte
            if (ASMUtils.getInterface("ff3175d9c9f3f079660e303a2e0197dd", 1) != null) { ASMUtils.getInterface("ff3175d9c9f3f079660e303a2e0197dd", 1).accessFunc(1, arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this); return }

            // Each toggle is saved at once, and onCreateView reads the same key, so the switch
            // reopens in its last state.
            PaySPUtil.setInfoToPaySP("abDebugOpen", isChecked)
        }
    }
}
