/*
 * Turns decimal ID strings into a 64-bit binary layout and unpacks it into a timestamp and three
 * bit fields. New IDs come from one lazily built generator.
 */
package cn.cyratia.mew.core.models

import java.util.regex.Pattern

const val SNOWFLAKE_EPOCH: Long = 1606780800000L

fun String.getLong(): Long {
  return this.toLongOrNull() ?: 0L
}

private val pattern = Pattern.compile("^[\\d]*$")

fun String.isSnowflake(): Boolean {
  return pattern.matcher(this).matches()
}

fun String.getBinary(): String {
  return this.getLong().toString(2)
}

fun String.getAligned(): String {
  val zeros = 20 - this.length
  // 左侧补零
  return "0".repeat(if (zeros < 0) 0 else zeros) + this
}

val String.unwrap: SnowflakeContent get() {
  // Bits 0–41 hold milliseconds after SNOWFLAKE_EPOCH, followed by 5-, 5- and 12-bit fields. Text
  // that getLong rejects becomes 0, giving time SNOWFLAKE_EPOCH and all fields 0.
  val binStr = this.getBinary().padStart(64, '0')
  return SnowflakeContent(
    binStr.substring(0, 42).toLong(2) + SNOWFLAKE_EPOCH,
    binStr.substring(42, 47).toInt(2),
    binStr.substring(47, 52).toInt(2),
    binStr.substring(52, 64).toInt(2))
}

private val snowflakeGen by lazy { SnowflakeGenerator() }

fun nextSnowflake(): String {
  return snowflakeGen.next()
}
