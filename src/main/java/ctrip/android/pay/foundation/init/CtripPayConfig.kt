/*
 * Host-supplied hooks that receive updated config content and URL-load requests; both arguments
 * may be null.
 */
package ctrip.android.pay.foundation.init

interface CtripPayConfig {


    fun onConfigUpdate(configContent: String?)

    fun loadUrl(url: String?)
}
