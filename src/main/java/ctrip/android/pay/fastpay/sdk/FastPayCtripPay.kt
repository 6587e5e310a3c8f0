/*
 * Builds a fast-pay ICtripPay: a FastPayTransaction is built from the entry model and passed to
 * the CtripPayImpl constructor.
 */
package ctrip.android.pay.fastpay.sdk

import ctrip.android.pay.business.initpay.CtripPayImpl
import ctrip.android.pay.business.initpay.FastPayEntryModel
import ctrip.android.pay.business.initpay.ICtripPay
import ctrip.android.pay.business.initpay.ICtripPayTransaction
import ctrip.android.pay.foundation.exception.CtripPayException

class FastPayCtripPay(mCtripPayTransaction: ICtripPayTransaction) : CtripPayImpl(mCtripPayTransaction) {

    companion object {
        /**
         * A CtripPayException raised while the transaction is built reaches the caller of
         * createPay.
         */
        @Throws(CtripPayException::class)
        fun createPay(fastPayEntryModel: FastPayEntryModel): ICtripPay {
            return FastPayCtripPay(FastPayTransaction(fastPayEntryModel))
        }
    }
}
