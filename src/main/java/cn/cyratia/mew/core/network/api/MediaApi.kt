/*
 * Declares Retrofit calls that fetch STS tokens for image and video uploads. Other calls post an
 * object key to the image or video path to get back a MediaIdResponse holding the server's media
 * id and types.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.STSToken
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MediaApi {
    @GET("/api/v1/medias/image/STSToken")
    suspend fun imageSTSToken(): STSToken

    @GET("/api/v1/medias/video/STSToken")
    suspend fun videoSTSToken(): STSToken

    @POST("/api/v1/medias/image/{key}")
    suspend fun imageByVolcId(@Path("key") key: String?): MediaIdResponse

    @POST("/api/v1/medias/video/{key}")
    suspend fun videoByVolcId(@Path("key") key: String?): MediaIdResponse


    /**
     * Implements Serializable, so instances can go through Java serialization. Gson can still
     * leave the non-null id or type null if the JSON lacks them.
     */
    data class MediaIdResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("volc_type")
        val volcType: Int,
        @SerializedName("type")
        val type: String
    ) : Serializable
}
