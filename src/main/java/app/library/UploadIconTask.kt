package app.library

import app.media.upload.UploadImageLambda
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun NodeLibraryEditEntryViewModel.uploadIcon(path: String, onComplete: (Boolean) -> Unit) {
    launchTask {
        try {
            // The submitting flag is cleared on success and on any exception, and onComplete
            // reports which happened.
            isSubmitting.l(true)
            updateSubmitState()
            // The upload runs on the IO dispatcher.
            val url = withContext(Dispatchers.IO) { UploadImageLambda(path, null)() }
            coverUrl.l(url)
            isSubmitting.l(false)
            updateSubmitState()
            onComplete(true)
        } catch (e: Exception) {
            isSubmitting.l(false)
            updateSubmitState()
            onComplete(false)
        }
    }
}
