/*
 * Opens wallet H5 pages in the app's H5 container with fixed query parameters. openH5WithParams is
 * the shared builder, and openBindCardListPage goes through it, while openSetPasswordPage and
 * openH5WithQueryList build their own URLs. Each function does nothing, or returns false, when the
 * context is null.
 */
package ctrip.android.pay.qrcode.helper

import android.content.Context

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.view.h5.CtripH5Manager
import ctrip.foundation.util.StringUtil

public fun openH5WithParams(
    context: Context?,
    url: String,
    params: String = "",
    withPaymchId: Boolean = false,
    backToLastPage: Boolean = true
): Boolean {
    return if (context != null && !url.isNullOrBlank()) {
        val builder = StringBuilder()
        // params is appended as is, so it must start with &: url X with params "&a=1" and the
        // defaults gives X?source=11&from=backtolastpage&isHideNavBar=YES&a=1.
        builder.append("?source=").append("11")
        if (backToLastPage) {
            builder.append("&from=backtolastpage")
        }
        if (withPaymchId) {
            builder.append("&paymchid=").append("9916")
        }
        builder.append("&isHideNavBar=YES")
        if (!params.isBlank()) {
            builder.append(params)
        }
        CtripH5Manager.openUrl(context, url + builder.toString(), "", true, false)
    } else {
        false
    }
}

public fun openSetPasswordPage(context: Context?, suffix: String? = "") {
    if (context != null) {
        var payUrl = ctrip.android.pay.business.h5.url.H5PayURL.getH5PayUrl(ctrip.android.pay.business.h5.url.H5PayURL.eH5PayURLType.H5PayURLType_QRCode_Set_Password.ordinal)
        payUrl += "?source=11&qrpsd=1&from=backtolastpage"
        // A non-empty suffix is appended after the fixed query.
        CtripH5Manager.goToH5Container(context, if (!StringUtil.emptyOrNull(suffix)) payUrl + suffix else payUrl, null)
    }
}

public fun openBindCardListPage(context: Context?): Boolean {
    return if (context != null) {
        openH5WithParams(context, ctrip.android.pay.qrcode.helper.QrCodeUrls.getBindCardListUrl(), "", true)
    } else {
        false
    }
}

fun openH5WithQueryList(
    context: Context?,
    url: String?,
    list: List<Pair<String, String>>? = null,
    withTitle: Boolean = true
) {
    context?.run {
        if (url.isNullOrBlank()) return
        val builder = StringBuilder(url)
        // The ? is added only for a non-empty list, and pairs are joined with & with none left
        // trailing: [(a,1),(b,2)] gives url?a=1&b=2.
        if (!CommonUtil.isListEmpty(list)) {
            builder.append("?")
        }
        list?.forEachIndexed { index, pair ->
            builder.append(pair.first).append("=").append(pair.second)
            if (index != list.size - 1) {
                builder.append("&")
            }
        }
        CtripH5Manager.openUrl(this, builder.toString(), "", true, withTitle)
    }
}
