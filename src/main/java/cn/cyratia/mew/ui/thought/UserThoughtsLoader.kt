/*
 * Loads one page of a user's thoughts for the paged list, choosing the all-thoughts or media-only
 * request from the fragment's current type filter. The response itself is the page, no member info
 * is attached, and the response's pagination value becomes the next cursor.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.network.api.UserApi
import app.actions.getUserThoughts
import app.actions.getUserThoughtsMedia
import app.thought.ThoughtListProviderResult
import app.thought.ThoughtTypeFilter

class UserThoughtsLoader(private val fragment: UserThoughtListFragment) :
    suspend (String?, Int) -> ThoughtListProviderResult {

    // The requested page size is ignored; user pages always load 20 entries.
    override suspend fun invoke(cursor: String?, limit: Int): ThoughtListProviderResult {
        // This when is an expression, so it must cover every filter value; a new value fails to
        // compile until it gets a branch.
        val ret: UserApi.UserThoughtTimelineResponse = when (fragment.thoughtType) {
            ThoughtTypeFilter.ALL -> getUserThoughts(20, cursor, fragment.userId)
            ThoughtTypeFilter.MEDIA -> getUserThoughtsMedia(20, cursor, fragment.userId)
        }
        return ThoughtListProviderResult(ret, emptyMap(), ret.pagination)
    }

}
