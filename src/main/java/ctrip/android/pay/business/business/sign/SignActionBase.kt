/*
 * Base for signing actions: it holds the callback that subclasses notify and the H5 listener,
 * which recycle clears.
 */
package ctrip.android.pay.business.business.sign

import ctrip.android.view.h5.plugin.H5BusinessJob

abstract class SignActionBase(protected val aid: SignResultCallback) : WithholdingAction {

    var resultListener: H5BusinessJob.BusinessResultListener? = null

    open fun recycle() { resultListener = null }
}
