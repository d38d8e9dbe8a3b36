/*
 * Fetches a cursor-paged slice of thoughts for one topic of a library.
 */
package app.actions

import socket.Service

suspend fun getLibraryThoughts(libraryId: String, topicId: String, before: String?, after: String?, limit: Int, order: ComparisonOrder) =
    Service.getLibraryApi().libraryThoughts(libraryId, topicId, before, after,limit, when (order) {
        ComparisonOrder.ASCENDING -> "asc"
        ComparisonOrder.DESCENDING -> "desc"
    })
