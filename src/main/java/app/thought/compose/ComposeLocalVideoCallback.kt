/*
 * Handles a picked local video. It wraps the first path in a local Media and puts that into the
 * view model's video slot right away. It then starts the upload as an IO-dispatched async job on
 * the view model's scope. The job is recorded in pendingUploads under the local media id so that
 * publish can await it. ConnectionState is the suspend block the job runs, and its result is the
 * server media id or null.
 */
package app.thought.compose

import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import app.media.upload.UploadVideoLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ComposeLocalVideoCallback(private val activity: ThoughtComposeActivity) : Function1<List<String>, Unit> {
    override fun invoke(pathList: List<String>) {
        val model = activity.viewModel
        val uri = pathList.first()
        val localMedia = Media.createLocalVideo(uri)
        // Set before the upload starts, so the video shows while the upload is still running.
        model.video.value = localMedia
        model.pendingUploads.add(
            Pair(
                localMedia.id,
                model.coroutineScope.async(
                    Dispatchers.IO,
                    block = ConnectionState(localMedia, null)
                )
            )
        )
    }
}

/**
 * Uploads a local video and gives its server media id, null when the upload yields none.
 * Progress goes to callback when one is given.
 */
class ConnectionState(
    private val localMedia: Media,
    private val callback: app.media.upload.UploadCallback?
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        UploadVideoLambda(localMedia.url, callback)()
}
