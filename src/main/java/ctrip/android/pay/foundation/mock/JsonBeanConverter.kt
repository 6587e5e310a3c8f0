/*
 * Serializes the org.json object to text and parses that text with fastjson into beanClass; a null
 * class gives null without any parsing.
 */
package ctrip.android.pay.foundation.mock

import com.alibaba.fastjson.JSON
import org.json.JSONObject

/**
 * Turns a mock answer's JSON body into a bean of the given class.
 */
object JsonBeanConverter {
    fun convert(o: JSONObject, beanClass: Class<*>?): Any? {
        return if (beanClass == null) null else JSON.parseObject(o.toString(), beanClass)
    }
}
