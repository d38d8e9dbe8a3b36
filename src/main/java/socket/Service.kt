/*
 * Builds the app's HTTP stack: Retrofit proxies for each REST API, running over OkHttp clients
 * that move every request onto the server baseUrl names. API requests get a User-Agent and, while
 * accessToken is set, a bearer header, and each request and response is logged with that header
 * removed. Version lookups go through a lighter client on the CDN host. accessToken and baseUrl
 * are read again on each request, so changing them affects later calls without rebuilding any
 * client. Proxies are created on first use and then shared.
 */
package socket

import android.webkit.WebSettings
import app.config.DomainConfig
import app.routing.GsonProvider
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.network.api.ApplicantApi
import cn.cyratia.mew.core.network.api.DirectApi
import cn.cyratia.mew.core.network.api.ExperimentApi
import cn.cyratia.mew.core.network.api.LibraryApi
import cn.cyratia.mew.core.network.api.MediaApi
import cn.cyratia.mew.core.network.api.MessageApi
import cn.cyratia.mew.core.network.api.MiscApi
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.core.network.api.NotificationApi
import cn.cyratia.mew.core.network.api.PushApi
import cn.cyratia.mew.core.network.api.SearchApi
import cn.cyratia.mew.core.network.api.SelfApi
import cn.cyratia.mew.core.network.api.SettingApi
import cn.cyratia.mew.core.network.api.StampApi
import cn.cyratia.mew.core.network.api.ThoughtApi
import cn.cyratia.mew.core.network.api.UserApi
import cn.cyratia.mew.core.network.api.VersionApi

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import kotlin.coroutines.cancellation.CancellationException

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.Buffer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Service {
    companion object {
        /**
         * Built once, on the first API request. If the web view default can't be read, the JVM
         * agent property is used instead, and the app's own tag is appended either way.
         */
        private val userAgent by lazy {
            val systemUA = try {
                WebSettings.getDefaultUserAgent(Utils.getApp())
            } catch (e: Exception) {
                System.getProperty("http.agent") // 降级处理
            }
            "$systemUA (com.example.app; 2.3.1-2; 74)"
        }

        /**
         * The API interceptor reads this on every request, so a new value applies from the next
         * call. Clearing it to null also marks the token invalid, while a non-null value leaves
         * tokenValid as it is.
         */
        var accessToken: String? = null
            set(value) {
                field = value
                if (value == null) {
                    tokenValid = false
                }
            }
        var tokenValid: Boolean = false

        /**
         * Where REST and the version file go. Every API path is absolute, so only scheme, host and
         * port count. Defaults to the code's own host; the system property service.baseUrl, or an
         * assignment before a request, points both the API and CDN hosts at another server.
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("service.baseUrl") ?: "https://api.app.example"

        /**
         * A URL on one of the code's own hosts (the API, the CDN, the web pages and the thought pages pushes open), moved onto the
         * server that baseUrl names; unchanged while baseUrl keeps the code's own host.
         */
        private fun onServer(url: HttpUrl): HttpUrl {
            val target = baseUrl.toHttpUrl()
            return if (target.host == "api.app.example" ||
                url.host !in setOf("api.app.example", "cdn.app.example", "app.example", "community.example", DomainConfig.primaryDomain)) {
                url
            } else {
                url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
            }
        }

        /** Where a web view loads a page: its address on the server that baseUrl names. */
        @JvmStatic
        fun webUrl(url: String): String = url.toHttpUrlOrNull()?.let { onServer(it).toString() } ?: url

        /**
         * Both Retrofit instances build on this client. Its interceptor rewrites every outgoing
         * URL through onServer, so the fixed Retrofit base URLs below are redirected at call time.
         */
        private val baseClient = ObjectsSink.client.newBuilder()
            .addInterceptor { chain -> chain.proceed(chain.request().let { it.newBuilder().url(onServer(it.url)).build() }) }
            .build()

        /**
         * Application interceptors run in the order added, so the URL rewrite from baseClient
         * happens before this one adds User-Agent and Authorization.
         */
        private val apiClient = baseClient.newBuilder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    header("User-Agent", userAgent)
                    accessToken?.apply {
                        header("Authorization", "Bearer ${this}")
                    }
                }.build()
                chain.proceed(request)
            }
            .addNetworkInterceptor { chain ->
                val request = chain.request()
                // As a network interceptor it sees the final request, after the URL rewrite and
                // the added headers, so the log shows the address actually contacted.
                val requestBody = request.body
                val requestString = if (requestBody != null) {
                    // The body is written into a separate buffer, so logging it does not use up
                    // what gets sent.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    // With no content type, or one without a charset, the platform default charset
                    // decodes the body.
                    var charset: Charset? = Charset.defaultCharset()
                    val contentType = requestBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(Charset.defaultCharset())
                    }
                    buffer.readString(charset!!)
                } else {
                    null
                }
                LogUtils.dTag("Net", "\u53d1\u9001\u8bf7\u6c42: method\uff1a[${request.method}] \n URL:${request.url} \n $requestString")
                val response = chain.proceed(request)
                val responseBody = response.body!!
                val source = responseBody.source()
                // Buffer the whole body so it can be logged without consuming it
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer()
                var responseCharset: Charset? = Charset.defaultCharset()
                val responseType = responseBody.contentType()
                if (responseType != null) {
                    try {
                        responseCharset = responseType.charset(Charset.defaultCharset())
                    } catch (e: UnsupportedCharsetException) {
                        LogUtils.eTag("Net", e.message)
                    }
                }
                // Reading from a clone leaves the buffered bytes in place for the Gson converter
                // that parses the response later.
                val responseString = buffer.clone().readString(responseCharset!!)
                // The bearer token is kept out of the log
                val loggedHeaders = response.request.headers.newBuilder().removeAll("Authorization").build()
                LogUtils.dTag(
                    "Net",
                    "\u6536\u5230\u54cd\u5e94: code:${response.code}\n\u8bf7\u6c42headers\uff1a$loggedHeaders\n\u8bf7\u6c42url\uff1a${response.request.url}\n\u8bf7\u6c42body\uff1a$requestString\nResponse: $responseString"
                )
                response
            }
            .build().let {
                // The base URL here only anchors the absolute API paths; onServer may replace the
                // host on each request.
                Retrofit.Builder()
                    .client(it)
                    .baseUrl("https://api.app.example")
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.create()))
                    .addCallAdapterFactory(ApiCallAdapterFactory())
                    .build()
            }

        /**
         * Version lookups skip the API interceptors, so they carry no User-Agent or token and are
         * not logged. The base client still moves them onto baseUrl's server.
         */
        private val cdnClient = Retrofit.Builder().run {
            client(baseClient)
                .baseUrl("https://cdn.app.example")
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.create()))
                .addCallAdapterFactory(ApiCallAdapterFactory())
                .build()
        }

        /**
         * Each proxy is created on first access and reused after that; lazy's default mode
         * synchronizes that first creation across threads.
         */
        val mediaApi: MediaApi by lazy { apiClient.create(MediaApi::class.java) }
        val directApi: DirectApi by lazy { apiClient.create(DirectApi::class.java) }
        val messageApi: MessageApi by lazy { apiClient.create(MessageApi::class.java) }
        val thoughtApi: ThoughtApi by lazy { apiClient.create(ThoughtApi::class.java) }
        val nodeApi: NodeApi by lazy { apiClient.create(NodeApi::class.java) }
        val applicantApi: ApplicantApi by lazy { apiClient.create(ApplicantApi::class.java) }
        val notificationApi: NotificationApi by lazy { apiClient.create(NotificationApi::class.java) }
        val selfApi: SelfApi by lazy { apiClient.create(SelfApi::class.java) }
        val userApi: UserApi by lazy { apiClient.create(UserApi::class.java) }
        val stampApi: StampApi by lazy { apiClient.create(StampApi::class.java) }
        val libraryApi: LibraryApi by lazy { apiClient.create(LibraryApi::class.java) }
        val searchApi: SearchApi by lazy { apiClient.create(SearchApi::class.java) }
        val miscApi: MiscApi by lazy { apiClient.create(MiscApi::class.java) }
        val pushApi: PushApi by lazy { apiClient.create(PushApi::class.java) }
        val settingApi: SettingApi by lazy { apiClient.create(SettingApi::class.java) }
        val experimentApi: ExperimentApi by lazy { apiClient.create(ExperimentApi::class.java) }
        val versionApi: VersionApi by lazy { cdnClient.create(VersionApi::class.java) }

        /**
         * The same proxies and token under the other call forms the app uses (Service.nodeApi(),
         * Service.getNodeApi(), ApiClient.instance...).
         */
        val instance get() = this
        /**
         * api() returns the message API.
         */
        fun api() = messageApi
        fun mediaApi() = mediaApi
        fun thoughtApi() = thoughtApi
        fun nodeApi() = nodeApi
        /**
         * A plain getNodeApi() would clash with the JVM getter of the nodeApi property, so it is
         * compiled under another name. The same holds for getSelfApi, getLibraryApi and
         * setAccessToken against their properties.
         */
        @JvmName("nodeApiOf") fun getNodeApi() = nodeApi
        fun notificationApi() = notificationApi
        fun selfApi() = selfApi
        @JvmName("selfApiOf") fun getSelfApi() = selfApi
        fun userApi() = userApi
        fun libraryApi() = libraryApi
        @JvmName("libraryApiOf") fun getLibraryApi() = libraryApi
        fun settingApi() = settingApi
        @JvmName("setTokenOf") fun setAccessToken(token: String?) { accessToken = token }
        /**
         * Same as assigning accessToken, so passing null also clears tokenValid.
         */
        fun setToken(token: String?) = setAccessToken(token)

        /**
         * True only if the deferred completes with true. A null deferred, false or any other thrown
         * exception gives false; cancellation is passed on to the caller.
         */
        suspend fun getFirstLoginResult(): Boolean {
            // runCatching also catches CancellationException, which is why onFailure rethrows it
            // instead of letting it turn into false.
            return runCatching {
                CoreAccess.getCore().account.loginState.firstLoginDeferred?.await()
            }.onFailure { if (it is CancellationException) throw it }.getOrNull() == true
        }
    }
}
