/*
 * Formats epoch-based dates for display in the system time zone, using fixed English-locale
 * patterns. formatRelative compares the date with now by local day and by a coarse year distance.
 * From these it picks a clock time, a yesterday label, a month-day form or the full formatAbsolute
 * output, and short drops the time of day. MessageTimestampTextStyle is a shared text style for
 * timestamps.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import androidx.compose.ui.text.font.FontWeight

object DateFormats {
    val timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
    val monthDayTime = DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.ENGLISH)
    val monthDay = DateTimeFormatter.ofPattern("MM-dd", Locale.ENGLISH)
    val fullDateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    val fullDate = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)
    val chineseDate =
        DateTimeFormatter.ofPattern("yyyy年MM月dd日", Locale.ENGLISH)

    val MessageTimestampTextStyle =
        TextStyle(color = Color(0xFF999999), fontSize = 10.sp, fontWeight = FontWeight.Normal)

    fun formatRelative(
        date: Date,
        now: Date? = null,
        short: Boolean = false,
    ): String {
        val d = date.time

        // A null now means the current system clock; passing a value fixes the reference time.
        val n = now?.time ?: System.currentTimeMillis()
        // Days are counted from local midnight in the system zone. Example: d at 23:00 local time and now
        // at 01:00 local time the next day gives dayDiff 1.
        val dayDiff = Instant.ofEpochMilli(n).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() -
            Instant.ofEpochMilli(d).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay()
        // This is not a calendar-year count: each timestamp is cut into 365-day blocks counted
        // from the epoch, so two instants a day apart can still differ by 1 when they fall on
        // either side of a block edge.
        val yearDiff = n / (86_400_000L * 365L) - d / (86_400_000L * 365L)
        return when {
            // Any block difference goes straight to the absolute format, before the day checks
            // run.
            abs(yearDiff) >= 1 -> formatAbsolute(d, short)
            // A date on a later local day than now also gets the absolute format.
            dayDiff < 0 -> formatAbsolute(d, short)
            short -> {
                when {
                    // On the same local day only hours and minutes are shown, e.g. 09:15.
                    dayDiff < 1 -> timeFormat.format(Instant.ofEpochMilli(d).atZone(ZoneId.systemDefault()))
                    dayDiff == 1L -> "昨天"
                    dayDiff >= 2 && abs(yearDiff) <= 1 -> monthDay.format(Instant.ofEpochMilli(d).atZone(ZoneId.systemDefault()))
                    else -> formatAbsolute(d, short)
                }
            }

            else -> {
                when {
                    dayDiff < 1 -> timeFormat.format(Instant.ofEpochMilli(d).atZone(ZoneId.systemDefault()))
                    dayDiff == 1L -> "昨天 " + timeFormat.format(Instant.ofEpochMilli(d - 86_400_000L).atZone(ZoneId.systemDefault()))
                    dayDiff >= 2 && abs(yearDiff) <= 1 -> monthDayTime.format(Instant.ofEpochMilli(d).atZone(ZoneId.systemDefault()))
                    else -> formatAbsolute(d, short)
                }
            }
        }
    }

    fun formatAbsolute(
        ms: Long,
        short: Boolean,
    ): String {
        // short keeps only year-month-day; otherwise hours and minutes are added.
        val formatter = if (short) fullDate else fullDateTime
        return formatter.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()))
    }
}
