/*
 * Fetches the Android version descriptor from an absolute URL, which Retrofit uses in place of the
 * base URL, and passes the caller's timestamp as query parameter t.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Version
import retrofit2.http.GET
import retrofit2.http.Query

interface VersionApi {
  @GET("https://cdn.app.example/versions/version.android.json")
  suspend fun version(@Query("t") timestamp: String): Version
}
