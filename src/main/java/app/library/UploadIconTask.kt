/*
 * Uploads a local image on Dispatchers.IO and stores the returned URL in coverUrl, holding
 * isSubmitting true meanwhile and calling updateSubmitState after each change.
 */
package app.library

import app.media.upload.UploadImageLambda
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun NodeLibraryEditEntryViewModel.uploadIcon(path: String, onComplete: (Boolean) -> Unit) {
    runMain {
        try {
            isSubmitting.value = true
            updateSubmitState()
            val url = withContext(Dispatchers.IO) { UploadImageLambda(path, null)() }
            coverUrl.postValue(url)
            isSubmitting.value = false
            updateSubmitState()
            onComplete(true)
        } catch (e: Exception) {
            isSubmitting.value = false
            updateSubmitState()
            onComplete(false)
        }
    }
}
