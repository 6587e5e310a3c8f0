/*
 * Carries trip-point deduction state for a payment: an open flag, the deduction info and a tag
 * model, with a clone that copies infoModel as its own object.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.server.model.CreditDeductionInfomationModel
import ctrip.android.pay.foundation.server.model.TagShowModel
import ctrip.business.ViewModel

class PayTripPointInfoModel : ViewModel() {
    var tripPointOpen = false
    @JvmField
    var infoModel: CreditDeductionInfomationModel? = null

    var tagShowModel: TagShowModel? = null
    
    /**
     * infoModel is cloned on its own so the copy does not share it with the original, while
     * tagShowModel gets no new instance here.
     */
    override fun clone(): PayTripPointInfoModel {
        var model: PayTripPointInfoModel? = null
        try {
            model = super.clone() as PayTripPointInfoModel
            if (infoModel != null){
                model.infoModel = infoModel!!.clone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If super.clone throws, model stays null and this line throws NullPointerException.
        return model!!
    }
}
