package app.node.create

import androidx.compose.runtime.MutableState
import app.media.upload.UploadImageLambda
import ig.x_2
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
        val path: String = x_2.G(pathList)
        // The local path is shown at once; the uploaded path arrives later in resultState.
        pathState.value = path

        scope.launch {
            val uploadedPath: String? = withContext(q0_2.b, UploadImageLambda(path, null, null))
            // A null upload result leaves resultState holding its previous value.
            if (uploadedPath != null) {
                this@PathPickHandler.resultState.value = uploadedPath
            }
        }
    }
}
