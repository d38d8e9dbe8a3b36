/*
 * On failure shows an error snackbar unless snackbarOrNull yields null; a successful deletion
 * shows nothing.
 */
package cn.cyratia.mew.ui.node.library

import toast.ToastHelper

class DeleteShelfResultHandler(private val fragment: NodeLibraryFragment) :
    (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if(!ok)
            ToastHelper.snackbarOrNull(fragment)
                ?.showError("删除书架失败", 1500)
    }
}
