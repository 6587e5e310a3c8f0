/*
 * Makes any two filters of the same class equal, by comparing canonical class names.
 */
package ctrip.android.pay.foundation.text

import android.text.InputFilter

abstract class InputFilterBase : InputFilter {
    override fun equals(other: Any?): Boolean {
        return if (other == null) false else javaClass.canonicalName == other.javaClass.canonicalName
    }
}
