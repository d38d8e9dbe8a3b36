package format

/** A count as shown on screen: plain below 10000, else in units of 万 with one decimal ("1.2万"). */
fun formatCount(count: Int): String =
    if (count < 10000) count.toString() else String.format("%.1f万", count / 10000.0).replace(".0万", "万")
