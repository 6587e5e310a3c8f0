/*
 * Parses delimited text into an ArrayList of Ints, null for blank text or any bad piece; iteration
 * and equality use the inherited value.
 */
package ctrip.android.pay.business

import kotlin.jvm.JvmOverloads

class IntegerSplitter @JvmOverloads constructor(text: String = "", delimiter: String = "|") : b_2<Int>(text, delimiter), Iterable<Int> {

    override fun split(text: String, delimiter: String): ArrayList<Int>? {
        if(text.isBlank()){
            return null
        }
        return try {
            val split = text.split(delimiter)
            val result = ArrayList<Int>()
            for (s in split) {
                // toInt does not trim, so " 2" or the empty piece in "1||2" makes the whole result
                // null.
                result.add(s.toInt())
            }
            return result
        }catch (e:NumberFormatException){
            e.printStackTrace()
            null
        }
    }

    override fun iterator(): Iterator<Int> {
        return value.iterator()
    }

    override fun equals(other: Any?): Boolean {
        return value == other
    }

}
