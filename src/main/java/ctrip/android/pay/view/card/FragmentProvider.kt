/*
 * Exposes the content Fragment, which may be null, to callers.
 */
package ctrip.android.pay.view.card

import androidx.fragment.app.Fragment

/**
 * 提供Fragment
 */
interface FragmentProvider {
    fun getContentFragment(): Fragment?
}
