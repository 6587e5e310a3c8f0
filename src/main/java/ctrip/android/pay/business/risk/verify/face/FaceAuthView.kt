/*
 * Receives face check results and supplies the Activity used to start the check.
 */
package ctrip.android.pay.business.risk.verify.face

import android.app.Activity

/**
 * 接收/定义刷脸结果的通用接口
 */
interface FaceAuthView {

     fun faceAuthSuccess(authToken: String)

     fun faceAuthFailedOrCancel(isCancel: Boolean)

     fun getActivity(): Activity?
}
