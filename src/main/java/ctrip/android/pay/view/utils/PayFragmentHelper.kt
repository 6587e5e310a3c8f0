/*
 * Shows payment fragments and checks numeric passwords. Each show method first attaches the
 * optional CacheBean to the fragment's arguments, then adds or replaces the fragment in a
 * transaction. The add and replace methods use the pay enter and exit animations, while
 * addServiceFragment adds with none. isWeakPassword is independent of the fragment code.
 */
package ctrip.android.pay.view.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.R
import ctrip.base.component.CtripBaseFragment
import ctrip.base.component.CtripServiceFragment

object PayFragmentHelper {
    @JvmStatic
    fun addFragment(fragmentManager: FragmentManager, fragment: CtripBaseFragment, container: Int = android.R.id.content, bean: CacheBean? = null, tag: String? = fragment.tagName) {
        // The bean is attached before the transaction so the fragment can read it from its
        // arguments once it is created.
        attachCacheBean(fragment, bean)
        CtripFragmentExchangeController.addFragment(
            fragmentManager, fragment, container, tag,
            R.anim.pay_fragment_in,
            R.anim.pay_fragment_out,
            R.anim.pay_fragment_close_in,
            R.anim.pay_fragment_close_out)
    }

    /**
     * The next half-screen page goes over the current one in the half-screen container.
     */
    @JvmStatic
    fun addNextFragment(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, container: Int, bean: CacheBean?) {
        addFragment(fragmentManager, fragment, container, bean, fragment.tagName)
    }

    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, fragment: PayBaseHalfScreenFragment, container: Int, bean: CacheBean?) {
        attachCacheBean(fragment, bean)
        fragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.pay_fragment_in,
                    R.anim.pay_fragment_out, R.anim.pay_fragment_close_in, R.anim.pay_fragment_close_out)
            replace(container, fragment, fragment.tagName)
            // commitAllowingStateLoss does not throw if the host state has already been saved, but
            // the change can be lost if the activity is then restored.
            commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun addServiceFragment(fragmentManager: FragmentManager, trargetFragment: CtripServiceFragment, bean: CacheBean?) {
        attachCacheBean(trargetFragment, bean)
        fragmentManager.beginTransaction().run {
            add(android.R.id.content, trargetFragment, trargetFragment.tagName)
            commitAllowingStateLoss()
        }
    }

    private fun attachCacheBean(fragment: Fragment, bean: CacheBean?) {
        // A null bean leaves existing arguments untouched.
        bean ?: return
        val bundle = Bundle()
        val model = CtripPageExchangeModel().apply{
            viewData = bean
        }
        // The bean is stored, wrapped in CtripPageExchangeModel, under the key
        // "CtripBaseExchangeModel". Existing arguments are merged rather than replaced, so other
        // keys survive, though an earlier value under the same key is overwritten.
        bundle.putParcelable("CtripBaseExchangeModel", model)
        if (fragment.arguments == null) {
            fragment.arguments = bundle
        } else {
            fragment.arguments?.putAll(bundle)
        }
    }

    @JvmStatic
    fun isWeakPassword(password: String): Boolean {
        // toInt throws NumberFormatException for input that is not an integer.
        val pwd = password.toInt()
        // Returns false as soon as any pattern matches, otherwise true. Traced examples: 222222 is
        // divisible by 111111, 123456 minus 12345 gives 111111, 123123 has equal halves, and
        // 456357 has halves differing by 99, so each returns false.
        var checkWeak = pwd % 111111 != 0
        if (checkWeak) {
            checkWeak = ((pwd - 12345) % 111111) != 0 && ((pwd + 12345) % 111111) != 0
        }
        if (checkWeak) {
            checkWeak = (pwd / 1000) != (pwd % 1000)
        }
        if (checkWeak) {
            checkWeak = (((pwd / 1000) - (pwd % 1000)) % 99) != 0
        }
        return checkWeak
    }
}
