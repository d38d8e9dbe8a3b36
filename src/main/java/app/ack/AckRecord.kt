/*
 * Per-topic ack state in AckTimer: value, sync time and a resend-pending flag.
 */
package app.ack

import java.util.Date

data class AckRecord(
    val syncedAt: Date?,
    val ack: String,
    val invalid: Boolean,
)
