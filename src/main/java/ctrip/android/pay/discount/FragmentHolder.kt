/*
 * Adapts one Fragment to FragmentProvider; getContentFragment returns that same fragment on every
 * call.
 */
package ctrip.android.pay.discount

import androidx.fragment.app.Fragment
import ctrip.android.pay.view.card.FragmentProvider

internal class FragmentHolder(private val fragment: Fragment) : FragmentProvider {

    override fun getContentFragment(): Fragment? {
        return fragment
    }
}
