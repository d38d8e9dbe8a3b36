/*
 * Runs UploadImageLambda on the IO dispatcher and routes the outcome to one of the two callbacks.
 */
package app.parcel

import app.media.upload.UploadImageLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadImageCoroutine(
        private val onFailure: (Throwable?) -> Unit,
        private val imagePath: String,
        private val onSuccess: (String) -> Unit
) {
    suspend operator fun invoke() {
        val result = runCatching {
            withContext(Dispatchers.IO) { UploadImageLambda(imagePath, null)() }
        }
        if (result.isSuccess) {
            // A successful upload without a returned value still counts as a failure
            result.getOrNull()?.let { onSuccess(it) } ?: onFailure(null)
        }
        // Only a failed result carries an exception. runCatching catches every Throwable,
        // including cancellation, so that exception is also passed to onFailure.
        result.exceptionOrNull()?.let { onFailure(it) }
    }
}
