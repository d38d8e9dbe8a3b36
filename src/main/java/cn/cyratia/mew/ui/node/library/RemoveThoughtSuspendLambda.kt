package cn.cyratia.mew.ui.node.library

import app.library.ThoughtItem
import toast.ToastHelper

suspend fun removeThought(activity: NodeLibraryEntryActivity, thoughtItem: ThoughtItem) {
    // thought must be non-null; the force unwrap throws otherwise.
    activity.viewModel.removeThought(thoughtItem.thought!!.id).apply {
        if(isSuccess) {
            val adapter = activity.thoughtAdapter
            val ti = thoughtItem.thought.id
            // the position is looked up among items that are not of type 5
            val i = adapter.data.filter { it.type != 5 }.indexOfFirst { it.thought!!.id == ti }
            adapter.removeAt(i)
        }
        // Checked separately from the success branch: the error shows only when the result holds
        // an exception.
        if(exceptionOrNull() != null)
            ToastHelper.snackbar(activity).showError("移出内容失败", 1500)
    }
}
