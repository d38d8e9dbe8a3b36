/*
 * Reports the icon upload outcome with a 1.5-second toast, success or error, and leaves the editor
 * open in both cases.
 */
package app.library

import toast.ToastHelper
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity

class UploadIconCallback(private val activity: NodeLibraryEditEntryActivity) :
    Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        if (p1) {
            ToastHelper.of(activity).success("上传图片成功", 1500L)
        } else {
            ToastHelper.of(activity).error("上传图片失败", 1500L)
        }
    }
}
