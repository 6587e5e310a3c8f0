/*
 * Carries a callback outcome as a status code with an optional message and payload. Each
 * constructor sets only the fields it takes and leaves the others null.
 */
package ctrip.android.pay.foundation.callback

import ctrip.business.ViewModel

class Result<Data> : ViewModel {
    @JvmField var code: Int = 0
    @JvmField var message: String? = null
    @JvmField var data: Data? = null

    constructor(code: Int, message: String?, data: Data?) : super() {
        this.code = code
        this.message = message
        this.data = data
    }

    constructor(code: Int, data: Data?) : super() {
        this.code = code
        this.data = data
    }

    constructor(code: Int) : super() {
        this.code = code
    }

    constructor(code: Int, message: String?) : super() {
        this.code = code
        this.message = message
    }

    /**
     * Values for the code field: success is 0, cancel is 1, and failures are negative, with -2 set
     * apart for a failure that carries a message.
     */
    companion object {

        const val RESULT_SUCCESS = 0
        const val RESULT_FAILURE = -1
        const val RESULT_FAILURE_WITH_MESSAGE = -2
        const val RESULT_CANCEL = 1
    }

}
