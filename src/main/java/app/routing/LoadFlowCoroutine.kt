/*
 * Runs as the body of IncrementalLoader's flow. It fetches pages in turn, each from the previous
 * result's entity, and emits their entries. After each page it parks and resumes the nextPage
 * caller with that page's count.
 */
package app.routing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoadFlowCoroutine<S : PageFetcher<E, R>, E, R>(
  val loader: IncrementalLoader<S, E, R>,
) {
  suspend operator fun invoke(collector: FlowCollector<R>) {
    var loadedItems = 0
    while (true) {
      if (loader.loading.value) return
      val result = loader.source.fetch(loader.lastResult?.entity)
      loader.lastResult = result

      loadedItems = 0
      when (val state = result.state) {
        is LoadResult.LoadState.Success -> {
          result.entries!!.forEach {
            collector.emit(it)
            ++loadedItems
          }
        }
        is LoadResult.LoadState.Failure -> {
          // Failure stops paging and hands the waiter 0 before the exception ends the flow.
          loader.loading.value = true
          loader.resumeContinuation = null
          loader.pendingContinuation?.resume(loadedItems)
          throw state.exception
        }
        else -> {
          loader.loading.value = true
        }
      }

      // A short page ends paging: with pageSize 20, a page of 12 items sets loading.
      if (loader.pageSize != -1 && loadedItems < loader.pageSize) loader.loading.value = true
      if (loader.loading.value) break

      suspendCoroutine<kotlin.Unit> { block ->
        loader.resumeContinuation = block
        loader.pendingContinuation?.resume(loadedItems)
      }
    }

    // Final wake-up of the waiter after a finished or short page.
    loader.resumeContinuation = null
    loader.pendingContinuation?.resume(loadedItems)
  }
}
