/*
 * Drives paging of a PageFetcher as a cold Flow, trading control with LoadFlowCoroutine through
 * two continuations; loading becomes true once paging stops.
 */
package app.routing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IncrementalLoader<S : PageFetcher<E, R>, E, R>(val source: S) {
  val pageSize = 20

  private val mutex = Mutex()

  var lastResult: LoadResult<E, R>? = null
  val loading = MutableStateFlow(false)
  val readOnlyLoading: StateFlow<Boolean> = loading
  val flow: Flow<R> = flow { LoadFlowCoroutine(this@IncrementalLoader).invoke(this) }

  var pendingContinuation: Continuation<Int>? = null
  var resumeContinuation: Continuation<kotlin.Unit>? = null
  /**
   * Suspends until the flow has emitted one more page and returns its item count. The mutex keeps
   * at most one waiter, and once loading is true it returns 0 at once.
   */
  suspend fun nextPage() = mutex.withLock {
    if (loading.value) return@withLock 0

    suspendCoroutine<Int> { block ->
      pendingContinuation = block
      resumeContinuation?.resume(Unit)
    }
  }
}
