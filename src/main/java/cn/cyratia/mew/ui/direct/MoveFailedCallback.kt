package cn.cyratia.mew.ui.direct

import toast.ToastBuilder

private class MoveFailedCallback(private val activity: DirectListActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Success is silent; only a failed move shows a toast.
        if (!success) ToastBuilder.make(activity).show("移出内容失败", 1500L)
    }
}
