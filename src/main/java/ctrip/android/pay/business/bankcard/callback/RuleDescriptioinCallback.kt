/*
 * Single callback that takes a height and a service fragment to navigate to the rule details.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.base.component.CtripServiceFragment

interface RuleDescriptioinCallback {
    /**
     * 跳转规则说明页
     */
    fun go2DescriptionRuleFragment(height: Int, fragment: CtripServiceFragment)
}
