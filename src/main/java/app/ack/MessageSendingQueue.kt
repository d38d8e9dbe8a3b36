/*
 * Sends messages strictly one after another: send() wraps its arguments in a MessageSendingTask,
 * records it by nonce, queues it on an unbounded channel and suspends on its completion. A single
 * worker coroutine started in init takes tasks in channel order, runs each one, resolves its
 * deferred, then drops it from pending.
 */
package app.ack

import cn.cyratia.mew.core.ObjectCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Sends queued messages one at a time, in the order they were queued.
 */
class MessageSendingQueue(context: CoroutineContext) : CoroutineScope {

    private val pending = ConcurrentHashMap<String, MessageSendingTask>()
    private val channel = Channel<MessageSendingTask>(Channel.UNLIMITED)
    private val current = AtomicReference<MessageSendingTask?>(null)

    /**
     * The SupervisorJob is a child of the given context's job, so cancelling that job also cancels
     * this queue and its worker.
     */
    override val coroutineContext: CoroutineContext = context + SupervisorJob(context[Job])

    init {
        // Closing the scope closes the channel as well.
        coroutineContext.job.invokeOnCompletion(channel::close)
        launch {
            while (this@MessageSendingQueue.isActive) {
                // receiveCatching yields null once the channel is closed, which ends the worker
                // quietly instead of throwing.
                val task = channel.receiveCatching().getOrNull() ?: return@launch
                current.getAndSet(task)
                val completion = task.completion
                // Every Throwable, cancellation included, is handed to the waiting caller through
                // the deferred, so one failed task does not stop later ones.
                try {
                    task.send()
                    completion.complete(Unit)
                } catch (t: Throwable) {
                    completion.completeExceptionally(t)
                }
                current.getAndSet(null)
                pending.remove(task.nonce)
            }
        }
    }

    suspend fun send(cache: ObjectCache, topicId: String, nonce: String, payload: MessageSendingPayload, refId: String?) {
        val task = MessageSendingTask(cache, topicId, nonce, payload, refId)
        pending[task.nonce] = task
        channel.send(task)
        // Suspends until the worker has run this task; await rethrows whatever exception the task
        // stored.
        task.completion.await()
    }

}
