/*
 * Resolves the current user id, using the app-wide configured id when it is non-empty and
 * otherwise the locally set value.
 */
package ctrip.android.pay.foundation.init

import android.text.TextUtils
import ctrip.foundation.config.AppInfoConfig

object PayUser {
    private var userId : String = ""

    fun setUserId(uid : String){
        userId = uid
    }

    fun getUserId() : String {
        val cachedUID = AppInfoConfig.getUserId()
        return if (!TextUtils.isEmpty(cachedUID)) {
            cachedUID
        } else userId
    }


}
