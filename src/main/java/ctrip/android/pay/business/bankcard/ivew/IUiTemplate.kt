/*
 * Declares three setup hooks: one for the presenter, one for data from an optional saved Bundle,
 * and one for the view.
 */
package ctrip.android.pay.business.bankcard.ivew

import android.os.Bundle

/**
 * UI模板
 */
interface IUiTemplate {

    fun initPresenter()

    fun initData(savedInstanceState: Bundle?)

    fun initView()
}
