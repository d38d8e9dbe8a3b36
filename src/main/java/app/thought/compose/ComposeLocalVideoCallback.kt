package app.thought.compose

import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import lj.h_2
import lj.q0_2

class ComposeLocalVideoCallback(private val activity: ThoughtComposeActivity) : Function1<List<String>, Unit> {
    override fun invoke(pathList: List<String>) {
        val model = activity.viewModel
        // Only the first path is used, and an empty list throws. The local video is set before its
        // pending entry, keyed by localMedia.id, is added.
        val uri = pathList.first()
        val localMedia = Media.createLocalVideo(uri)
        model.video.l(localMedia)
        model.pendingUploads.add(
            Pair(
                localMedia.id,
                h_2.b(
                    model.coroutineScope,
                    q0_2.b,
                    ConnectionState(localMedia, null),
                    2
                )
            )
        )
    }
}
