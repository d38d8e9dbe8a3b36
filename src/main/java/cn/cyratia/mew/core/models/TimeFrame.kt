/*
 * Pairs a begin and end HourMinute with a time zone id, which defaults to the system zone read
 * when each instance is created.
 */
package cn.cyratia.mew.core.models

import java.time.ZoneId

data class TimeFrame(
    val begin: HourMinute,
    val end: HourMinute,
    val timezone: String = ZoneId.systemDefault().id
) {
    companion object {
        fun createDefault(): TimeFrame {
            // Begin is built from (22, 0) and end from (8, 0), so begin holds the larger hour.
            return TimeFrame(
                begin = HourMinute(22, 0),
                end = HourMinute(8, 0)
            )
        }
    }
}
