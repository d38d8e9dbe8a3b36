/*
 * Turns video uploader notifications into callback events and into the result of a suspended
 * coroutine. Completion resumes it with the uploader's video ID, and failure resumes it with an
 * IOException; both close the uploader first. Other event types and all log messages are ignored.
 */
package app.media.upload

import com.ss.ttuploader.TTVideoInfoTop
import com.ss.ttuploader.TTVideoUploaderListenerTop
import com.ss.ttuploader.TTVideoUploaderTop
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class VideoUploadListener(
    private val uploader: TTVideoUploaderTop,
    private val callback: UploadCallback?,
    private val continuation: Continuation<String>
) : TTVideoUploaderListenerTop {
    override fun onNotify(type: Int, longValue: Long, info: TTVideoInfoTop) {
        when (type) {
            // progress update
            1 -> {
                // Progress is on a 0–100 scale and is scaled to 0–1, so 75 becomes 0.75f.
                callback?.onProgress(info.mProgress / 100f)
            }
            // upload complete
            0 -> {
                uploader.close()
                callback?.onComplete()
                continuation.resume(info.mVideoId)
            }
            // upload failed
            2 -> {
                uploader.close()
                callback?.onError()
                continuation.resumeWithException(IOException("upload video failed"))
            }
        }
    }

    override fun onLog(type: Int, code: Int, message: String?) {
    }
}
