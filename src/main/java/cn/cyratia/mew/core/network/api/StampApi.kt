/*
 * Fetches the stamp list, which the JSON wraps in an object under the key stamps, so
 * StampsResponse unwraps it.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Stamp

import com.google.gson.annotations.SerializedName

import retrofit2.http.GET

interface StampApi {
  @GET("/api/v1/stamps")
  suspend fun stamps(): StampsResponse

  data class StampsResponse(
    @SerializedName("stamps")
    val stamps: kotlin.collections.List<Stamp>
  )
}
