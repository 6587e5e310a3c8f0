/*
 * Holds experiment switch values as nullable strings on a ViewModel; the first two fields carry
 * fastjson's JSONField annotation for JSON mapping.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model

import com.alibaba.fastjson.annotation.JSONField

import ctrip.business.ViewModel

class ABTestInfo : ViewModel() {
	@JSONField
	var specifyRecommend: String? = null
	
	@JSONField
	var specifyPolicyUI: String? = null

	var requirePolling : String? = null

	var loanPayStyle : String? = null

	var cardInstallmentShowWay : String? = null

	var plusSignShow : String? = null
}
