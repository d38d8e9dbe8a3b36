/*
 * Uploads the device's push vendor and token with a PUT. Both fields are nullable.
 */
package cn.cyratia.mew.core.network.api

import retrofit2.http.Body
import retrofit2.http.PUT
import java.io.Serializable

interface PushApi {
    data class PushState(
        val vendor: String? = null,
        val token: String? = null
    ): Serializable

    @PUT("/api/v1/push/tokens")
    suspend fun uploadPushState(@Body params: PushState)
}
