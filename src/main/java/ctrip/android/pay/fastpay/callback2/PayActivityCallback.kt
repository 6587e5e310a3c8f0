/*
 * Gives pay views their host activity, which may be null, and delivers string messages.
 */
package ctrip.android.pay.fastpay.callback2

import androidx.fragment.app.FragmentActivity

/**
 * pay view 回调
 */
interface PayActivityCallback {

    fun getActivity(): FragmentActivity?

    /**
     * 接收消息
     */
    fun onMessage(message: String)

}
