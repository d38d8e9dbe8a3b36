/*
 * Runs a library-thoughts query through withIOThenMainCached with the caller's cache, turning the
 * numeric limit into a ComparisonOrder before getLibraryThoughts is called.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.withIOThenMainCached

class RequestHelper
{
    // limit must lie between 1 and the number of ComparisonOrder values, or the array index
    // throws; limit 1 selects the first declared order.
    suspend fun request(
        cache: ObjectCache,
        thoughtId: String,
        direction: String,
        sort: String?,
        count: Int,
        limit: Int
    ) : Any
    {
        return withIOThenMainCached(
            cache,
            {
                getLibraryThoughts(
                    thoughtId,
                    direction,
                    sort,
                    null,
                    count,
                    // limit carries the order as its 1-based position in ComparisonOrder.
                    ComparisonOrder.values()[limit - 1],
                )
            },
            null
        )
    }
}
