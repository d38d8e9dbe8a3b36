/*
 * Snapshot of a node's ack id list and its save time, stored as JSON.
 */
package app.ack

import java.io.Serializable
import java.util.Date

data class NodePinAckRecord(
    val ack: List<String>,
    val updatedAt: Date
) : Serializable
