/*
 * ScanPayH5Container installs ScanPayH5Fragment, built from the bundle passed to initFragment, in
 * place of the default web fragment, unless ASMUtils supplies a handler for that call.
 */
package ctrip.android.pay.scan.web

import android.os.Bundle

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.view.h5.view.H5Container
import ctrip.android.view.h5.view.H5Fragment

internal class ScanPayH5Container : H5Container() {
    override fun initFragment(bundle: Bundle?) {
        if (ASMUtils.getInterface("3ef8a9a1191454a83ce460b08e23c5e5", 1) != null) {
            ASMUtils.getInterface("3ef8a9a1191454a83ce460b08e23c5e5", 1).accessFunc(1, arrayOf(bundle), this)
            return
        }
        // Stored in h5Fragment, then registered with supportFragmentManager under H5Fragment.TAG
        // through CtripFragmentExchangeController.
        h5Fragment = ScanPayH5Fragment(bundle)
        CtripFragmentExchangeController.initFragment(
            supportFragmentManager,
            h5Fragment,
            H5Fragment.TAG
        )
    }
}
