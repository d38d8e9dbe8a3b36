/*
 * Cancels a suspended image upload by closing the uploader, then resuming the waiting continuation
 * with AbortException so the caller stops waiting.
 */
package app.media.upload

import com.ss.ttuploader.TTImageUploaderTop
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ImageUploadAbortable(
    private val uploader: TTImageUploaderTop,
    private val continuation: Continuation<List<String>>
) : Abortable {
    override fun abort() {
        uploader.close()
        continuation.resumeWithException(AbortException())
    }
}
