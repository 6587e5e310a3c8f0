/*
 * Pairs a discount's server information with the brands it supports; that list may be null.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.business.ViewModel

data class DiscountViewModel(val discountSupportBrand: List<DiscountSupportBrand>?,val discountInformationModel: PDiscountInformationModel) :
    ViewModel() {

}
