/*
 * Shows the move-failed error toast, passing 1500L, only when the result is false.
 */
package cn.cyratia.mew.ui.direct

import toast.ToastHelper

internal class MoveFailedCallback(private val activity: DirectListActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) ToastHelper.of(activity).showError("移出内容失败", 1500L)
    }
}
