/*
 * Passes each incoming transaction's code and data Parcel to the callback, then lets the base
 * Binder handle the call and supply its return value.
 */
package ctrip.android.pay.foundation.binder

import android.os.Binder
import android.os.Parcel
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback

class CallBackBinder(val mCallBack: ResultCallback<Parcel, Void?>) : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        mCallBack.onResult(Result(code, data))
        return super.onTransact(code, data, reply, flags)
    }
}
