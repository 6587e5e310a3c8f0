/*
 * Resolves strings, drawables, colors and dimensions from the application Resources reached
 * through CtripPayInit, and reads JSON strings with empty-string fallbacks. The top-level
 * functions hold the logic. The Int and JSONObject extensions and the PayResourcesUtil object only
 * forward to them, so a change here reaches every calling style.
 */
package ctrip.android.pay.foundation.util

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import ctrip.android.pay.foundation.init.CtripPayInit
import org.json.JSONObject

/**
 * An empty key, a missing key or a JSON null all give an empty string, since isNull is true for
 * both absent and null mappings.
 */
fun getStringFromJson(json: JSONObject, key: String): String {
    return if (TextUtils.isEmpty(key)) {
        ""
    } else if (json.isNull(key)) {
        ""
    } else {
        json.optString(key, "")
    }
}

fun getString(resId: Int): String {
    // A negative id returns an empty string without touching Resources.
    return if (resId >= 0) {
        CtripPayInit.getApplication().resources.getString(resId)
    } else {
        ""
    }
}


fun getString(resId: Int, formatArgs: Any?): String {
    return if (resId >= 0) {
        // formatArgs is passed as a single vararg element, so it fills only the first placeholder.
        CtripPayInit.getApplication().resources.getString(resId, formatArgs)
    } else {
        ""
    }
}

fun getDrawable(drawableId: Int): Drawable {
    // The overload that takes a theme is used from Lollipop up, with a null theme. getColor below
    // switches the same way at M.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CtripPayInit.getApplication().getResources().getDrawable(drawableId, null)
    } else {
        CtripPayInit.getApplication().getResources().getDrawable(drawableId)
    }
}

fun getColor(colorResId: Int): Int {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        CtripPayInit.getApplication().getResources().getColor(colorResId, null)
    } else {
        CtripPayInit.getApplication().getResources().getColor(colorResId)
    }
}

/**
 * For a dimension of 10.6 px, this rounds to 11, getDimensionPixelOffset truncates to 10, and
 * getDimension returns 10.6.
 */
fun getDimensionPixelSize(dimenId: Int): Int {
    return CtripPayInit.getApplication().getResources().getDimensionPixelSize(dimenId)
}

fun getDimensionPixelOffset(dimenId: Int): Int {
    return CtripPayInit.getApplication().getResources().getDimensionPixelOffset(dimenId)
}

fun getDimension(dimenId: Int): Float {
    return CtripPayInit.getApplication().getResources().getDimension(dimenId)
}

/** Callers that call these on the id or the JSON object (`R.color.x.getColor()`, `json.getStringFromJson(key)`). */
@JvmName("getStringFromJsonOf") fun JSONObject.getStringFromJson(key: String): String = getStringFromJson(this, key)
/**
 * JvmName gives these extensions distinct JVM names; otherwise Int.getString() would compile to
 * the same getString(int) signature as the function above.
 */
@JvmName("getStringOf") fun Int.getString(): String = getString(this)
@JvmName("getDrawableOf") fun Int.getDrawable(): Drawable = getDrawable(this)
@JvmName("getColorOf") fun Int.getColor(): Int = getColor(this)
@JvmName("getDimensionPixelSizeOf") fun Int.getDimensionPixelSize(): Int = getDimensionPixelSize(this)
@JvmName("getDimensionPixelOffsetOf") fun Int.getDimensionPixelOffset(): Int = getDimensionPixelOffset(this)
@JvmName("getDimensionOf") fun Int.getDimension(): Float = getDimension(this)

/** Callers that name the file as an object (`PayResourcesUtil.getString`, Java `PayResourcesUtil.INSTANCE`) reach the functions above. */
object PayResourcesUtil {
    // Fully qualified calls reach the top-level functions. An unqualified name here would resolve
    // to this object's own member and call itself.
    fun getStringFromJson(json: JSONObject, key: String) = ctrip.android.pay.foundation.util.getStringFromJson(json, key)
    fun getString(resId: Int) = ctrip.android.pay.foundation.util.getString(resId)
    fun getString(resId: Int, formatArgs: Any?) = ctrip.android.pay.foundation.util.getString(resId, formatArgs)
    fun getDrawable(drawableId: Int) = ctrip.android.pay.foundation.util.getDrawable(drawableId)
    fun getColor(colorResId: Int) = ctrip.android.pay.foundation.util.getColor(colorResId)
    fun getDimensionPixelSize(dimenId: Int) = ctrip.android.pay.foundation.util.getDimensionPixelSize(dimenId)
    fun getDimensionPixelOffset(dimenId: Int) = ctrip.android.pay.foundation.util.getDimensionPixelOffset(dimenId)
    fun getDimension(dimenId: Int) = ctrip.android.pay.foundation.util.getDimension(dimenId)
}
