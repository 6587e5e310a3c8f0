/*
 * Callback that receives the position and the wrapped stage info, which may be null, when a stage
 * is selected.
 */
package ctrip.android.pay.business.takespand.listener

import ctrip.android.pay.business.viewmodel.StageInfoWarpModel

interface OnStageSelectedListener {
    fun onStageSelected(position: Int, stageInfoWarpModel: StageInfoWarpModel?)
}
