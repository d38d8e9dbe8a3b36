/*
 * Uses the first picked image path as the local cover preview, then shows a loading toast and
 * uploads it, reporting through UploadIconCallback.
 */
package app.library

import toast.ToastHelper
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity

class PickImageCallback(private val activity: NodeLibraryEditEntryActivity) :
    Function1<List<String>, Unit> {

    override fun invoke(pathList: List<String>) {
        // An empty list makes first() throw.
        val path = pathList.first()
        activity.viewModel.localCoverPath.postValue(path)
        ToastHelper.of(activity).loading("上传图片中", 2750L)
        val model = activity.viewModel
        model.uploadIcon(path, UploadIconCallback(activity))
    }
}
