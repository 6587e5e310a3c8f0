package ctrip.android.pay.business.verify

import ctrip.business.CtripBusinessBean

/**
 * 通用业务回调接口。
 */
interface BusinessCallback<T : CtripBusinessBean> {
    /**
     * 请求完成后的统一回调。
     *
     * @param responseBean 返回的业务数据。
     */
    fun onResult(responseBean: T)
}
