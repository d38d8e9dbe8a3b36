/*
 * Declares the Retrofit interface for user endpoints: profile lookup, thought timeline,
 * interactions, the caller's pending node requests, followers, followings and reports. Each call
 * suspends until the response body is converted to the declared type. Timeline and interactions
 * take a free-form query map. The list endpoints page with before/after cursors and a limit of 50
 * by default, and Retrofit leaves out any query parameter whose value is null.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.Relationship
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.ThoughtInteraction
import cn.cyratia.mew.core.models.User
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import socket.PageList
import socket.Paginated

interface UserApi {
  @GET("/api/v1/users/{user_id}")
  suspend fun getUserInfo(@Path("user_id") userId: String): User

  /**
   * Meets Paginated<Thought> through entries and objects, and keeps the pagination string as the
   * server sent it.
   */
  data class UserThoughtTimelineResponse(
    override val entries: List<Thought>,
    override val objects: Objects?,
    val pagination: String?
  ) : Paginated<Thought>

  @GET("/api/v1/users/{user_id}/timeline")
  suspend fun getUserThoughtsForTimeline(
    @Path("user_id") userId: String,
    @QueryMap params: Map<String, String>
  ): UserThoughtTimelineResponse

  @GET("/api/v1/users/{user_id}/interactions")
  suspend fun getUserThoughtsForInteraction(
    @Path("user_id") userId: String,
    @QueryMap params: Map<String, String>
  ): PageList<ThoughtInteraction>

  @GET("/api/v1/users/@me/requested-nodes")
  suspend fun getPendingNodeCreateRequest(
    @Query("type") type: String = "pending",
    @Query("before") before: String? = null,
    @Query("after") after: String? = null,
    @Query("limit") limit: Int = 50
  ): PageList<Node>

  @GET("/api/v1/users/{user_id}/followers")
  suspend fun getUserFollowers(
    @Path("user_id") userId: String,
    @Query("before") before: String? = null,
    @Query("after") after: String? = null,
    @Query("limit") limit: Int = 50
  ): PageList<Relationship>

  @GET("/api/v1/users/{user_id}/followings")
  suspend fun getUserFollowings(
    @Path("user_id") userId: String,
    @Query("before") before: String? = null,
    @Query("after") after: String? = null,
    @Query("limit") limit: Int = 50
  ): PageList<Relationship>

  /**
   * The body is sent unchanged; with a Unit return, only success or failure of the call matters.
   */
  @POST("/api/v1/users/@me/reports")
  suspend fun report(@Body params: RequestBody)
}
