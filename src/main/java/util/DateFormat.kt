package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a time for list rows: "刚刚", "n分钟前", "n小时前" and "n天前" for times less than
 * [relativeDays] days ago, else the date ("yyyy-MM-dd", with " HH:mm" when [withTime]).
 */
fun Date.formatDate(withTime: Boolean = true, relativeDays: Int = 0): String {
    val minutes = (System.currentTimeMillis() - time) / 60_000
    return when {
        relativeDays > 0 && minutes < 1 -> "刚刚"
        relativeDays > 0 && minutes < 60 -> "${minutes}分钟前"
        relativeDays > 0 && minutes < 24 * 60 -> "${minutes / 60}小时前"
        minutes < relativeDays * 24L * 60 -> "${minutes / (24 * 60)}天前"
        else -> SimpleDateFormat(if (withTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd", Locale.getDefault()).format(this)
    }
}

fun formatDate(date: Date): String = date.formatDate()
