/*
 * Function that ignores its argument and returns the value it was built with.
 */
package app.util

class ConstantLambda<V>(val value: V) : (V) -> V {
  override fun invoke(v: V) = value
}
