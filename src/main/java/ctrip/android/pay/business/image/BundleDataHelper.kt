/*
 * Points a bundle's class loader at clazz's loader, and in the three-argument form the intent's
 * extras loader as well; a null intent or bundle is skipped.
 */
package ctrip.android.pay.business.image

import android.content.Intent
import android.os.Bundle

object BundleDataHelper {
    @JvmStatic
    fun <T> applyClassLoader(intent: Intent?, data: Bundle?, clazz: Class<T>) {
        data?.classLoader = clazz.classLoader
        intent?.setExtrasClassLoader(clazz.classLoader)
    }

    @JvmStatic
    fun <T> applyClassLoader(data: Bundle?, clazz: Class<T>) {
        data?.classLoader = clazz.classLoader
    }
}
