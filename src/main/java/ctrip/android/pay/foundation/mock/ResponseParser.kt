/*
 * Parses the mock server's JSON reply into a response bean of the requested class. Text that fails
 * to parse is logged and, like a null bean class, leaves responseBean unassigned. Otherwise
 * parseBean edits the parsed object in place, and JsonBeanConverter maps what remains onto the
 * class, with the result cast to CtripBusinessBean.
 */
package ctrip.android.pay.foundation.mock

import ctrip.business.BusinessResponseEntity
import ctrip.business.CtripBusinessBean
import ctrip.foundation.util.LogUtil
import org.json.JSONObject

object ResponseParser {

    private val HEAD_KEY = "head"
    private val STATUS_KEY = "ResponseStatus"

    fun fillResponse(response: BusinessResponseEntity, responseString: String?, beanClass: Class<*>?) {

        val responseJSON = try {
            JSONObject(responseString)
        } catch (e: Exception) {
            LogUtil.d("Raw response String: " + responseString)
            LogUtil.d("JSONException", e)
            null
        }
        if (beanClass != null && responseJSON != null) {
            response.responseBean = parseBean(responseJSON, beanClass)
        }
    }

    private fun parseBean(json: JSONObject, beanClass: Class<*>): CtripBusinessBean {
        // strip the envelope fields before mapping the rest onto the bean
        json.remove(HEAD_KEY)
        json.remove(STATUS_KEY)
        return JsonBeanConverter.convert(json, beanClass) as CtripBusinessBean
    }
}
