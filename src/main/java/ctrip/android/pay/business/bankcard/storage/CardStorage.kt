/*
 * Singleton holding three mutable strings, each starting empty.
 */
package ctrip.android.pay.business.bankcard.storage

object CardStorage {
    var cachedValue: String = ""

    var cachedTag: String = ""

    var cachedLabel: String = ""
}
