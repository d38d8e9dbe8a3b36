/*
 * Pair of push flags; createDefault turns hot on and timeframe off.
 */
package cn.cyratia.mew.core.models

data class GlobalPushMode(
  val hot: Boolean,
  val timeframe: Boolean
                         ) {
  companion object{
    fun createDefault() = GlobalPushMode(true, false)
  }
}
