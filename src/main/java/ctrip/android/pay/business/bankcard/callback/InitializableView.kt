/*
 * Single hook through which a view builds its contents.
 */
package ctrip.android.pay.business.bankcard.callback

interface InitializableView {
    fun initView()
}
