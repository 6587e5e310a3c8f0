/*
 * Points a Bundle's class loader and an Intent's extras class loader at the loader of a given
 * class, so Parcelable extras of that class can be unmarshalled; a null argument is skipped.
 */
package ctrip.android.pay.business.utils

import android.content.Intent
import android.os.Bundle

object ClassLoaderUtil {
    /**
     * 初始化intent加载器
     */
    fun <T> initIntentClassLoader(intent:Intent?,bundle: Bundle?, clazz: Class<T>) {
        bundle?.classLoader = clazz.classLoader
        intent?.setExtrasClassLoader(clazz.classLoader)
    }

    /**
     * 初始化加载器
     */
    fun <T> initBundleClassLoader(bundle: Bundle?, clazz: Class<T>) {
        bundle?.classLoader = clazz.classLoader
    }
}
