/*
 * Maps an ID card type code to its display name through IDCardTypeManager's shared map.
 */
package ctrip.android.pay.business.auth.util

import ctrip.android.pay.business.manager.IDCardTypeManager

object IDCardUtil {
    fun getIDCardNameStr(idCardType: Int): String {
        val maps = IDCardTypeManager.getInstance().idCardChildModelMap
        val idCardChildModel =
            if (maps != null && maps.isNotEmpty()) maps[idCardType] else null
        // A null or empty map, or a type missing from the map, yields an empty string.
        return idCardChildModel?.idCardName ?: ""
    }
}
