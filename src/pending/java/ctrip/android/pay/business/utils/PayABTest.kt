/*
 * Holds the current A/B test assignments in the shared, mutable abTestInfo and answers whether a
 * given experiment is on its B variant. Until abTestInfo is set, every check reports false. When
 * PayDebugSwitch reports debug, initDebugABInfo fills it from PaySP values, defaulting each one to
 * "A" or false.
 */
package ctrip.android.pay.business.utils

import ctrip.android.pay.business.constant.PayDebugSwitch
import ctrip.android.pay.business.viewmodel.ABTestInfo
import ctrip.android.pay.foundation.util.PaySPUtil

object PayABTest {

    var abTestInfo:ABTestInfo?=null

    /**
     * ab测试是否B方案
     */
    fun isVersionB(abTest:String?):Boolean{
        // Matching is exact, so null, "b" and "A" all give false.
        return "B" == (abTest ?: "")
    }

    /**
     * 三方优惠挽回弹窗
     */
    fun isTripPointDialogVersionB():Boolean{
        return isVersionB(abTestInfo?.tripPointDialog)
    }

    /**
     * isFirstOfFnc 是否B方案
     */
    fun isFirstOfFncVersionB():Boolean{
        return isVersionB(abTestInfo?.isFirstOfFnc)
    }

    /**
     * payJeys 是否B方案
     */
    fun isPayJeysVersionB():Boolean{
        return isVersionB(abTestInfo?.payJeys)
    }
    /**
     * 初始化ab测试
     */
    fun initDebugABInfo(){
        if (PayDebugSwitch.instance.isDebug()){
            if (abTestInfo == null){
                abTestInfo = ABTestInfo()
            }

            // Stored values override any existing assignment, and only these six fields are
            // touched.
            abTestInfo?.topPageShow = PaySPUtil.getInfoInPaySP("TopPageShow", "A")?:"A"
            abTestInfo?.fullPageShow = PaySPUtil.getInfoInPaySP("FullPageShow", "A")?:"A"
            abTestInfo?.tripPointStyle = PaySPUtil.getInfoInPaySP("TripPointStyle", "A")?:"A"
            abTestInfo?.tripPointDialog = PaySPUtil.getInfoInPaySP("TripPointDialog", "A")?:"A"
            abTestInfo?.tripPAY = PaySPUtil.getInfoInPaySP("tripPay", false)?:false
            abTestInfo?.payJeys = PaySPUtil.getInfoInPaySP("PayJeys", "A")?:"A"
        }
    }
}
