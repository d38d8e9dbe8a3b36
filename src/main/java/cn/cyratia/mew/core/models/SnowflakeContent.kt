/*
 * Holds the four fields extracted from a snowflake identifier.
 */
package cn.cyratia.mew.core.models

data class SnowflakeContent(
    val timestamp: Long,
    val workerId: Int,
    val processId: Int,
    val increment: Int
)
