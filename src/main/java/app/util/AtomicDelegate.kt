package app.util

import androidx.appcompat.widget.k_2
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

/**
 * Property delegate whose value is held in an AtomicReference.
 */
class AtomicDelegate<V> {
  private val value = AtomicReference(false as V)

  fun getValue(property: KProperty<*>): V {
    return value.get()
  }

  fun setValue(property: KProperty<*>, v: V) {
    k_2.L(value, ConstantLambda(v))
  }
}
