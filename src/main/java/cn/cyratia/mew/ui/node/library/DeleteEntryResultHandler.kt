/*
 * On a failed entry deletion shows an error snackbar; the activity finishes whether or not
 * deletion succeeded.
 */
package cn.cyratia.mew.ui.node.library

import toast.ToastHelper

class DeleteEntryResultHandler(private val activity: NodeLibraryEntryActivity) :
    (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if(!ok)
            ToastHelper.snackbar(activity)
                .showError("删除词条失败", 1500)
        activity.finish()
    }
}
