/*
 * Handles the update-entry result: false shows an error toast for 1.5 seconds and keeps the editor
 * open, while true closes the activity.
 */
package app.library

import toast.ToastHelper
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity

class UpdateEntryCallback(private val activity: NodeLibraryEditEntryActivity) :
    Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        if (!p1) {
            ToastHelper.of(activity).error("修改词条失败", 1500L)
        } else {
            activity.finish()
        }
    }
}
