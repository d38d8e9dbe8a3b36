/*
 * Declares Retrofit suspend calls for the current user's direct conversations: listing them,
 * fetching or closing one by user id, and fetching one by topic id.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Direct
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import socket.PageList

interface DirectApi {
    @GET("/api/v1/users/@me/directs")
    suspend fun directs(): PageList<Direct>

    @GET("/api/v1/users/@me/directs/{user_id}")
    suspend fun direct(@Path("user_id") userId: String?): Direct

  @DELETE("/api/v1/users/@me/directs/{user_id}")
    suspend fun closeDirect(@Path("user_id") userId: String?)

    /**
     * Uses the topics path, not the directs path.
     */
    @GET("/api/v1/topics/{topic_id}")
    suspend fun directByTopicId(@Path("topic_id")topicId: String?): Direct
}
