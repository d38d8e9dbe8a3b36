/*
 * Handles the update-shelf Result: success closes the activity without using the returned Library,
 * and failure shows an error toast for 1.5 seconds.
 */
package app.library

import toast.ToastHelper
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity

class UpdateShelfCallback(private val activity: NodeLibraryEditShelfActivity) :
    Function1<Result<Library>, Unit> {
    override fun invoke(p1: Result<Library>) {
        p1.onSuccess {
            activity.finish()
        }.onFailure {
            ToastHelper.of(activity).error("修改书架失败", 1500L)
        }
    }
}
