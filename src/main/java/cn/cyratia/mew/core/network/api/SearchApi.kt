/*
 * Retrofit endpoints that search users and nodes by keyword, each returning a page of entries and
 * a pagination string.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.User
import retrofit2.http.GET
import retrofit2.http.Query
import socket.Paginated
import java.io.Serializable

interface SearchApi {
    /**
     * Response for a user search that exposes its users through Paginated and implements
     * Serializable so a page can be written with Java serialization.
     */
    data class SearchUserResponse(
        override val entries: List<User> = listOf(),
        override val objects: Objects? = null,
        val pagination: String = ""
    ) : Paginated<User>, Serializable

    /**
     * Retrofit leaves a query parameter out when its value is null, so the default sends only the
     * keyword.
     */
    @GET("/api/v1/search/users")
    suspend fun searchUsers(
        @Query("keyword") keyword: String,
        @Query("pagination") pagination: String? = null,
    ): SearchUserResponse

    /**
     * Same shape as SearchUserResponse, with Node entries.
     */
    data class SearchNodeResponse(
        override val entries: List<Node> = listOf(),
        override val objects: Objects? = null,
        val pagination: String = ""
    ) : Paginated<Node>, Serializable

    @GET("/api/v1/search/nodes")
    suspend fun searchNodes(
        @Query("keyword") keyword: String,
        @Query("pagination") pagination: String? = null,
    ): SearchNodeResponse
}
