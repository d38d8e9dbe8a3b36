/*
 * Holds a fetched page of thoughts, an optional map of active members keyed by string, a cursor,
 * and an optional second pagination.
 */
package app.thought

import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.Thought
import socket.Paginated

data class ThoughtListProviderResult(
    val response: Paginated<Thought>,
    val members: Map<String, NodeActiveMember>?,
    val cursor: String?,
    val pagination: Paginated<Thought>?,
) {
    /**
     * For callers that have no separate pagination; it sets pagination to null.
     */
    constructor(
        response: Paginated<Thought>,
        members: Map<String, NodeActiveMember>?,
        cursor: String?,
    ) : this(response, members, cursor, null)
}
