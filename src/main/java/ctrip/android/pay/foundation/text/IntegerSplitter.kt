/*
 * Parses delimited text into integers held in the inherited list; null, blank or unparsable text
 * leaves it empty.
 */
package ctrip.android.pay.foundation.text

class IntegerSplitter  @JvmOverloads constructor(text: String? = "", delimiter: String = "|") :
    DelimitedList<Int>(text, delimiter), Iterable<Int> {

    override fun split(source: String?, delimiter: String): ArrayList<Int>? {
        if (source.isNullOrBlank()) return null
        // One bad item, such as " 2" in "1| 2", discards the whole result, since toInt does not
        // trim.
        try {
            val result: ArrayList<Int> = ArrayList()
            val split = source.split(delimiter)
            for (item in split) {
                result.add(item.toInt())
            }
            return result
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return null
    }

    override fun iterator(): MutableIterator<Int> = value.iterator()

    override fun equals(other: Any?): Boolean {
        return value == other
    }

}
