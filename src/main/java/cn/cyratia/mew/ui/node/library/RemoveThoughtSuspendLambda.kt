/*
 * Asks the view model to delete a thought, removes its row from the adapter on success, and shows
 * a snackbar on failure.
 */
package cn.cyratia.mew.ui.node.library

import app.library.NodeLibraryThoughtItem as ThoughtItem
import app.library.NodeLibraryThoughtType
import toast.ToastHelper

suspend fun removeThought(activity: NodeLibraryEntryActivity, thoughtItem: ThoughtItem) {
    activity.viewModel.requestDeleteThought(thoughtItem.model!!.id).apply {
        if(isSuccess) {
            val adapter = activity.thoughtAdapter
            val ti = thoughtItem.model.id
            // the position is looked up among items that are not of type 5
            val i = adapter.data.map { it as ThoughtItem }.indexOfFirst { it.type != NodeLibraryThoughtType.MEW_LOADING && it.model!!.id == ti }
            // A thought that is no longer listed gives -1 and leaves the adapter unchanged.
            if (i >= 0) adapter.removeAt(i)
        }
        // This is checked apart from isSuccess, so a failed result shows the error and leaves the
        // list untouched.
        if(exceptionOrNull() != null)
            ToastHelper.snackbar(activity).showError("移出内容失败", 1500)
    }
}
