package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.network.api.UserApi
import cn.cyratia.mew.core.request
import app.actions.GetUserThoughtsCoroutine
import app.actions.GetUserThoughtsMediaCoroutine
import app.thought.ThoughtListProviderResult
import app.thought.ThoughtTypeFilter

class UserThoughtsLoader(private val fragment: UserThoughtListFragment) :
    suspend (String?, Int) -> ThoughtListProviderResult {

    // The requested page size is ignored; user pages always load 20 entries.
    override suspend fun invoke(cursor: String?, limit: Int): ThoughtListProviderResult {
        // Both dataSource and userId must be set before loading, or the !! throws.
        val ret: UserApi.UserThoughtTimelineResponse = when (fragment.dataSource.value!!) {
            ThoughtTypeFilter.USER -> request(GetUserThoughtsCoroutine(20, cursor, fragment.userId.value!!, null))
            ThoughtTypeFilter.MEDIA -> request(GetUserThoughtsMediaCoroutine(20, cursor, fragment.userId.value!!, null))
        }
        // The response is passed as the page itself, with no member info and its own pagination
        // value.
        return ThoughtListProviderResult(ret, emptyMap(), ret.pagination)
    }

}
