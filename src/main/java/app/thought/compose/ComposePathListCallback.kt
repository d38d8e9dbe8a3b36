/*
 * Callback that starts one image upload per picked path, in list order, with no media id. An empty
 * list does nothing.
 */
package app.thought.compose

import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity

class ComposePathListCallback(private val activity: ThoughtComposeActivity) : Function1<List<String>, Unit> {
    override fun invoke(pathList: List<String>) {
        for (path in pathList) {
            activity.viewModel.uploadImage(path, null)
        }
    }
}
