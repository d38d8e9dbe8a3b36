package cn.cyratia.mew.core.models

import text.StringPadding

data class HourMinute(
  val hour: Int,

  val minute: Int
) {
  override fun toString(): String {
    // Only the minute is padded to width 2; the hour is left as is.
    return "$hour:${StringPadding.padStart(minute.toString(), 2)}"
  }
}
