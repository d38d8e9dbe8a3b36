/*
 * Failure callback for an image upload at one slot: clears that slot's uploading flag, shows an
 * error snackbar and forwards the error.
 */
package app.parcel

import androidx.activity.ComponentActivity
import app.callback.UploadKeys
import cn.cyratia.mew.ui.user.UserEditViewModel
import toast.ToastHelper

internal class UploadFailureLambda(
    private val viewModel: UserEditViewModel,
    private val index: Int,
    private val activity: ComponentActivity,
    private val onError: (Throwable?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The flag is keyed by `UploadKeys.keyOf(index)`, the same key the success path clears, so
        // either outcome ends the uploading state.
        viewModel.uploading[UploadKeys.keyOf(index)] = false
        ToastHelper.snackbarFor(activity).showError("上传失败", 1500L)
        // The throwable may be null and is passed on unchanged, after the snackbar is shown.
        onError(e)
    }
}
