/*
 * Holds three nullable strings (order info, order summary and header title), each starting as an
 * empty string, behind getter and setter pairs. Every accessor first asks ASMUtils.getInterface
 * for an object under the class key string and the accessor's own index. When one is returned, the
 * call is handed to its accessFunc and the field is neither read nor written; otherwise the plain
 * field is used.
 */
package ctrip.android.pay.view.viewmodel

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.business.ViewModel

class CRNOrderSummaryModel : ViewModel() {
    /**
     * 订单信息
     */
    private var orderInfo: String? = ""

    /**
     * Order summary text; like the other two fields it may be set to null, and its getter then
     * returns null.
     */
    private var orderSummary: String? = ""

    /**
     * 头部标题
     */
    private var displayTitle: String? = ""

    /**
     * 订单信息
     */
    fun getOrderInfo(): String? {
        // The same index goes to getInterface and accessFunc; each accessor in this class has its
        // own index from 1 to 6.
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 1)
        if (patchManager != null) {
            return patchManager.accessFunc(1, arrayOfNulls<Any>(0), this) as String?
        }
        return orderInfo
    }

    /**
     * 订单信息
     */
    fun setOrderInfo(value: String?) {
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 2)
        if (patchManager != null) {
            patchManager.accessFunc(2, arrayOf<Any?>(value), this)
            return
        }
        // Only reached when no object was returned for index 2, so a forwarded call leaves the
        // field unchanged.
        orderInfo = value
    }

    fun getOrderSummary(): String? {
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 3)
        if (patchManager != null) {
            return patchManager.accessFunc(3, arrayOfNulls<Any>(0), this) as String?
        }
        return orderSummary
    }

    fun setOrderSummary(value: String?) {
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 4)
        if (patchManager != null) {
            patchManager.accessFunc(4, arrayOf<Any?>(value), this)
            return
        }
        orderSummary = value
    }

    /**
     * 头部标题
     */
    fun getDisplayTitle(): String? {
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 5)
        if (patchManager != null) {
            return patchManager.accessFunc(5, arrayOfNulls<Any>(0), this) as String?
        }
        return displayTitle
    }

    /**
     * 头部标题
     */
    fun setDisplayTitle(value: String?) {
        val patchManager = ASMUtils.getInterface("e4c414290738ab48a41d7415e208238d", 6)
        if (patchManager != null) {
            patchManager.accessFunc(6, arrayOf<Any?>(value), this)
            return
        }
        displayTitle = value
    }

}
