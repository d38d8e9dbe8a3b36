/*
 * Fetches one library's thoughts on a node page by page for a paging consumer, using the core's
 * request helper. Each call receives the previous page and uses it as a cursor: the first call
 * passes a null cursor, and later calls pass the id of the previous page's last entry, with a
 * fixed page size of 20. An empty page ends paging. Cancellation is rethrown, and any other
 * exception becomes a Failure result.
 */
package app.library

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Thought
import app.routing.LoadResult
import app.routing.PageFetcher
import socket.PageList

class NodeLibraryEntryContextProvider(
    val nodeId: String,
    val libId: String,
    val cache: ObjectCache
): PageFetcher<PageList<Thought>?, Thought> {
    val pageSize: Int = 20
    val order: Int = 2
    override suspend fun fetch(previous: PageList<Thought>?): LoadResult<PageList<Thought>?, Thought> {
        try {
            val page: PageList<Thought> =
                if (previous == null) {
                    CoreAccess.getCore().dataSource.requestHelper.request(
                        cache, nodeId, libId, null, pageSize, order
                    ) as PageList<Thought>
                } else {
                    // Only non-empty pages are returned as Success keys, so last() finds an entry
                    // when previous came from this method.
                    CoreAccess.getCore().dataSource.requestHelper.request(
                        cache, nodeId, libId, previous.entries.last().id, pageSize, order
                    ) as PageList<Thought>
                }
            return if (page.entries.isEmpty()) {
                LoadResult(LoadResult.LoadState.Finished, null, null)
            } else {
                LoadResult(LoadResult.LoadState.Success, page, page.entries)
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // A cancelled collection (the permission changed) is no failure: the next one fetches again.
            throw e
        } catch (e: Exception) {
            return LoadResult(LoadResult.LoadState.Failure(e), null, null)
        }
    }
}
