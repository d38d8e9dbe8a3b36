/*
 * Tracks who is typing in each topic, throttles the current user's own typing notices, and
 * publishes list changes as TypingMutation events on a shared flow. add, remove, finish and send
 * run on a supervised scope that logs failures. add also starts a once-per-second timer that drops
 * expired entries and stops itself once no topic has typers. Both maps are read-only snapshots
 * replaced under their own locks. Mutations carry list indices, so collectors must apply them in
 * emission order.
 */
package app.ack

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.getMedia
import com.blankj.utilcode.util.LogUtils
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import socket.Service

class TypingTimer {
    private var timerJob: Job? = null
    /**
     * Per-topic typers in arrival order; list positions are the indices carried by mutations.
     */
    private var typingUsers: Map<String, List<TimedTyping>> = emptyMap()
    private var lastSent: Map<String, Date> = emptyMap()
    /**
     * With no replay or buffer, emit suspends until every active subscriber has the mutation, and
     * a mutation emitted with no subscriber is lost.
     */
    private val channel = MutableSharedFlow<TypingMutation>()
    private val queue = channel.asSharedFlow()

    private val scope = CoroutineScope(SupervisorJob() + object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.e(exception)
        }
    })

    private val usersLock = Any()
    private val sentLock = Any()
    private val timerLock = Any()

    /**
     * The block edits a copy and the field is then swapped for a read-only copy, so unlocked
     * readers only ever see a whole map.
     */
    private fun sendingTransaction(block: (MutableMap<String, Date>) -> Unit) =
        synchronized(sentLock) {
            val next = lastSent.toMutableMap()
            block(next)
            lastSent = next.toMap()
        }

    private fun typingTransaction(block: (MutableMap<String, List<TimedTyping>>) -> Unit) =
        synchronized(usersLock) {
            val next = typingUsers.toMutableMap()
            block(next)
            typingUsers = next.toMap()
        }

    val mutations get() = queue

    /**
     * Reads without the lock and gets whichever snapshot was last assigned.
     */
    fun typers(topicId: String): List<TimedTyping> = typingUsers[topicId] ?: emptyList()

    fun add(typing: TimedTyping) {
        scope.launch {
            var mutation: TypingMutation? = null
            typingTransaction {
                val typers = it[typing.topicId] ?: listOf()
                val typersNext = typers.toMutableList()
                // A known user is replaced in place and emits nothing; a new user is appended, so
                // the mutation's index is the old size, e.g. 2 when the topic had two typers.
                val index = typers.indexOfFirst { t -> t.userId == typing.userId }
                if (index != -1) {
                    typersNext[index] = typing
                } else {
                    typersNext.add(typing)
                    mutation = TypingMutation(typing.topicId, listOf(typers.size), listOf())
                }
                it[typing.topicId] = typersNext.toList()
            }

            mutation?.let { channel.emit(it) }

            // Holding timerLock until timerJob is assigned keeps the loop's emptiness check from
            // clearing timerJob before it is set.
            synchronized(timerLock) {
            if (timerJob == null) {
                // Collected on its own Default scope, so this loop is not a child of scope's
                // SupervisorJob.
                val job = flow<TypingMutation?> {
                    // Once no topic has typers, this clears timerJob and ends the loop, so the
                    // next add starts a fresh timer.
                    while (synchronized(timerLock) {
                            typingUsers.isNotEmpty().also { if (!it) timerJob = null }
                        }) {
                        delay(1000)
                        val now = Date()

                        // Iterates the current snapshot's keys; the transactions below swap in new
                        // maps rather than changing this one.
                        for (topicId in typingUsers.keys) {
                            var mutation: TypingMutation? = null
                            typingTransaction {
                                val typers = it[topicId] ?: listOf()
                                val indexToDelete = mutableListOf<Int>()
                                for ((i, typing) in typers.withIndex()) {
                                    if (now.time >= typing.expiresAt.time) {
                                        indexToDelete.add(i)
                                    }
                                }
                                if (indexToDelete.isNotEmpty()) {
                                    val next = typers.toMutableList()
                                    // remove from the back so earlier indices stay valid
                                    indexToDelete.asReversed().forEach { i -> next.removeAt(i) }
                                    if (next.isEmpty()) {
                                        it.remove(topicId)
                                    } else {
                                        it[topicId] = next.toList()
                                    }
                                    // Indices are ascending positions before removal, e.g. entries
                                    // 0 and 2 of three expiring give [0, 2].
                                    mutation = TypingMutation(topicId, listOf(), indexToDelete)
                                }
                            }
                            // Topics with nothing expired emit null, which onEach drops.
                            emit(mutation)
                        }
                    }
                }.onEach { m ->
                    m?.let { channel.emit(it) }
                }.launchIn(CoroutineScope(Dispatchers.Default))

                timerJob = job
            }
            }
        }
    }

    /**
     * Clears the throttle entry so the next send goes out at once, then removes the current user's
     * own entry if a user is signed in.
     */
    fun finish(topicId: String) = scope.launch {
        sendingTransaction {
            it.remove(topicId)
        }
        val uid = CoreAccess.getCore().currentUserId() ?: return@launch
        remove(topicId, uid)
    }

    /**
     * Emits a mutation with the single removed index only when the user was listed.
     */
    fun remove(topicId: String, userId: String) = scope.launch {
        var mutation: TypingMutation? = null
        typingTransaction {
            val typers = it[topicId] ?: listOf()
            val next = typers.toMutableList()
            val index = typers.indexOfFirst { it.userId == userId }
            if (index != -1) {
                next.removeAt(index)
                it[topicId] = next.toList()
                mutation = TypingMutation(topicId, listOf(), listOf(index))
            }
        }
        mutation?.let { channel.emit(it) }
    }

    fun send(topicId: String) = scope.launch {
        val now = Date()
        var send = false
        // A topic never sent falls back to 0, so the first send passes; after a send at 10000 ms,
        // one at 14000 is skipped and one at 15001 goes out.
        sendingTransaction {
            // at most one typing notice per topic every 5 seconds
            if (now.time - (it[topicId]
                    ?.time ?: 0L) > 5000) {
                send = true
                it[topicId] = now
            }
        }

        val self = CoreAccess.getCore().selfStore.current()

        // If no user is in the self store, lastSent has already been stamped anyway.
        if (!send || self == null) {
            return@launch
        }

        val socket = CoreAccess.getCore().services.messageApi

        // Notifies the server, then records the current user locally through add, which also
        // starts the expiry timer if none runs.
        Service.api().typing(topicId)
        add(
            TimedTyping(
                topicId,
                self.id,
                null,
                now,
                TimedTyping.TypingUser(
                    self.username,
                    self.name,
                    self.avatar?.let { it.getMedia() }
                )
            )
        )
    }
}
