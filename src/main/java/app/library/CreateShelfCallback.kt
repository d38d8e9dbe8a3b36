/*
 * Handles the create-shelf Result: on success it opens the entry editor with the new shelf's
 * nodeId and id, then closes this screen; on failure it shows a 1.5-second error toast.
 */
package app.library

import toast.ToastHelper
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity

class CreateShelfCallback(private val activity: NodeLibraryEditShelfActivity) :
    Function1<Result<Library>, Unit> {
    override fun invoke(p1: Result<Library>) {
        p1.onSuccess {
            val intent = NodeLibraryEditEntryActivity.createIntent(activity, it.nodeId, it.id)
            activity.startActivity(intent)
            activity.finish()
        }.onFailure {
            ToastHelper.of(activity).error("创建书架失败", 1500L)
        }
    }
}
