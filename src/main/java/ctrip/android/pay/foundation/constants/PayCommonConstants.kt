/*
 * Shared payment constants: keys and names, coupon and term change tags, the database file name,
 * negative failure codes, an animation duration, an Android platform value, and native, hybrid and
 * CRN caller values 1 to 3.
 */
package ctrip.android.pay.foundation.constants

class PayCommonConstants {
    companion object {
        const val ROOT_CODE = "pay_main"
        const val CLASS_NAME = "CLASS_NAME"
        const val CHANGE_COUPON = "COUPON"
        const val CHANGE_TERM = "TERM"
        const val DB_FILE_NAME = "ctrip_payment.db"


        const val pay_failed = -1

        const val pay_passwrod_lock = -2//支付密码锁定
        const val ANIMATION_DURATION = 300
        const val KEY_CALLER = "caller"
        const val PLATFORM_ANDROID = 2
        const val VALUE_CALLER_NATIVE = 1
        const val VALUE_CALLER_HYBRID = 2
        const val VALUE_CALLER_CRN = 3
    }
}
