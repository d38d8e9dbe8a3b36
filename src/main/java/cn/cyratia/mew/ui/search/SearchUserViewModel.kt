/*
 * Keeps the state of a paged user search in the same way as the node search. Only a
 * NetworkException is swallowed here. Any other failure, including a response of the wrong type,
 * reaches the caller.
 */
package cn.cyratia.mew.ui.search

import socket.NetworkException
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.network.api.SearchApi
import cn.cyratia.mew.core.withIOThenMainCached
import app.actions.SearchUserCoroutine
import app.routing.ObservableListAdapter
import java.util.Objects
import socket.Service

class SearchUserViewModel : BaseViewModel() {

  /**
   * The same cache object is passed to every request, and the adapter shares it as well.
   */
  val requestContext = ObjectCache()

  var endReached = false
  var keyword = ""
  /**
   * The cursor from the last response; null asks for the first page.
   */
  var pagination: String? = null

  val users = ObservableListAdapter<User>()
  val usersLiveData = users.items


  suspend fun search(keyword: String, isNew: Boolean) {
    try {
      if (isNew) {
        pagination = null
        endReached = false
        users.clear()
      }
      this.keyword = keyword

      // The search service has to be available before the request is sent.
      Objects.requireNonNull(Service.searchApi)
      // A non-matching response type throws a ClassCastException, which this method does not
      // catch.
      val response = withIOThenMainCached(
        requestContext, { SearchUserCoroutine(keyword, pagination).run() }, null
      ) as SearchApi.SearchUserResponse

      pagination = response.pagination
      // The end flag stops the fragment's scroll paging until the next new search.
      if (response.entries.isEmpty()) {
        endReached = true
      } else {
        users.insertAll(response.entries, null)
      }

    } catch (t: NetworkException) {
      // A failed network request is ignored.
    }
  }

}
