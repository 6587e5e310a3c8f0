/*
 * Splits text on a delimiter into a string list; null or blank text yields an empty list.
 */
package ctrip.android.pay.foundation.text

class CharsSplitter @JvmOverloads constructor(text: String? = "", delimiter: String = "|") :
    DelimitedList<String>(text, delimiter), Iterable<String> {

    override fun split(source: String?, delimiter: String): ArrayList<String>? {
        if (source.isNullOrBlank()) return null
        return ArrayList(source.split(delimiter))
    }

    override fun equals(other: Any?): Boolean {
        // Equal only to a List holding the same strings in the same order.
        return value == other
    }

    override fun iterator(): MutableIterator<String> {
        return value.iterator()
    }
}
