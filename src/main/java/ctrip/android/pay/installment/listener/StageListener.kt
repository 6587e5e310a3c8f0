package ctrip.android.pay.installment.listener

import ctrip.android.pay.business.viewmodel.StageInfoWarpModel

/**
 * 分期选项点击回调。
 */
interface StageListener {
    /**
     * 当用户点击某个分期选项时触发。
     *
     * @param position 在列表中的位置
     * @param model 该位置对应的分期数据模型
     */
	 fun onStageSelected(position: Int, model: StageInfoWarpModel)
}
