/*
 * Holds the four arguments unpacked by getFastPayEntryModel.
 */
package ctrip.android.pay.business.initpay

class FastPayEntryModel {
    var operateCode = 0
    var caller = 0
    var cacheBean: String? = null
    var callBack: IOnPayCallBack? = null
}
