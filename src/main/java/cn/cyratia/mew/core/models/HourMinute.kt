/*
 * Time-of-day pair whose toString pads only the minute, so hour 9 and minute 5 print 9:05.
 */
package cn.cyratia.mew.core.models


data class HourMinute(
  val hour: Int,

  val minute: Int
) {
  override fun toString(): String {
    return "$hour:${minute.toString().padStart(2, '0')}"
  }
}
