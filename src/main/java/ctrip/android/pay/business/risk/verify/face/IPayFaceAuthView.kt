/*
 * Callbacks through which face verification gets its Activity and reports its outcome.
 */
package ctrip.android.pay.business.risk.verify.face

import android.app.Activity

interface IPayFaceAuthView {

    fun getActivity(): Activity?

    fun faceAuthSuccess(authToken: String)

    fun faceAuthFailedOrCancel(isCancel : Boolean)

}
