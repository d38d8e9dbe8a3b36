/*
 * Retrofit endpoints that act on one thought: adding or removing a reaction by POST and DELETE on
 * the same path, and a sink call with a boolean body. All of them return Unit, so the caller
 * learns only whether the request succeeded or threw.
 */
package cn.cyratia.mew.core.network.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface ThoughtApi {
  @POST("/api/v1/thoughts/{thought_id}/reaction/{reaction_id}")
  suspend fun createReaction(
    @Path("thought_id") thoughtId: String,
    @Path("reaction_id") reactionId: String
  )

  @DELETE("/api/v1/thoughts/{thought_id}/reaction/{reaction_id}")
  suspend fun deleteReaction(
    @Path("thought_id") thought_id: String,
    @Path("reaction_id") reaction_id: String,
  )

  @POST("/api/v1/thoughts/{thought_id}/sink")
  suspend fun sink(@Path("thought_id") thoughtId: String, @Body req: SinkThoughtRequest)

  data class SinkThoughtRequest(
    val sink: Boolean
  )
}
