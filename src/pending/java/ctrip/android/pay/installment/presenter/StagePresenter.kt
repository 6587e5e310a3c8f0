/*
 * Forwards stage (gradient) data, listeners and a log-trace model to the takeSpendGridView inside
 * the fragment's takeSpendView, and reads the current selection back. Each call walks the nullable
 * view chain, so with any link missing the setters do nothing and the getters fall back to -1 or
 * null.
 */
package ctrip.android.pay.installment.presenter

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.view.commonview.TakeSpendRecyclerView
import ctrip.android.pay.view.commonview.TakeSpendView
import ctrip.android.pay.view.fragment.PayTypeFragment

class StagePresenter : CommonPresenter<PayTypeFragment>() {
    fun resetInstallment() {
        view?.takeSpendView?.resetInstallmentView()
    }

    /**
     * 设置梯度gridView的logTraceViewModel
     *
     * @param logTraceViewModel
     */
    fun setLogTraceViewModel(logTraceViewModel: LogTraceViewModel) {
        view?.takeSpendView?.takeSpendGridView?.setLogTraceViewModel(logTraceViewModel)
    }

    /**
     * 设置梯度选中的监听器
     *
     * @param listener
     */
    fun setOnStageSelectedListener(listener: TakeSpendRecyclerView.OnStageSelectedListener) {
        view?.takeSpendView?.takeSpendGridView?.setOnStageSelectedListener(listener)
    }

    /**
     * 设置监听器
     *
     * @param l
     */
    fun setOnRefreshListener(l: TakeSpendView.OnRefreshListener) {
        view?.takeSpendView?.setOnRefreshListener(l)
    }

    /**
     * 设置分期梯度的数据。
     *
     * @param cardStageTotalInfoList
     */
    fun setStageData(cardStageTotalInfoList: List<StageInfoWarpModel>?) {
        view?.takeSpendView?.takeSpendGridView?.setData(cardStageTotalInfoList)
    }

    /**
     * 获取梯度选中的position
     *
     * @return
     */
    fun getSelectedPosition(): Int {
        var pos: Int = -1
        // -1 is returned when the view, the takeSpendView or the grid is unavailable.
        pos = view?.takeSpendView?.takeSpendGridView?.getSelectedPosition() ?: -1
        return pos
    }

    /**
     * 获取梯度选中
     *
     * @return
     */
    fun getSelectedStage(): StageInfoWarpModel? {
        // Null when any link in the view chain is missing, as well as whatever the grid reports
        // for no selection.
        return view?.takeSpendView?.takeSpendGridView?.selectedItem
    }

    override fun isWeakReference(): Boolean {
        return false
    }
}
