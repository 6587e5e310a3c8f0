/*
 * Contract for brand-specific fingerprint identification: it reports hardware availability and
 * enrolment, starts identification with an optional password fallback, reports through
 * FingerPass.FingerIdentifyListener, and supports cancelling.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context

interface IBrandFingerIdentify {

    val isFingerPassEnabled: Boolean

    val isFingerRegistered: Boolean

    fun isDuplicatedContext(context: Context?): Boolean

    fun identifyFinger(allowPassword: Boolean, hint: String?, isBackable: Boolean): Boolean

    fun setOnFinishListener(fingerIdentifyListener: FingerPass.FingerIdentifyListener)

    fun cancelIdentify(): Boolean

    fun setCallCancelOnStopDefalutValue()

    var isCallCancelOnStop: Boolean
}
