/*
 * Shows a credit-assessment loading view. setBundleData stores the type, and buildView creates a
 * PayCombineLoading, applies that type and starts the spin, so the type must be set before
 * buildView.
 */
package ctrip.android.pay.business.dialog.combine

import android.os.Bundle
import android.widget.RelativeLayout

import ctrip.android.pay.business.dialog.content.DialogPresenter

class CombineLoadingProvider : DialogPresenter {
    private var combineLoadingView:PayCombineLoading? = null
    private var loadingType:Int = PayCombineLoading.alipayType

    override fun setBundleData(data: Bundle) {
        // A missing "type" key falls back to alipayType.
        loadingType = data.getInt("type",PayCombineLoading.alipayType)
    }

    override fun buildView(rootView: RelativeLayout) {
        val context = rootView.context
        combineLoadingView = PayCombineLoading(context)
        combineLoadingView?.let {
            rootView?.addView(it)
        }
        combineLoadingView?.setType(loadingType)
        startLoadingAnimation()
    }

    fun startLoadingAnimation(){
        // 开始进度条动画
        combineLoadingView?.startAnimationByType()
    }

    companion object CombineProviderCompanion{
        val viewKey :String = "CUSTOM_COMBINE_LOADING"
    }
}
