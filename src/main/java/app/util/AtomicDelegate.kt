/*
 * Property delegate that keeps its value in an AtomicReference, starting as false; each write
 * replaces the stored value through updateAndGet with a ConstantLambda that ignores the old one.
 */
package app.util

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

class AtomicDelegate<V> {
  private val value = AtomicReference(false as V)

  operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
    return value.get()
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, v: V) {
    value.updateAndGet(ConstantLambda(v)::invoke)
  }
}
