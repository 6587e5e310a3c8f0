/*
 * Runtime-retained annotation that tags Int dialog button styles: MULTIPLE is 0 and NORMAL is 1.
 */
package ctrip.android.pay.foundation.viewmodel

@Retention(AnnotationRetention.RUNTIME)
annotation class DialogButtonStyle {
    companion object {
        const val MULTIPLE = 0
        const val NORMAL = 1
    }
}
