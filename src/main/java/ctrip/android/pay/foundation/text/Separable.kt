/*
 * Keeps an ordered list of elements that can be parsed from delimited text and joined back into a
 * string. Subclasses supply split, the constructors store its result, and the add, remove and sort
 * methods then work on that one backing list.
 */
package ctrip.android.pay.foundation.text

import java.util.Arrays
import java.util.Comparator

abstract class Separable<T> {

    private val value= ArrayList<T>(4)


    constructor(text: String?, delimiter: String) {
        // If split returns null, the constructor returns early and the list stays empty.
        value.addAll( split(text,delimiter) ?: return)
    }

    constructor()

    /**
     * Uses "|", the same separator that toString() joins with.
     */
    constructor(text: String?): this(text,"|")

    protected fun getValue(): ArrayList<T>{
        return this.value
    }

    /**
     * Duplicates are ignored here; obligedAppend is the only method that adds an element already
     * present.
     */
    open fun append(t:T): Separable<T>{
        if(value.contains(t)){
            return this
        }
        value.add(t)
        return this
    }

    open fun obligedAppend(t:T): Separable<T>{
        value.add(t)
        return this
    }

    open fun append (index:Int,t:T):Separable<T>{
        // Index must lie in 0..size, where size appends at the end; a bad index or a duplicate is
        // silently skipped.
        if(value.contains(t)||index>value.size||index<0){
            return this
        }
        value.add(index,t)
        return this
    }

    abstract fun split(text: String?, delimiter: String): ArrayList<T>?



    override fun toString(): String {
        return toString("|")
    }

    /**
     * For example, [a, b, c] with "," gives "a,b,c", and an empty list gives "".
     */
    open fun toString(split:String): String{
        val iterator = value.iterator()
        val builder =StringBuilder()
        if(iterator.hasNext()){
            builder.append(iterator.next())
        }
        while (iterator.hasNext()){
            builder.append(split).append(iterator.next())
        }
        return builder.toString()
    }

    open fun contains(t:T) : Boolean{
        return value.contains(t)
    }

    open fun remove(t:T){
        value.remove(t)
    }

    open fun clear(){
        value.clear()
    }

    /**
     * The list is rebuilt through append, so duplicates collapse: [b, a, b] sorts to [a, b, b] and
     * is stored as [a, b]. Elements must be Comparable.
     */
    open fun sort(): Separable<T>{
        val array = value.toArray()
        @Suppress("UNCHECKED_CAST")
        Arrays.sort(array as Array<out T>?)
        clear()
        for (item in array) {
            @Suppress("UNCHECKED_CAST")
            append(item as T)
        }
        return this
    }

    fun sort(c:Comparator<T>): Separable<T>{
        val array = value.toArray()
        @Suppress("UNCHECKED_CAST")
        Arrays.sort(array as Array<out T>?, c)
        clear()
        for ( item in array){
            @Suppress("UNCHECKED_CAST")
            append(item as T)
        }
        return this
    }

    fun size(): Int{
        return this.value.size
    }

    fun isEmpty(): Boolean{
        return this.value.isEmpty()
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size().
     */
    fun get(index:Int): T{
        return this.value[index]
    }

}
