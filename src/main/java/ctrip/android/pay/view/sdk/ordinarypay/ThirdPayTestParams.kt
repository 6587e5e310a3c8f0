/*
 * Holds four shared mutable strings, each empty until assigned.
 */
package ctrip.android.pay.view.sdk.ordinarypay

object ThirdPayTestParams {
    var testParam1: String = ""

    var testParam2: String = ""

    var testParam3: String = ""

    var testParam4: String = ""

}
