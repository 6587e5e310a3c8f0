/*
 * Maps an ID card type code to its display name using the map held by the IdCardCache singleton.
 */
@file:JvmName("IdCardNameUtil")

package ctrip.android.pay.business.auth.cache

import ctrip.android.pay.business.idcard.IdCardCache
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel

fun getIdCardName(idCardType: Int): String {
    var idCardChildModel: IDCardChildModel? = null
    val map = IdCardCache.getInstance().idCardMap
    if (null != map && map.size > 0) {
        idCardChildModel = map[idCardType]
    }
    // A null or empty map, or an unknown type, yields an empty string.
    return if (idCardChildModel != null) idCardChildModel.idCardName else ""
}
