/*
 * Client-side error codes that CtripPaySOTPClient puts into SOTPError or checks against.
 */
package ctrip.android.pay.foundation.server.sotp

enum class PaymentSOPTCode(val errorCode: Int) {
    COMMON_ERROR(3100000), //默认为网络不给力
    INVALID_TYPE_COST(3100001), //解析type有问题
    NOT_SELECTED(3100002), //挡板没选中
    EXCEPTION_ERROR(3100003); //发起SOTP请求捕获Exception

}
