/*
 * Property delegate that runs its initializer once under a lock, keeps the result in an atomic
 * reference, and lets setValue overwrite it.
 */
package app.routing

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

class LazyValue<T>(initializer: () -> T) {
  private val value = AtomicReference<kotlin.Any?>(UninitializedMarker.UNINITIALIZED)
  private var initializer: (() -> T)? = initializer

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
    while (value.get() == UninitializedMarker.UNINITIALIZED) {
      synchronized(this) {
        // Another thread may have filled the value while this one waited for the lock; that result
        // is returned instead of running the initializer again.
        if (initializer == null || value.get() !== UninitializedMarker.UNINITIALIZED) return value.get() as T
        val res = initializer!!.invoke()
        // Dropping the initializer releases it once it is used.
        initializer = null
        value.compareAndSet(UninitializedMarker.UNINITIALIZED, res)
        check(value.get() !== UninitializedMarker.UNINITIALIZED)
        return value.get() as T
      }
    }

    return value.get() as T
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) = value.set(newValue)
}
