/*
 * Hosts the scan-pay web page by installing a ScanPayH5Fragment in place of the stock H5 fragment,
 * registered under the base fragment tag.
 */
package ctrip.android.pay.qrcode.scan.web

import android.os.Bundle

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.view.h5.view.H5Container
import ctrip.android.view.h5.view.H5Fragment

class ScanPayH5Container: H5Container() {
    override fun initFragment(bundle: Bundle?) {
        h5Fragment = ScanPayH5Fragment(bundle)
        CtripFragmentExchangeController.initFragment(supportFragmentManager, h5Fragment, H5Fragment.TAG);
    }
}
