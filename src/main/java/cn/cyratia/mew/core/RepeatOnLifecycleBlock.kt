/*
 * invoke registers a lifecycle observer on the main thread and suspends until ON_DESTROY. The
 * observer launches the block into the caller's scope on the up event and cancels that job on the
 * down event. The finally block cleans up whether invoke returns or is cancelled.
 */
package cn.cyratia.mew.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Runs the block in the given scope each time the lifecycle reaches the state,
// cancels it when the lifecycle falls below it and returns once it is destroyed.
class RepeatOnLifecycleBlock(
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State,
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Lifecycle observers must be added and removed on the main thread; the immediate
        // dispatcher skips a redispatch when already on it.
        withContext(Dispatchers.Main.immediate) {
            // Once destroyed, ON_DESTROY will never arrive, so waiting would suspend forever.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return@withContext
            }
            var launchedJob: Job? = null
            var observer: LifecycleEventObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    // Keeps a new run from starting before the previous one has finished
                    val mutex = Mutex()
                    // For STARTED, upTo gives ON_START and downFrom gives ON_STOP, the events that
                    // cross into and out of that state.
                    val startWorkEvent = Lifecycle.Event.upTo(state)
                    val cancelWorkEvent = Lifecycle.Event.downFrom(state)
                    val mObserver = LifecycleEventObserver { _, event ->
                        if (event == startWorkEvent) {
                            // If the previous job is still finishing after its cancel, the mutex
                            // makes this run wait for it.
                            launchedJob = scope.launch {
                                mutex.withLock {
                                    // The lock is held until every child the block launches has
                                    // finished, not only the block body.
                                    coroutineScope {
                                        block()
                                    }
                                }
                            }
                            return@LifecycleEventObserver
                        }
                        if (event == cancelWorkEvent) {
                            launchedJob?.cancel()
                            launchedJob = null
                        }
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            continuation.resume(Unit)
                        }
                    }
                    observer = mObserver
                    lifecycle.addObserver(mObserver)
                }
            } finally {
                launchedJob?.cancel()
                observer?.let {
                    lifecycle.removeObserver(it)
                }
            }
        }
    }

}
