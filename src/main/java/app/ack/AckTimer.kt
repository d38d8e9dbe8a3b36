package app.ack

import cn.cyratia.mew.core.CoreAccess
import socket.Service
import cn.cyratia.mew.core.models.getAligned
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AckTimer {
    companion object {
        /**
         * 60,000 ms. With a 10 s tick, an expired ack is resent up to 10 s late.
         */
        const val ACK_EXPIRATION = 1000 * 60
        const val ACK_TICK = 10000L
    }

    /**
     * Replaced whole by transaction, never mutated, so readers always see a consistent snapshot.
     */
    public var acks = mapOf<String, AckRecord>()

    val channel = MutableSharedFlow<List<Ack>>()
    val flow = channel.asSharedFlow()

    var timerJob: Job? = null

    private val lock = Any()

    /**
     * Update ack local state and returns Ack when update is needed
     */
    private fun upsert(ack: Ack, manual: Boolean): Ack? {
        val now = Date()
        var result: Ack? = null

        transaction {
            val record = this[ack.topicId]

            // Only a strictly newer aligned value replaces a record. Equal or older acks return
            // null.
            if (record != null && ack.value.getAligned() > record.ack.getAligned()) {
                // Posted acks keep the last send time, so expiry counts from the last actual send.
                val syncedAt = if (manual) now else record.syncedAt
                this[ack.topicId] = AckRecord(syncedAt, ack.value, !manual)
                result = ack
            } else if (record == null) {
                val syncedAt = if (manual) now else null
                this[ack.topicId] = AckRecord(syncedAt, ack.value, !manual)
                result = ack
            }
        }

        return result
    }

    /**
     * Update ack local state and send to server immediately
     */
    fun sendImmediately(ack: Ack, manual: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            // Always stored as synced, so the timer won't resend it. The server call happens only
            // when manual is true.
            val upsertedAck = upsert(ack, true) ?: return@launch
            channel.emit(listOf(upsertedAck))

            if (manual) {
                Service.messageApi.ack(upsertedAck.topicId, upsertedAck.value)
            }
        }
    }

    /**
     * Update ack local state and send to server immediately, in batch
     */
    fun pushAll(acks: List<Ack>) {
        CoroutineScope(Dispatchers.Default).launch {
            val upsertedAcks = acks.mapNotNull { ack -> upsert(ack, true) }

            if (upsertedAcks.isNotEmpty()) {
                channel.emit(upsertedAcks)
            }
        }
    }

    /**
     * Update ack local state, and schedule updates to server
     */
    fun post(ack: Ack) {
        CoroutineScope(Dispatchers.Default).launch {
            val upsertedAck = upsert(ack, false)
            if (upsertedAck != null) {
                channel.emit(listOf(upsertedAck))
            }

            // Start a child timer job if current job is not set
            if (timerJob == null) {
                startTimer()
            }
        }
    }

    /**
     * Transaction to avoid race condition when reading and writing in different threads
     */
    fun transaction(block: MutableMap<String, AckRecord>.() -> Unit) {
        // The block edits a copy that is swapped in afterwards. Concurrent upserts can't lose each
        // other's writes.
        synchronized(lock) {
            val map = acks.toMutableMap()
            block(map)
            acks = map.toMap()
        }
    }

    private fun startTimer() {
        val job = flow<Ack> {
            while (acks.isNotEmpty()) {
                delay(ACK_TICK)

                val now = Date()

                // Keys are copied because each transaction replaces acks.
                acks.keys.toList().forEach { topicId ->
                    var resubmit: String? = null

                    transaction {
                        val record = this[topicId]

                        // Example: synced at 0 s, the tick at 55 s skips it and the tick at 65 s
                        // resends. A null syncedAt counts as 0.
                        if (record != null && record.invalid && now.time - (record.syncedAt?.time ?: 0) >= ACK_EXPIRATION) {
                            resubmit = record.ack
                            // reset expiration
                            this[topicId] = AckRecord(now, record.ack, false)
                        }
                    }

                    // Emitted outside the lock, so the server call runs without holding it.
                    resubmit?.let {
                        emit(Ack(topicId, it))
                    }
                }
            }

            // remove job so a later post can start a new timer
            synchronized(this@AckTimer) {
                timerJob = null
            }
        }.onEach { ack ->
            Service.messageApi.ack(ack.topicId, ack.value)
        }.onCompletion { cause ->
            // After a failed ack; a normal end has cleared the job above.
            if (cause != null) synchronized(this@AckTimer) {
                timerJob = null
            }
        }.launchIn(CoroutineScope(Dispatchers.Default))

        synchronized(this@AckTimer) {
            timerJob = job
        }
    }
}
