/*
 * Moves a time frame's hour and minute values from its stored zone into the device's default zone.
 */
package cn.cyratia.mew.core.models

import java.time.LocalDateTime
import java.time.ZoneId

private fun HourMinute.convert(
    zoneBefore: ZoneId,
    zoneAfter: ZoneId,
): HourMinute {
    // The fixed date anchors the clock time, so that date's offset applies: 22:30 at UTC+8 becomes
    // 14:30 UTC.
    val result = LocalDateTime.of(2001, 3, 2, this.hour, this.minute)
        .atZone(zoneBefore)
        .withZoneSameInstant(zoneAfter)
    return HourMinute(result.hour, result.minute)
}

fun TimeFrame.toLocal(): TimeFrame {
    val zoneBefore = ZoneId.of(this.timezone)
    val zoneAfter = ZoneId.systemDefault()
    return TimeFrame(
        begin = this.begin.convert(zoneBefore, zoneAfter),
        end = this.end.convert(zoneBefore, zoneAfter),
        zoneAfter.id,
    )
}
