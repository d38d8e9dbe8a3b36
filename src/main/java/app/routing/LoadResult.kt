/*
 * Outcome of one page fetch: its state, the entity passed to the next fetch, and the page's
 * entries.
 */
package app.routing

data class LoadResult<E, R>(val state: LoadState, val entity: E, val entries: Iterable<R>?) {
  override fun toString() = "IncrementalLoadingRequestResult(state=$state, entity=$entity, entries=$entries)"

  sealed class LoadState {
    object Success : LoadState()
    object Finished : LoadState()
    data class Failure(val exception: Exception) : LoadState()
  }
}
