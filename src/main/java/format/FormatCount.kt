package format

import java.util.Locale

/**
 * A count as shown on chips and headers: as is below 1000, then in thousands ("1.2k") and, from
 * 10000 on, in ten-thousands ("1.2w"), with one decimal.
 */
fun formatCount(count: Int): String = when {
    count < 1000 -> count.toString()
    count < 10000 -> String.format(Locale.ROOT, "%.1fk", count / 1000.0)
    else -> String.format(Locale.ROOT, "%.1fw", count / 10000.0)
}

@JvmName("intFormatCount") fun Int.formatCount(): String = formatCount(this)
