/*
 * Handles a picked path list as a plain function value. It puts the first path into pathState at
 * once, then uploads that file in scope. If the upload returns a path, that path goes into
 * resultState.
 */
package app.node.create

import androidx.compose.runtime.MutableState
import app.media.upload.UploadImageLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lj.q0_2

class PathPickHandler(
    private val scope: CoroutineScope,
    private val pathState: MutableState<String>,
    private val resultState: MutableState<String>,
) : (List<String>) -> Unit {
    override fun invoke(pathList: List<String>) {
        // Throws NoSuchElementException on an empty list, and any later paths are ignored.
        val path: String = pathList.first()
        pathState.value = path

        scope.launch {
            val uploadedPath: String? = withContext(q0_2.b) { UploadImageLambda(path, null)() }
            // A null upload result leaves resultState unchanged.
            if (uploadedPath != null) {
                this@PathPickHandler.resultState.value = uploadedPath
            }
        }
    }
}
