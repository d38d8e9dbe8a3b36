/*
 * Cancels a suspended video upload by closing the uploader and resuming the waiting continuation
 * with AbortException.
 */
package app.media.upload

import com.ss.ttuploader.TTVideoUploaderTop
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class VideoUploadAbortable(
    private val uploader: TTVideoUploaderTop,
    private val continuation: Continuation<String>
) : Abortable {
    override fun abort() {
        uploader.close()
        continuation.resumeWithException(AbortException())
    }
}
