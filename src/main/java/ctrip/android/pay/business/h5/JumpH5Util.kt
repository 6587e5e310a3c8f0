/*
 * Builds a URL by appending the given pairs as a key=value query to the base url, then opens it
 * through PayJumpUtil.openUrl, with the native bar hidden by default.
 */
package ctrip.android.pay.business.h5

import android.content.Context
import ctrip.android.basebusiness.utils.CommonUtil

object JumpH5Util {

    /**
     * 拼接参数后打开H5页面，参数以 key=value 形式追加到url后
     */
    fun jump2H5Page(
        context: Context?,
        url: String?,
        params: List<Pair<String, String?>>? = null,
        isHideNativeBar: Boolean = true
    ) {
        if (context == null || url == null || url.isBlank()) {
            return
        }
        val uriBuilder = StringBuilder(url)
        if (!CommonUtil.isListEmpty(params)) {
            uriBuilder.append("?")
        }
        val paramsCount = params?.size ?: 0
        params?.forEachIndexed { index, paramItem ->
            uriBuilder.append(paramItem.first)
            uriBuilder.append("=")
            uriBuilder.append(paramItem.second)
            // The & goes only between pairs. For url x and pairs (a,1) and (b,null), the result is
            // x?a=1&b=null, because a null value is appended as the text null.
            if (index != paramsCount - 1) {
                uriBuilder.append("&")
            }
        }
        PayJumpUtil.openUrl(context, uriBuilder.toString(), "", true, isHideNativeBar)
    }

}
