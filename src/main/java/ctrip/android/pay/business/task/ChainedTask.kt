/*
 * Runs linked tasks. execute stores the callback and, unless shouldSkip claims the step, moves on
 * at once. A task that claims it must later call runNextOrComplete or runNextOrFail. The same
 * callback is passed down, so whichever task ends the chain reports Result(0) or Result(-1) to the
 * first caller.
 */
package ctrip.android.pay.business.task

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback

/**
 * 组合链式任务，当前任务完成后继续执行下一个任务
 * @className ChainedTask
 */
abstract class ChainedTask(private val activity: FragmentActivity?, private val bundle : Bundle?, private val contextModel: PayPageCache?) {
    private var callback: ResultCallback<Void, Void>? = null
    private var nextTask: ChainedTask? = null
    // 上下文句柄
    protected fun getActivity() = activity
    protected fun getContextModel() = contextModel
    /**
     * 返回 true 时由当前任务自行处理，否则直接继续任务链
     */
    protected abstract fun shouldSkip(): Boolean
    /**
     * 外挂下一个任务
     */
    fun setNextTask(nextTask: ChainedTask): ChainedTask {
        // Returning this allows chained calls, but each call replaces the single next task instead
        // of appending to the chain.
        this.nextTask = nextTask
        return this
    }
    /**
     * 执行下一个任务，没有下一个任务时以成功结束
     */
    protected fun runNextOrComplete() {
        if (nextTask == null) {
            callback?.let {
                it.onResult(Result(0))
            }
        } else {
            nextTask?.execute(callback!!)
        }
    }
    /**
     * 判定当前任务能否继续，不能继续时以失败结束
     */
    protected fun runNextOrFail() {
        // Unlike runNextOrComplete, this ends with failure when no next task remains, and also
        // when isBlocked is true even though a next task exists.
        if (isBlocked() || nextTask == null) {
            callback?.let {
                it.onResult(Result(-1))
            }
        } else {
            nextTask?.execute(callback!!)
        }
    }
    protected abstract fun isBlocked(): Boolean
    open fun execute(callBack: ResultCallback<Void, Void>) {
        this.callback = callBack
        if (!shouldSkip()) {
            runNextOrComplete()
        }
    }
}
