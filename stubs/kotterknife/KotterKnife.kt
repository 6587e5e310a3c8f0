/*
 * Stand-in for the kotterknife view binding delegates (kotterknife.bindView), written from its callers:
 * `val x: T by bindView(id)` in custom views and fragments looks the view up on first use and keeps it.
 */
package kotterknife

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
    LazyView { owner: View, property -> owner.findViewById<V>(id) ?: notFound(id, property) }

/**
 * A fragment with no view throws IllegalStateException in this stub, unlike kotterknife, whose
 * view!! lookup throws a null-pointer exception.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    LazyView { owner: Fragment, property ->
        owner.view?.findViewById<V>(id) ?: notFound(id, property)
    }

private fun notFound(id: Int, property: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${property.name}' not found.")

private class LazyView<T, V>(private val find: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var value: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == null) {
            value = find(thisRef, property)
        }
        return value as V
    }
}
