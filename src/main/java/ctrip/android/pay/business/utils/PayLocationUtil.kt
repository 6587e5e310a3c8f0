/*
 * Builds a one-element coordinate list from the cached location. With no cached coordinate, the
 * list still holds one entry whose fields this code leaves untouched.
 */
package ctrip.android.pay.business.utils

import ctrip.android.location.CTLocationUtil
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel

object PayLocationUtil {
    fun buildLocationInfo(): ArrayList<BasicCoordinateModel> {
        val temp = BasicCoordinateModel()
        val cacheCoordinate = CTLocationUtil.getCachedCoordinate()
        if (cacheCoordinate != null) {
            temp.latitude = "${cacheCoordinate.latitude}"
            temp.longitude = "${cacheCoordinate.longitude}"
        }
        return arrayListOf(temp)
    }
}
