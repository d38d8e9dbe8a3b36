/*
 * Bridges an OkHttp asynchronous Call to a coroutine. A response resumes the continuation, a
 * failure resumes it with the IOException unless the call was cancelled, and invoking this as a
 * cancellation handler cancels the call.
 */
package app.image.loader

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallCallback(
    val call: Call,
    val continuation: CancellableContinuation<Response>
) : Callback, Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) { }
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
