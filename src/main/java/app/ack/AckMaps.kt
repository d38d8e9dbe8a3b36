/*
 * Holds two concurrent maps, each reachable under two names.
 */
package app.ack

import java.util.concurrent.ConcurrentHashMap

class AckMaps {
    var pendingAcks = ConcurrentHashMap<Any?, Any?>()
    /**
     * Set once at construction, so reassigning pendingAcks later leaves this pointing at the old
     * map.
     */
    val acks = pendingAcks

    var pendingRecords = ConcurrentHashMap<Any?, Any?>()
    val records = pendingRecords
}
