/*
 * Removes a fragment in two passes. If a fragment exists under the target's tag, the back stack
 * entry of that name is popped along with everything above it. Then the fragment is removed with a
 * close transition and the transaction runs at once. Exceptions from either pass are swallowed, so
 * the method does not throw them.
 */
package ctrip.android.pay.business.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object PayCtripFragmentExchangeUtils {
    /**
     * 移除当前的homeFragment
     */
    fun removeHomeFragment(fragmentManager: FragmentManager?, targetFragment: Fragment) {
        if (fragmentManager == null) {
            return
        }
        val tag = targetFragment.tag
        try {
            // 先找一下是否存在该tag，存在则出栈
            if (fragmentManager.findFragmentByTag(tag) != null) {
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } catch (e: Exception) {
        }
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            transaction.remove(targetFragment)
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
            // The pending transactions have just run, so this lookup reflects the removal.
            // Anything still registered under the tag gets a second removal.
            val instabugFragment = fragmentManager.findFragmentByTag(tag)
            if (instabugFragment != null) {
                // 已提交的transaction不能再次提交，需要新建
                val removeTransaction = fragmentManager.beginTransaction()
                removeTransaction.remove(instabugFragment)
                removeTransaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        } catch (e: Exception) {
        }
    }
}
