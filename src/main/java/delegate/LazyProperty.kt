package delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property made by initializer on its first read; a write replaces the value.
 */
class LazyProperty<T>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    private var value: Any? = Unset

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value === Unset) value = initializer()
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    private object Unset
}
