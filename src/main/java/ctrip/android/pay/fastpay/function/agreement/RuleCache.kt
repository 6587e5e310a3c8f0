/*
 * Keeps rule texts in one process-wide HashMap keyed by id; putRule overwrites any earlier entry,
 * and entries stay until clear is called.
 */
package ctrip.android.pay.fastpay.function.agreement

import java.util.HashMap

// In-memory cache of agreement rule texts by id
object RuleCache {
    private val rules: HashMap<String, String> = HashMap()

    fun getRule(key: String): String? {
        return this.rules[key]
    }
    fun putRule(key: String, rule: String) {
        this.rules[key] = rule
    }
    fun containsRule(key: String): Boolean {
        return this.rules.containsKey(key)
    }
    fun clear() {
        this.rules.clear()
    }
}
