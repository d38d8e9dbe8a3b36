/*
 * Callback that uploads only the first picked path, tagged with the bound media's id. An empty
 * list makes first() throw.
 */
package app.thought.compose

import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity

class ComposeImageUploadCallback(
    private val activity: ThoughtComposeActivity,
    private val media: Media
) : Function1<List<String>, Unit> {
    override fun invoke(pathList: List<String>) {
        activity.viewModel.uploadImage(pathList.first(), media.id)
    }
}
