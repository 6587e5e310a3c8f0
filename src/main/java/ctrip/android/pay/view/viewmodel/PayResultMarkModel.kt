/*
 * Records three flags about a payment attempt: whether a third-party pay request succeeded,
 * whether it was a card pay request, and whether the submit network request failed. All three
 * start false. Each accessor first looks up an object by the class key string and its index, 1 to
 * 6, and when one exists forwards the call to accessFunc instead of touching the field. Setters
 * pass the flag to accessFunc as byte 1 or 0.
 */
package ctrip.android.pay.view.viewmodel

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.business.ViewModel

class PayResultMarkModel : ViewModel() {
    //第三方支付请求是否成功
    private var mIsThirdPayRequestSuccess = false
    //是否为信用卡支付
    private var mIsCardPayRequest = false
    //提交请求网络请求是否失败
    private var submitNetworkIsFailed = false

    /**
     * Returns the stored flag only when no object was found for index 1.
     */
    fun getMIsThirdPayRequestSuccess(): Boolean {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 1)
        if (patchManager != null) {
            return patchManager.accessFunc(1, arrayOfNulls<Any>(0), this) as Boolean
        }
        return mIsThirdPayRequestSuccess
    }

    fun setMIsThirdPayRequestSuccess(value: Boolean) {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 2)
        if (patchManager != null) {
            patchManager.accessFunc(2, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        mIsThirdPayRequestSuccess = value
    }

    fun getMIsCardPayRequest(): Boolean {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 3)
        if (patchManager != null) {
            return patchManager.accessFunc(3, arrayOfNulls<Any>(0), this) as Boolean
        }
        return mIsCardPayRequest
    }

    fun setMIsCardPayRequest(value: Boolean) {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 4)
        if (patchManager != null) {
            patchManager.accessFunc(4, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        mIsCardPayRequest = value
    }

    fun getSubmitNetworkIsFailed(): Boolean {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 5)
        if (patchManager != null) {
            return patchManager.accessFunc(5, arrayOfNulls<Any>(0), this) as Boolean
        }
        return submitNetworkIsFailed
    }

    /**
     * The flag keeps whatever value was last stored; nothing in this class clears it, so callers
     * must set false again to reset it.
     */
    fun setSubmitNetworkIsFailed(value: Boolean) {
        val patchManager = ASMUtils.getInterface("21aa586d5a5ac07a051cd96eb3ca2eea", 6)
        if (patchManager != null) {
            patchManager.accessFunc(6, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        submitNetworkIsFailed = value
    }
}
