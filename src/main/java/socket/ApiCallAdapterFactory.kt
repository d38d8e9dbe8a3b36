package socket

import com.google.gson.JsonParser
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Adapts every Call (suspend API methods go through Call too) so a failed request ends in the
 * exceptions callers catch: NetworkException(code, subCode, message) for a non-2xx reply, with
 * subCode and message read from an error body {"code": subCode, "message": text}, and
 * NetworkException(-1) when the server can't be reached; a reply that can't be read becomes a
 * ServiceException.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType() = responseType
            override fun adapt(call: Call<Any>): Call<Any> = ApiCall(call, responseType)
        }
    }

    private class ApiCall<T>(private val delegate: Call<T>, private val responseType: Type) : Call<T> {
        override fun enqueue(callback: Callback<T>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val checked = try {
                        check(response)
                    } catch (e: NetworkException) {
                        callback.onFailure(this@ApiCall, e)
                        return
                    }
                    callback.onResponse(this@ApiCall, checked)
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onFailure(this@ApiCall, map(t))
                }
            })
        }

        override fun execute(): Response<T> {
            val response = try {
                delegate.execute()
            } catch (t: Throwable) {
                throw map(t)
            }
            return check(response)
        }

        /**
         * A 2xx reply without a body (204) is fine for methods that return Unit.
         */
        @Suppress("UNCHECKED_CAST")
        private fun check(response: Response<T>): Response<T> {
            if (!response.isSuccessful) throw httpError(response)
            if (response.body() == null && responseType == Unit::class.java) {
                return Response.success(Unit as T, response.raw())
            }
            return response
        }

        private fun httpError(response: Response<T>): NetworkException {
            var subCode = 0
            var message: String? = null
            try {
                val json = JsonParser.parseString(response.errorBody()?.string() ?: "").asJsonObject
                json.get("code")?.takeIf { it.isJsonPrimitive }?.let { subCode = it.asInt }
                json.get("message")?.takeIf { it.isJsonPrimitive }?.let { message = it.asString }
            } catch (e: Exception) {
                // not a JSON error body: the HTTP status line stands in
            }
            return NetworkException(response.code(), subCode, message ?: "HTTP ${response.code()} ${response.message()}".trim())
        }

        private fun map(t: Throwable): Throwable = when (t) {
            is ServiceException -> t
            is IOException -> NetworkException(-1, 0, t.message, t)
            is Exception -> ServiceException(t.message, t)
            else -> t
        }

        override fun clone(): Call<T> = ApiCall(delegate.clone(), responseType)
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
