/*
 * Unique sentinel object marking a LazyValue that holds no value yet.
 */
package app.routing

object UninitializedMarker {
  val UNINITIALIZED = Any()
}
