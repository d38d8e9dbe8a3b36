/*
 * Keeps the state of a paged node search and fetches one page per call. A call with isNew set
 * first clears the pagination cursor, the end flag and the result list. The call then requests the
 * next page and either appends its entries or marks the end.
 */
package cn.cyratia.mew.ui.search

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.network.api.SearchApi
import cn.cyratia.mew.core.withIOThenMainCached
import app.actions.SearchNodesJob
import app.routing.ObservableListAdapter
import java.util.Objects
import socket.Service

class SearchNodeViewModel : BaseViewModel() {
  /**
   * The same cache object is passed to every request this view model sends.
   */
  val requestContext = ObjectCache()

  /**
   * Set when a page has no entries, and cleared only by a new search.
   */
  var endReached = false
  var keyword = ""
  /**
   * The cursor from the last response, sent with the next request; null asks for the first page.
   */
  var pagination: String? = null

  val results = ObservableListAdapter<Node>()
  val resultsLiveData = results.items

  suspend fun search(keyword: String, isNew: Boolean) {
    try {
      if (isNew) {
        pagination = null
        endReached = false
        results.clear()
      }
      this.keyword = keyword

      // The search service has to be available before the request is sent.
      Objects.requireNonNull(Service.searchApi)
      // If the result is not a SearchNodeResponse, the cast throws and the catch below swallows
      // it. The cursor then stays unchanged, but with isNew the list has already been cleared.
      val response = withIOThenMainCached(
        requestContext, { SearchNodesJob(keyword, pagination).run() }, null
      ) as SearchApi.SearchNodeResponse

      pagination = response.pagination
      // The cursor is stored before this check, so an empty last page still updates it.
      if (response.entries.isEmpty()) {
        endReached = true
      } else {
        results.insertAll(response.entries, null)
      }

    } catch (t: Exception) {
      // A failed search is ignored.
    }
  }

}
