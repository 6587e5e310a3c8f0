/*
 * Holds an ordered list parsed from delimited text by a subclass's split, with append skipping
 * duplicates and toString joining items back with a delimiter. Sorting rebuilds the list through
 * append.
 */
package ctrip.android.pay.foundation.text

import java.util.Arrays
import java.util.Comparator

/**
 * base class
 */
abstract class DelimitedList<T>(text: String?, delimiter: String) {
    protected val value: ArrayList<T> = ArrayList(4)

    init {
        // Runs during base construction, so a subclass split cannot use its own fields, which are
        // not yet initialized.
        val items = split(text, delimiter)
        if (items != null) {
            value.addAll(items)
        }
    }

    open fun clear() {
        value.clear()
    }

    open fun append(op: T): DelimitedList<T> {
        if (!value.contains(op)) {
            value.add(op)
        }
        return this
    }

    open fun append(index: Int, op: T): DelimitedList<T> {
        // An index outside 0..size, or an item already present, leaves the list unchanged.
        if (!value.contains(op) && index <= value.size && index >= 0) {
            value.add(index, op)
        }
        return this
    }

    operator fun get(index: Int): T {
        return value[index]
    }

    open operator fun contains(t: T): Boolean {
        return value.contains(t)
    }

    open fun remove(t: T) {
        value.remove(t)
    }

    override fun toString(): String {
        return toString("|")
    }

    open fun toString(delimiter: String): String {
        // The delimiter goes between items only: [1, 2] with "," gives "1,2", and an empty list
        // gives an empty string.
        val iter = value.iterator()
        val sb = StringBuilder()
        if (iter.hasNext()) {
            sb.append(iter.next())
        }
        while (iter.hasNext()) {
            val next = iter.next()
            sb.append(delimiter).append(next)
        }
        return sb.toString()
    }

    // sort list
    open fun sort(): DelimitedList<T> {
        // T is not reified, so go through an Any? array
        @Suppress("UNCHECKED_CAST")
        val arr = value.toTypedArray<Any?>() as Array<T>
        // Uses natural ordering; items that are not Comparable throw ClassCastException.
        Arrays.sort(arr)
        // Refilling through append drops duplicates, so a|b|a sorts to a|b.
        clear()
        for (t in arr) {
            append(t)
        }
        return this
    }

    /**
     * 使用调用方提供的比较器排序
     */
    fun sort(comparator: Comparator<T>): DelimitedList<T> {
        @Suppress("UNCHECKED_CAST")
        val arr = value.toTypedArray<Any?>() as Array<T>
        Arrays.sort(arr, comparator)
        clear()
        for (t in arr) {
            append(t)
        }
        return this
    }

    fun size(): Int {
        return value.size
    }

    fun isEmpty(): Boolean {
        return value.isEmpty()
    }

    abstract fun split(text: String?, delimiter: String): ArrayList<T>?
}
