/*
 * Gives scan presenters one shared result handler slot, which only attachView can set.
 */
package ctrip.android.pay.qrcode.scan.presenter

import ctrip.android.pay.qrcode.scan.view.FragmentResultHandler

/**
 * presenter基类
 */
abstract class BaseScanPresenter<PresentData, ResultData, ErrorData> {

    /**
     * Stays null until attachView runs, and subclasses call it with ?., so until then results and
     * errors are dropped.
     */
    protected var view: FragmentResultHandler<ResultData, ErrorData>? = null
        private set

    fun attachView(view: FragmentResultHandler<ResultData, ErrorData>) {
        this.view = view
    }
}
