/*
 * Declares a single Retrofit endpoint that files a report as the current user. The type, reference
 * id, reason and optional comment are posted as JSON.
 */
package cn.cyratia.mew.core.network.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

interface MiscApi {
    data class ReportRequest(
        @SerializedName("type")
        val type: Int,
        @SerializedName("refId")
        val refId: String,
        @SerializedName("reason")
        val reason: Int,
        @SerializedName("comment")
        val comment: String?,
    )


    @POST("/api/v1/users/@me/reports")
    suspend fun report(@Body params: ReportRequest)
}
