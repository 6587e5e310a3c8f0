/*
 * Splits delimited text into an ArrayList of pieces, null when blank; iterating and equality use
 * the inherited value.
 */
package ctrip.android.pay.business

import kotlin.jvm.JvmOverloads

class CharsSplitter @JvmOverloads constructor(text: String = "", delimiter: String = "|") : b_2<String>(text, delimiter) , Iterable<String> {

    override fun split(text: String, delimiter: String): ArrayList<String>? {
        // Whitespace-only text also counts as blank.
        if(text.isBlank()){
            return null
        }

        // Empty pieces are kept: "a||b" with "|" gives "a", "", "b".
        return text.split(delimiter).run {
            ArrayList<String>().apply {
                for (s in this@run) {
                    this.add(s)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return value == other
    }

    override fun iterator(): Iterator<String> {
        return value.iterator()
    }


}
