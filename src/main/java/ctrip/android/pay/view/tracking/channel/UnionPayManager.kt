/*
 * Wraps the UnionPay UPPayAssistEx SDK behind one shared UnionPayApi object that detects the
 * device's SE wallet and launches payments. initUnionPay starts a background thread with its own
 * Looper and asks the SDK for SE pay info. The SDK callback stores the returned SE name and type
 * and then quits that Looper. Later calls read that state: getPayChannelName and the
 * is...PayActive checks use seName, and startPay passes seType to startSEPay. The query is
 * asynchronous, so calls made before the callback runs see empty values.
 */
package ctrip.android.pay.view.tracking.channel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper

import com.unionpay.UPPayAssistEx
import com.unionpay.UPQuerySEPayInfoCallback

import ctrip.android.pay.business.verify.fingeridentify.isHuaWeiDevice
import ctrip.android.pay.business.verify.fingeridentify.isSamSungDevice
import ctrip.android.pay.business.verify.fingeridentify.isXiaoMiDevice
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class UnionPayManager {
    companion object {
        /**
         * Created once with the companion, and getInstance returns this same object, so every
         * caller shares the SE values stored by initUnionPay.
         */
        private val instance = UnionPayImpl()

        fun getInstance(): UnionPayApi {
            return instance
        }
    }

    /**
     * Callers see only these methods, not the setters or the stored SE values of the
     * implementation.
     */
    interface UnionPayApi {
        fun initUnionPay(context: Context)

        fun getPayChannelName(context: Context): String

        fun startPay(isTPay: Boolean, activity: Activity, tn: String)

        fun isWalletInstalled(context: Context): Boolean

        fun isSamsungPayActive(): Boolean

        fun isMiPayActive(): Boolean

        fun isHuaweiPayActive(): Boolean

        fun isSamsungDevice(): Boolean

        fun resetCallback()
    }

    private class UnionPayImpl: UnionPayApi {
        companion object {
            /**
             * Callback that only logs. It is the field's starting value, and resetCallback puts it
             * back in place of the callback built by queryPayInfo, which drops the field's
             * reference to that callback and its captured Looper.
             */
            private val defaultCallback = object : UPQuerySEPayInfoCallback {
                override fun onResult(SEName: String, seType: String, cardnum: Int, reserved: Bundle?) {
                    PayLogUtil.payLogDevTrace("o_pay_unionpay_callback_canceled_success")
                }

                override fun onError(s: String?, seType: String?, err: String?, errDesc: String?) {
                    PayLogUtil.payLogDevTrace("o_pay_unionpay_callback_canceled_error")
                }

            }
        }

        /**
         * Wallet name from the last query result that reported at least one card. It is empty
         * until then, and an error clears it.
         */
        private var seName: String = ""
        /**
         * SE type from the same result. startPay passes it to startSEPay when isTPay is false.
         */
        private var seType: String = ""
        private var payInfoCallback: UPQuerySEPayInfoCallback = defaultCallback

        fun setSeName(seName: String) {
            this.seName = seName
        }

        fun setSeType(seType: String) {
            this.seType = seType
        }

        /**
         * Queries the SE pay info on a background thread that runs its own Looper.
         */
        override fun initUnionPay(context: Context) {
            Thread(Runnable {
                kotlin.runCatching {
                    // prepare must run before queryPayInfo so that Looper.myLooper() there returns
                    // this thread's looper. loop() then blocks the thread until a callback or a
                    // caught exception calls quit().
                    Looper.prepare()
                    queryPayInfo(context)
                    Looper.loop()
                }.onFailure {
                    PayLogUtil.logExceptionWithDevTrace(it, "o_pay_unionpay_looper_error")
                }
            }).start()
        }

        /**
         * Must run on a thread that has called Looper.prepare(). It captures that looper so that a
         * result, an error or a thrown exception each quits it and lets the thread from
         * initUnionPay finish.
         */
        private fun queryPayInfo(context: Context) {
            val looper = Looper.myLooper()
            kotlin.runCatching {
                // The callback is kept in payInfoCallback, and resetCallback later replaces it
                // with defaultCallback.
                payInfoCallback =
                    object : UPQuerySEPayInfoCallback {
                        override fun onResult(SEName: String, seType: String, cardnum: Int, reserved: Bundle?) {
                            looper?.quit()
                            PayLogUtil.payLogDevTrace("o_pay_unionpay_getpayinfo_result", "seType" + seType)
                            // Only a positive card count records the wallet. With cardnum 0, the
                            // earlier seName and seType stay as they were, whereas onError clears
                            // them.
                            if (cardnum > 0) {
                                setSeName(SEName)
                                setSeType(seType)
                            } else {
                                PayLogUtil.payLogDevTrace("o_pay_unionpay_getpayinfo_result_no_card")
                            }
                        }

                        override fun onError(s: String?, seType: String?, errorCode: String?, errorDesc: String?) {
                            setSeName("")
                            setSeType("")
                            looper?.quit()
                            PayLogUtil.logDevTrace(
                                "o_pay_unionpay_getpayinfo_result_on_error",
                                mapOf("errorCode" to errorCode, "errorDesc" to errorDesc)
                            )
                        }
                    }

                // The return value of getSEPayInfo is only logged, prefixed with response_. The SE
                // values arrive later through the callback.
                PayLogUtil.payLogDevTrace(
                    "o_pay_unionpay_getpayinfo_result_response",
                    "response_" + UPPayAssistEx.getSEPayInfo(context, payInfoCallback)
                )
            }.onFailure{
                // An exception clears both values as onError does. Calling quit() here, before
                // loop() has started, makes the later loop() return at once instead of blocking
                // the thread.
                seName = ""
                seType = ""
                looper?.quit()
                it.printStackTrace()
                PayLogUtil.logExceptionWithDevTrace(it, "o_pay_unionpay_getpayinfo_result_on_Exception")
            }
        }

        /**
         * Builds a display label from wallet presence and the stored SE name. For example, wallet
         * installed with seName "Mi Pay" gives "SE UnionPay,Mi Pay". Wallet installed on a device
         * matching no check, with seName empty, gives "SE UnionPay,". No wallet and no match gives
         * an empty string.
         */
        override fun getPayChannelName(context: Context): String {
            var channelName: String = ""
            if (UPPayAssistEx.checkWalletInstalled(context)) {
                channelName = "${channelName}SE UnionPay,"
                PayLogUtil.payLogDevTrace("o_pay_unionpay_Installed")
            }
            // A non-empty seName takes precedence over the device checks. Those checks run in
            // Huawei, XiaoMi, SamSung order and append at most one name.
            channelName = if (!StringUtil.emptyOrNull(seName)) {
                channelName + seName
            } else if(isHuaWeiDevice()) {
                channelName + "Huawei Pay"
            } else if (isXiaoMiDevice()) {
                channelName + "Mi Pay"
            } else if (isSamSungDevice()) {
                channelName + "Samsung Pay"
            } else channelName

            return channelName
        }

        override fun isWalletInstalled(context: Context): Boolean {
            return UPPayAssistEx.checkWalletInstalled(context)
        }

        /**
         * Case-sensitive exact match against the stored seName. This check and the two below are
         * false until a query result with a card has been recorded.
         */
        override fun isSamsungPayActive() = "Samsung Pay".equals(seName, false)

        override fun isMiPayActive() = "Mi Pay".equals(seName, false)

        override fun isHuaweiPayActive() = "Huawei Pay".equals(seName, false)

        override fun isSamsungDevice() = isSamSungDevice()

        /**
         * Only the callback field changes. seName and seType are kept.
         */
        override fun resetCallback() {
            payInfoCallback = defaultCallback
        }

        override fun startPay(isTPay: Boolean, activity: Activity, tn: String) {
            kotlin.runCatching {
                // When isTPay is true, the payment goes through the installed UnionPay wallet via
                // startPay, and only a log entry is written if the wallet is missing. When it is
                // false, startSEPay runs with the stored seType, which stays empty unless a query
                // recorded a card. A thrown exception is logged, not rethrown.
                if (isTPay) {
                    if (UPPayAssistEx.checkWalletInstalled(activity)) {
                        PayLogUtil.payLogDevTrace(
                            "o_pay_unionpay_start_pay",
                            "response" + UPPayAssistEx.startPay(activity, null, null, tn, "00")
                        )
                    } else {
                        PayLogUtil.payLogDevTrace("o_pay_unionpay_union_pay_uninstalled")
                    }
                } else {
                    PayLogUtil.payLogDevTrace(
                        "o_pay_unionpay_start_sepay",
                        "response" + UPPayAssistEx.startSEPay(activity, null, null, tn, "00", seType)
                    )
                }
            }.onFailure {
                PayLogUtil.logExceptionWithDevTrace(it, "o_pay_unionpay_start_error")
            }
        }

    }
}
