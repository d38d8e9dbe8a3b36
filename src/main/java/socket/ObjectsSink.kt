package socket

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ObjectsSink {
    /**
     * The one OkHttp client the app shares; Service derives its REST and CDN clients from it, so
     * they share its connection pool and dispatcher.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}
