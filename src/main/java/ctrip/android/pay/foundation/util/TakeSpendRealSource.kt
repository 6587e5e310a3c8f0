/*
 * Keeps one shared, mutable source string in a companion object, which resetRealSource clears only
 * when CtripPayInit.isSupportSMSVerifyWithTakeSpend returns true.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.pay.foundation.init.CtripPayInit

class TakeSpendRealSource {

    companion object {
        /**
         * 真正的来源
         */
        var realSource: String = ""

        fun resetRealSource() {
            if (CtripPayInit.isSupportSMSVerifyWithTakeSpend()) {
                realSource = ""
            }
        }
    }
}
